// Stand-in for Minecraft's Blocks: the air block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.getValue(Identifier.parse("minecraft:air"));
}
