// Stand-in for Minecraft's survival InventoryScreen (the slots are not drawn).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class InventoryScreen extends Screen {
    public InventoryScreen() { super(Component.literal("Inventory")); }
    @Override public boolean isPauseScreen() { return false; }
}
