// Stand-in for Minecraft's client: the GUI, the font, the player and the client tick. No renderer.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public Player player;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Singleplayer pauses while a pause screen is open. */
    public boolean isPaused() {
        Screen screen = gui.screen();
        return screen != null && screen.isPauseScreen();
    }

    public void tick() { for (var handler : ClientTickEvents.END_CLIENT_TICK.handlers()) handler.accept(this); }
}
