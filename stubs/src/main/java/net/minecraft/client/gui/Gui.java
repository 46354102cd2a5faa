// Stand-in for Minecraft's Gui: the open screen, the chat, and one frame of the screen or of the HUD.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class Gui {
    /**
     * The GUI size is fixed here, whereas the game derives it from the window size and GUI scale.
     */
    public static final int WIDTH = 480, HEIGHT = 270;
    public final List<Component> chat = new ArrayList<>();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public Screen screen() { return screen; }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) next.init(minecraft, WIDTH, HEIGHT);
    }

    public void addMessage(Component message) { chat.add(message); }

    public GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        if (screen == null) HudElementRegistry.render(graphics);
        else {
            Screen drawn = screen;
            drawn.extractRenderState(graphics, mouseX, mouseY, 1f);
            for (var handler : ScreenEvents.afterExtract(drawn).handlers()) handler.afterExtract(drawn, graphics, mouseX, mouseY, 1f);
        }
        return graphics;
    }
}
