// Stand-in for Minecraft's EntityType: known by its registry id only.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {}
