/*
 * Tags each mob whose spawn reason counts as a spawner at the start of finalizeSpawn, before the
 * original method body runs.
 */
package dev.ralvifen.spcoins.mixin;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public class SpawnMixin {
    // mobs spawned by a spawner get a tag
    @Inject(method = "finalizeSpawn", at = @At("HEAD"))
    private void spcoins$spawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                               EntitySpawnReason reason, SpawnGroupData data,
                               CallbackInfoReturnable<SpawnGroupData> cir) {
        // The double cast through Object lets this mixin class, which does not extend Mob in
        // source, reach the mob it is applied to.
        if (EntitySpawnReason.isSpawner(reason)) ((Mob) (Object) this).addTag("sp_shop.spawner");
    }
}
