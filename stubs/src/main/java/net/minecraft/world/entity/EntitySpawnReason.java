// Stand-in for Minecraft's EntitySpawnReason.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, SPAWNER, TRIAL_SPAWNER;

    public static boolean isSpawner(EntitySpawnReason reason) { return reason == SPAWNER || reason == TRIAL_SPAWNER; }
}
