// Stand-in for Minecraft's LivingEntity: dying fires Fabric's AFTER_DEATH, as Fabric API's hook does.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected boolean alive = true;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public boolean isAlive() { return alive; }

    public void die(DamageSource source) {
        alive = false;
        for (var handler : ServerLivingEntityEvents.AFTER_DEATH.handlers()) handler.accept(this, source);
    }
}
