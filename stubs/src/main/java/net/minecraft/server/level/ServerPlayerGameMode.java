// Stand-in for Minecraft's ServerPlayerGameMode: breaking a block removes it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class ServerPlayerGameMode {
    protected ServerLevel level;
    protected ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; this.level = player.level(); }

    public boolean destroyBlock(BlockPos pos) {
        // Nothing drops and no break events fire, unlike Minecraft.
        if (level.getBlockState(pos).isAir()) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState());
        return true;
    }
}
