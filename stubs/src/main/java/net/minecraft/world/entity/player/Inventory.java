// Stand-in for Minecraft's player Inventory: 36 slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    public Inventory() { java.util.Arrays.fill(slots, ItemStack.EMPTY); }
    public int getContainerSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
    public void setChanged() {}

    /** Adds a stack, filling stacks of the same item first, then empty slots; what stays in {@code stack} did not fit. */
    public void add(ItemStack stack) {
        int max = stack.getItem().getDefaultMaxStackSize();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
            for (int i = 0; i < slots.length && !stack.isEmpty(); i++) {
                if (pass == 0 ? !slots[i].is(stack.getItem()) : !slots[i].isEmpty()) continue;
                if (pass == 1) slots[i] = new ItemStack(stack.getItem(), 0);
                int moved = Math.min(stack.getCount(), max - slots[i].getCount());
                slots[i].grow(moved);
                stack.shrink(moved);
            }
    }
}
