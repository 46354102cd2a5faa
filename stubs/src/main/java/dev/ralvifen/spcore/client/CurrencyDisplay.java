// Stand-in for SP Core's CurrencyDisplay: the drawer that SP Core's screens call to show the wallet.
package dev.ralvifen.spcore.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class CurrencyDisplay {
    @FunctionalInterface
    public interface Drawer { void draw(GuiGraphicsExtractor graphics, int x, int y, int maxWidth, int mouseX, int mouseY); }

    private static Drawer drawer;

    public static void register(Drawer currencyDrawer) { drawer = currencyDrawer; }
    public static Drawer drawer() { return drawer; }
}
