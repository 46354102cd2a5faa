// Stand-in for SP VitalView's client: its settings, and its pickup log drawn on the HUD. Loaded as a mod only
// when stubs/vitalview (its fabric.mod.json) is on the class path.
package dev.ralvifen.spvitalview.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class VitalClient implements ClientModInitializer {
    public static final class Config {
        public boolean enabled = true, pickupLog = true;
        public int globalOpacity = 100, pickupOpacity = 100;
    }

    public static Config config = new Config();

    @Override
    public void onInitializeClient() {
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, Identifier.parse("sp_vitalview:pickups"), (graphics, delta) -> {
            if (!config.enabled || !config.pickupLog || Minecraft.getInstance().gui.screen() != null) return;
            int y = 180;
            for (LootClient.Pickup pickup : LootClient.PICKUPS) {
                graphics.item(pickup.stack, 8, y);
                graphics.text(Minecraft.getInstance().font, "+" + pickup.count, 28, y + 4, 0xFFFFFFFF);
                y += 18;
            }
        });
    }
}
