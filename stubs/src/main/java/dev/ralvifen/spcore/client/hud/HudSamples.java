// Stand-in for SP Core's HudSamples: a sample card of an entry, as its HUD editor shows it.
package dev.ralvifen.spcore.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class HudSamples {
    public static void card(GuiGraphicsExtractor graphics, HudElement.Bounds bounds, String text, String... lines) {
        int x = (int) bounds.x(), y = (int) bounds.y();
        graphics.fill(x, y, x + (int) bounds.width(), y + (int) bounds.height(), 0xB0181D20);
        graphics.text(Minecraft.getInstance().font, text, x + 4, y + 4, 0xFFF3D589);
        for (int i = 0; i < lines.length; i++) graphics.text(Minecraft.getInstance().font, lines[i], x + 4, y + 14 + 10 * i, 0xFFE2E2D6);
    }
}
