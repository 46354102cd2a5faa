// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /** The vanilla chat layer draws nothing here: the console prints chat lines as they arrive. */
    private static final List<Map.Entry<Identifier, HudElement>> LAYERS = new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (g, d) -> {})));

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        int index = 0;
        while (!LAYERS.get(index).getKey().equals(before)) index++;
        LAYERS.add(index, Map.entry(id, element));
    }

    /**
     * Delta is always 1 here, unlike Fabric's live tick counter.
     */
    public static void render(GuiGraphicsExtractor graphics) { for (var layer : LAYERS) layer.getValue().render(graphics, 1f); }
}
