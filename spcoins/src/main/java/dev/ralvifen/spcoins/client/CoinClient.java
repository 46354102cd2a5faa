/*
 * Client-side mirror of the server's coin state: snapshots arrive as JSON, update the cached
 * balance, pass earned amounts to CoinNotifications and open the editor when flagged.
 * Disconnecting resets the balance and the notice. The notice counts down each client tick while
 * no screen is open and the game is not paused, and it is drawn above the HUD just before chat
 * with a fade-out. When the sp_shop mod is absent, the wallet is drawn on both inventory screens.
 */
package dev.ralvifen.spcoins.client;

import dev.ralvifen.spcoins.CoinNetwork;
import dev.ralvifen.spcoins.CoinNotice;
import dev.ralvifen.spcoins.CoinStore;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.Identifier;

/** Authoritative client mirror plus synchronized draft editor flow. */
public final class CoinClient implements ClientModInitializer {
    /**
     * Read by the HUD notice renderer below and by CoinHudIntegration for its bounds.
     */
    public static final CoinNotice coinNotice = new CoinNotice();
    /**
     * Last balance from a snapshot; 0 before the first one and after a disconnect.
     */
    public static long balance;

    @Override
    public void onInitializeClient() {
        CoinHudIntegration.register();
        ClientPlayNetworking.registerGlobalReceiver(CoinNetwork.Snapshot.TYPE, (payload, context) -> {
            // Parsed with the same Gson instance the store uses, so the JSON field names must
            // match CoinNetwork.View.
            CoinNetwork.View view = CoinStore.JSON.fromJson(payload.json(), CoinNetwork.View.class);
            balance = view.coins;
            CoinNotifications.receive(view.earned, view.coinNotification);
            // An open-flagged snapshot replaces whatever screen is showing with a fresh editor
            // built from that view.
            if (view.open) Minecraft.getInstance().gui.setScreen(new CoinEditor(view));
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            balance = 0; coinNotice.clear();
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Counting down only with no screen open keeps the notice from expiring while hidden.
            if (client.gui.screen() == null && !client.isPaused()) coinNotice.tick();
        });
        // Without SP Shop, draw the wallet on the inventory screens.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!FabricLoader.getInstance().isModLoaded("sp_shop")
                && (screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen))
                ScreenEvents.afterExtract(screen).register((s, graphics, mx, my, delta) -> CoinHudIntegration.wallet(graphics, 6, 6));
        });

        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, Identifier.parse("sp_coins:notice"), (graphics, delta) -> {
            Minecraft client = Minecraft.getInstance();
            // Draws nothing with no player, with any screen open, or once the notice ticks reach
            // 0.
            if (client.player == null || client.gui.screen() != null || coinNotice.ticks() == 0) return;
            int width = CoinHudIntegration.width(coinNotice.amount());
            int x = (graphics.guiWidth() - width) / 2, y = 36;
            // Fades over the last 20 ticks: 10 ticks left gives 10*255/20 = 127; 20 or more clamps
            // to 255.
            int alpha = Math.min(255, coinNotice.ticks() * 255 / 20);
            CoinHudIntegration.NOTICE.render(graphics, g -> {
                // The background takes three quarters of the alpha (255 gives 191) in the top byte
                // of an ARGB color; the next fill is a 2-pixel accent strip on the left edge.
                g.fill(x - 9, y - 6, x + width + 9, y + 15, alpha * 3 / 4 << 24 | 0x162B22);
                g.fill(x - 9, y - 6, x - 7, y + 15, alpha << 24 | 0xE4BD55);
                CoinHudIntegration.draw(g, coinNotice.amount(), x, y - 2, alpha << 24 | 0xF4D788);
            });
        });
    }
}
