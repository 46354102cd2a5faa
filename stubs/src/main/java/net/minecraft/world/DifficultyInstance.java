// Stand-in for Minecraft's DifficultyInstance (passed on to finalizeSpawn, unread here).
package net.minecraft.world;

public class DifficultyInstance {}
