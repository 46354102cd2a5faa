/*
 * Connects coin state to client events. Each snapshot packet is parsed from JSON into a view that
 * updates the cached balance and passes the earned amount to the notification logic; it also opens
 * the editor when the view asks for it. Disconnecting resets the balance and the pending notice.
 * The notice counts down on client ticks only while no screen is open and the game is not paused,
 * and a HUD element above chat draws it with a fade. Inventory screens show the balance in their
 * top-left corner unless a particular other mod is loaded.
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

public final class CoinClient implements ClientModInitializer {
    /**
     * Last balance received from the server; read by the inventory overlay and reset to 0 on
     * disconnect.
     */
    public static long balance;
    public static final CoinNotice coinNotice = new CoinNotice();

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(CoinNetwork.Snapshot.TYPE, (packet, ctx) -> {
            CoinNetwork.View view = CoinStore.JSON.fromJson(packet.json(), CoinNetwork.View.class);
            balance = view.coins;
            CoinNotifications.receive(view.earned, view.coinNotification);
            if (view.open) Minecraft.getInstance().gui.setScreen(new CoinEditor(view));
        });
        ClientPlayConnectionEvents.DISCONNECT.register((h, mc) -> {
            balance = 0;
            coinNotice.clear();
        });
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            if (mc.gui.screen() == null && !mc.isPaused()) coinNotice.tick();
        });
        ScreenEvents.AFTER_INIT.register((mc, screen, w, h) -> {
            if (!FabricLoader.getInstance().isModLoaded("sp_shop")
                    && (screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen)) {
                // Registered on each screen instance after its init, so the balance is drawn over
                // that inventory screen only.
                ScreenEvents.afterExtract(screen).register((v, g, mx, my, d) -> {
                    String text = balance + " SPCoins";
                    g.fill(6, 6, 12 + mc.font.width(text), 20, 0xb0181d20);
                    g.text(mc.font, text, 8, 8, 0xfff3d589);
                });
            }
        });
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                Identifier.parse("sp_coins:notice"), (g, delta) -> {
                    Minecraft mc = Minecraft.getInstance();
                    // Hidden when there is no player, while any screen is open, or once the notice
                    // has counted down to zero.
                    if (mc.player == null || mc.gui.screen() != null || coinNotice.ticks() == 0) return;
                    String text = "+" + coinNotice.amount() + " SPCoins";
                    int width = mc.font.width(text);
                    int x = (g.guiWidth() - width) / 2;
                    int y = 36;
                    // Stays fully opaque until the last 20 ticks, then fades linearly: 10 ticks
                    // left gives 127.
                    int alpha = Math.min(255, coinNotice.ticks() * 255 / 20);
                    // Alpha is shifted into the top byte of the ARGB colour. The background uses
                    // three quarters of it, so 255 becomes 191.
                    g.fill(x - 9, y - 6, x + width + 9, y + 15, alpha * 3 / 4 << 24 | 0x162b22);
                    g.fill(x - 9, y - 6, x - 7, y + 15, alpha << 24 | 0xe4bd55);
                    g.text(mc.font, text, x, y, alpha << 24 | 0xf4d788);
                });
    }
}
