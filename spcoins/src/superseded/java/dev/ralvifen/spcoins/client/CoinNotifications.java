/*
 * Decides how an earned coin amount is announced on the client. receive clears the pending notice
 * when the mode changes or is Off. It then adds the amount to the notice, or in Auto mode first
 * tries to hand it to another mod's pickup log through reflection. The forwarding flag is true
 * only while that reflective call runs.
 */
package dev.ralvifen.spcoins.client;

import dev.ralvifen.spcoins.CoinItems;

import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.item.ItemStack;

public final class CoinNotifications {
    private static String previousMode = "";
    public static boolean forwarding;

    public static void receive(long amount, String mode) {
        // Clearing on a mode change keeps an amount collected under the old mode from showing
        // under the new one.
        if (!mode.equals(previousMode) || "Off".equals(mode)) CoinClient.coinNotice.clear();
        previousMode = mode;
        if (amount <= 0) return;
        // The notice is used unless the mode is Auto and forwarding succeeded; Off adds nothing.
        if (!"Auto".equals(mode) || !vitalView(amount)) {
            if (!"Off".equals(mode)) CoinClient.coinNotice.add(amount);
        } else CoinClient.coinNotice.clear();
    }

    private static boolean vitalView(long amount) {
        // Amounts above int range cannot fit in one ItemStack count, so they keep the notice.
        if (!FabricLoader.getInstance().isModLoaded("sp_vitalview") || amount > Integer.MAX_VALUE) return false;
        try {
            Object config = Class.forName("dev.ralvifen.spvitalview.client.VitalClient")
                    .getField("config").get(null);
            if (config == null) return false;
            Class<?> type = config.getClass();
            // If the other mod's log is disabled or fully transparent, the pickup would not show,
            // so the notice is used instead.
            if (!type.getField("enabled").getBoolean(config)
                    || !type.getField("pickupLog").getBoolean(config)
                    || type.getField("globalOpacity").getInt(config) <= 0
                    || type.getField("pickupOpacity").getInt(config) <= 0) return false;

            Class<?> loot = Class.forName("dev.ralvifen.spvitalview.client.LootClient");
            // A coin stack in the pickup log that would overflow with this amount keeps the own notice.
            for (Object pickup : (List<?>) loot.getField("PICKUPS").get(null)) {
                ItemStack stack = (ItemStack) pickup.getClass().getField("stack").get(pickup);
                if (CoinItems.isCoin(stack) && amount
                        > Integer.MAX_VALUE - pickup.getClass().getField("count").getInt(pickup)) return false;
            }
            Method receive = loot.getMethod("receive", ItemStack.class);
            // Set only around the invoke; the finally block resets it even when the call throws.
            forwarding = true;
            receive.invoke(null, new ItemStack(CoinItems.COIN, (int) amount));
            return true;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
        } finally {
            forwarding = false;
        }
        // Any reflective or runtime failure ends here, so the notice is shown instead.
        return false;
    }
}
