// Stand-in for Minecraft's CreativeModeInventoryScreen (the slots are not drawn).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreativeModeInventoryScreen extends Screen {
    public CreativeModeInventoryScreen() { super(Component.literal("Creative inventory")); }
    @Override public boolean isPauseScreen() { return false; }
}
