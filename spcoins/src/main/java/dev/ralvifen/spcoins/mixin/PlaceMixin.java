/*
 * Records where a block item was placed on the server, adding CoinRewards.key of the level and
 * clicked position to the coin store's placed collection after place returns.
 */
package dev.ralvifen.spcoins.mixin;

import dev.ralvifen.spcoins.CoinRewards;
import dev.ralvifen.spcoins.CoinStore;
import dev.ralvifen.spcoins.SpCoins;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public class PlaceMixin {
    @Inject(method = "place", at = @At("RETURN"))
    private void spcoins$placed(BlockPlaceContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
        // Only placements whose result consumed the action count, and client-side levels are
        // skipped because the store is looked up from the server.
        if (!cir.getReturnValue().consumesAction() || !(ctx.getLevel() instanceof ServerLevel level)) return;
        CoinStore s = SpCoins.store(level.getServer());
        if (s != null) s.data.placed.add(CoinRewards.key(level, ctx.getClickedPos()));
    }
}
