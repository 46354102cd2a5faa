/*
 * Renders coin amounts as Gold, Silver and Bronze labels, each beside its coin item icon, for the
 * HUD notice, the inventory wallet and a compact scaled wallet. Two placeable HUD elements are
 * registered whose bounds come from the current amount, plus the compact renderer with
 * CurrencyDisplay. The wallet's bounds use the position of its last fallback draw. Widths are
 * measured to match the drawing loops.
 */
package dev.ralvifen.spcoins.client;

import dev.ralvifen.spcoins.CoinItems;
import dev.ralvifen.spcore.api.economy.Currency;
import dev.ralvifen.spcore.client.CurrencyDisplay;
import dev.ralvifen.spcore.client.hud.HudElement;
import dev.ralvifen.spcore.client.hud.HudRegistry;
import dev.ralvifen.spcore.client.hud.HudSamples;
import dev.ralvifen.spcore.client.hud.PersonalHudElement;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Discoverable placeable HUD entries and the compact, scale-safe vanilla wallet path. */
public final class CoinHudIntegration {
    /**
     * The 72 covers three 24-pixel icon slots, matching the advance in draw(): three label widths
     * plus 72.
     */
    public static int width(long amount) {
        Currency.Amount a = Currency.split(amount); Font font = Minecraft.getInstance().font;
        return font.width(a.gold() + " Gold") + font.width(a.silver() + " Silver") + font.width(a.bronze() + " Bronze") + 72;
    }
    static HudElement.Bounds notice(int guiWidth, int guiHeight) {
        // Amounts below 75, the preview sample, are measured as 75.
        int width = width(Math.max(75, CoinClient.coinNotice.amount()));
        // The left edge sits 9 pixels left of the centered text, and y 30 equals the renderer's y
        // 36 minus its 6-pixel padding.
        return new HudElement.Bounds((guiWidth - width) / 2f - 9, 30, width + 18, 24);
    }
    static HudElement.Bounds wallet(int guiWidth, int guiHeight) { return new HudElement.Bounds(walletX, walletY, width(CoinClient.balance) + 8, 20); }
    /**
     * Starts at 6, 6 and is overwritten by each wallet(graphics, x, y) call.
     */
    private static int walletX = 6, walletY = 6;
    public static void draw(GuiGraphicsExtractor graphics, long amount, int x, int y, int color) {
        Currency.Amount a = Currency.split(amount); var font = Minecraft.getInstance().font;
        Item[] icons = { CoinItems.GOLD, CoinItems.SILVER, CoinItems.COIN };
        String[] labels = { a.gold() + " Gold", a.silver() + " Silver", a.bronze() + " Bronze" };
        // Each slot draws the icon at x, the label 18 pixels right, then advances 24 plus the
        // label width.
        for (int i = 0; i < 3; i++) { graphics.item(new ItemStack(icons[i]), x, y); graphics.text(font, labels[i], x + 18, y + 4, color); x += 24 + font.width(labels[i]); }
    }

    public static final PersonalHudElement NOTICE = new PersonalHudElement("sp_coins:notice", "SP Economy", "Currency notifications",
        CoinHudIntegration::notice, graphics -> HudSamples.card(graphics, notice(graphics.guiWidth(), graphics.guiHeight()), "+" + Currency.format(75), /* sample currency */ new String[0]));
    public static final PersonalHudElement WALLET = new PersonalHudElement("sp_coins:wallet", "SP Economy", "Inventory wallet",
        CoinHudIntegration::wallet, graphics -> HudSamples.card(graphics, wallet(graphics.guiWidth(), graphics.guiHeight()), Currency.format(CoinClient.balance), new String[0]));
    public static void register() { HudRegistry.register(NOTICE); HudRegistry.register(WALLET); CurrencyDisplay.register(CoinHudIntegration::compactWallet); }

    /** Draws the wallet scaled down to fit the available width, with the full amount as tooltip. */
    public static void compactWallet(GuiGraphicsExtractor g, int x, int y, int maxW, int mouseX, int mouseY) {
        var a = Currency.split(CoinClient.balance); var font = Minecraft.getInstance().font;
        String[] values = { "" + a.gold(), "" + a.silver(), "" + a.bronze() }; var icons = new Item[] { CoinItems.GOLD, CoinItems.SILVER, CoinItems.COIN };
        // Only digits are measured here, plus 72 for three 24-pixel icon slots.
        int natural = 72; for (var value : values) natural += font.width(value);
        // Shrinks but never enlarges: maxW 100 with natural 150 gives 88/150 ≈ 0.59. The max(1, …)
        // floor keeps the scale positive for tiny maxW.
        float s = Math.min(1f, Math.max(1, maxW - 12) / (float) natural);
        // Right-aligns the scaled row 6 pixels inside the right edge.
        var pose = g.pose(); pose.pushMatrix(); pose.translate(x + maxW - natural * s - 6f, y + 3); pose.scale(s, s);
        // Here the number comes first and the icon 4 pixels after it, the reverse of draw().
        int px = 0; for (int i = 0; i < 3; i++) { int w = font.width(values[i]); g.text(font, values[i], px, 4, 0xFFF1EBDD); g.item(new ItemStack(icons[i]), px + w + 4, 0); px += w + 24; }
        pose.popMatrix();
        // The hover area spans the full maxW and 22 pixels, whatever the scale.
        if (mouseX >= x && mouseX < x + maxW && mouseY >= y && mouseY < y + 22) g.setTooltipForNextFrame(font, Component.literal(Currency.format(CoinClient.balance)), mouseX, mouseY);
    }

    /** Fallback for builds without SP Shop's inventory/crafting HUD provider. */
    public static void wallet(GuiGraphicsExtractor graphics, int x, int y) {
        walletX = x; walletY = y;
        WALLET.render(graphics, gg -> {
            // The background box matches the width and height reported by wallet's bounds.
            gg.fill(x, y, x + width(CoinClient.balance) + 8, y + 20, 0xB0181D20);
            draw(gg, CoinClient.balance, x + 4, y + 2, 0xFFF3D589);
        });
    }
}
