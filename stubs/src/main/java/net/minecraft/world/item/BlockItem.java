// Stand-in for Minecraft's BlockItem: placing sets its block where the player clicked, if that place is free.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.getLevel().getBlockState(context.getClickedPos()).isAir()) return InteractionResult.FAIL;
        context.getLevel().setBlock(context.getClickedPos(), block.defaultBlockState());
        return InteractionResult.SUCCESS;
    }
}
