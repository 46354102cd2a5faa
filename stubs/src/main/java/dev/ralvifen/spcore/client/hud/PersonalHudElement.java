// Stand-in for SP Core's PersonalHudElement: an entry with its group, label, bounds for a GUI size, and a sample drawer.
package dev.ralvifen.spcore.client.hud;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public record PersonalHudElement(String id, String group, String label, BiFunction<Integer, Integer, HudElement.Bounds> bounds,
                                 Consumer<GuiGraphicsExtractor> sample) implements HudElement {
    /** Draws the entry where the player placed it; the stand-in keeps every entry where the mod draws it. */
    public void render(GuiGraphicsExtractor graphics, Consumer<GuiGraphicsExtractor> drawer) { drawer.accept(graphics); }
}
