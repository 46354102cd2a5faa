// Stand-in for Minecraft's Block: air or not, and whether it drops only with the right tool (a pickaxe).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState state;
    private final boolean requiresTool;

    public Block(boolean air, boolean requiresTool) { state = new BlockState(this, air); this.requiresTool = requiresTool; }
    public BlockState defaultBlockState() { return state; }
    public boolean requiresCorrectToolForDrops() { return requiresTool; }
}
