// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * Gives null when empty, where Minecraft's ItemStack gives the air item.
     */
    public Item getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public void shrink(int amount) { count -= amount; }
    public void grow(int amount) { count += amount; }
}
