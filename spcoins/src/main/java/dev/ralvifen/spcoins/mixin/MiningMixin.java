/*
 * Wraps the server-side block-breaking call so that, once a player actually breaks a block,
 * CoinRewards.block receives the player, the position, the block's state from before the break and
 * whether the held tool could collect its drops.
 */
package dev.ralvifen.spcoins.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralvifen.spcoins.CoinRewards;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ServerPlayerGameMode.class)
public abstract class MiningMixin {
    @Shadow protected ServerLevel level;
    @Shadow protected ServerPlayer player;

    @WrapMethod(method = "destroyBlock")
    private boolean spcoins$mine(BlockPos pos, Operation<Boolean> original) {
        BlockState state = level.getBlockState(pos);
        // read drop eligibility before the original call removes the block
        boolean correctTool = player.hasCorrectToolForDrops(state);
        boolean result = original.call(pos);
        // A false result means the break did not happen, and an air state means nothing stood
        // there, so neither case pays out.
        if (result && !state.isAir()) CoinRewards.block(player, pos, state, correctTool);
        return result;
    }
}
