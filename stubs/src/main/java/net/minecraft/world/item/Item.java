// Stand-in for Minecraft's Item and its Properties.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    public int getDefaultMaxStackSize() { return maxStackSize; }

    public static class Properties {
        private int maxStackSize = 64;

        /**
         * The key is ignored, while Minecraft's Item requires it.
         */
        public Properties setId(ResourceKey<Item> id) { return this; }
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
    }
}
