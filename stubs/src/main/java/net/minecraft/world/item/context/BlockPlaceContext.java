// Stand-in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level level, BlockPos pos) {
    public Level getLevel() { return level; }
    /**
     * Minecraft offsets this by the clicked face.
     */
    public BlockPos getClickedPos() { return pos; }
}
