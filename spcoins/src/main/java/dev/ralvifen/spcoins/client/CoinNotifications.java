/*
 * Routes client coin pickup amounts: receive clears the shared CoinClient.coinNotice list when the
 * mode changes or is "Off", and in "Auto" mode tries to pass the amount to SPVitalView's pickup
 * log through reflection. If that fails, the amount is queued in coinNotice unless the mode is
 * "Off". The forwarding flag is true only while the reflective receive calls run.
 */
package dev.ralvifen.spcoins.client;

import dev.ralvifen.spcoins.CoinItems;
import dev.ralvifen.spcore.api.economy.Currency;

import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.item.ItemStack;

/** Forwards coin pickups to SPVitalView's pickup log through reflection when that mod is loaded. */
public final class CoinNotifications {
    /**
     * Starts empty, so the first call with any non-empty mode clears the list.
     */
    private static String previousMode = "";
    public static boolean forwarding;

    public static void receive(long amount, String mode) {
        if (!mode.equals(previousMode) || "Off".equals(mode)) CoinClient.coinNotice.clear();
        previousMode = mode;
        if (amount <= 0) return;
        // A successful hand-off empties the local list and skips adding the amount.
        if ("Auto".equals(mode) && vitalView(amount)) {
            CoinClient.coinNotice.clear();
            return;
        }
        if (!"Off".equals(mode)) CoinClient.coinNotice.add(amount);
    }

    private static boolean vitalView(long amount) {
        // Larger amounts are rejected because ItemStack counts are int.
        if (!FabricLoader.getInstance().isModLoaded("sp_vitalview") || amount > Integer.MAX_VALUE) return false;
        try {
            Object config = Class.forName("dev.ralvifen.spvitalview.client.VitalClient").getField("config").get(null);
            if (config == null) return false;
            Class<?> configType = config.getClass();
            // If the log is disabled or either opacity is zero, this returns false and the caller
            // keeps the amount locally.
            if (!configType.getField("enabled").getBoolean(config)
                || !configType.getField("pickupLog").getBoolean(config)
                || configType.getField("globalOpacity").getInt(config) <= 0
                || configType.getField("pickupOpacity").getInt(config) <= 0) return false;
            Class<?> loot = Class.forName("dev.ralvifen.spvitalview.client.LootClient");
            // Skip forwarding if adding the amount to an existing coin entry would overflow its count
            for (Object pickup : (List<?>) loot.getField("PICKUPS").get(null)) {
                ItemStack stack = (ItemStack) pickup.getClass().getField("stack").get(pickup);
                if (CoinItems.isCoin(stack) && amount > Integer.MAX_VALUE - pickup.getClass().getField("count").getInt(pickup)) return false;
            }
            Method receive = loot.getMethod("receive", ItemStack.class);
            // Each non-zero part is sent as its own stack.
            Currency.Amount parts = Currency.split(amount);
            forwarding = true;
            if (parts.gold() > 0) receive.invoke(null, new ItemStack(CoinItems.GOLD, (int) parts.gold()));
            if (parts.silver() > 0) receive.invoke(null, new ItemStack(CoinItems.SILVER, parts.silver()));
            if (parts.bronze() > 0) receive.invoke(null, new ItemStack(CoinItems.COIN, parts.bronze()));
            return true;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return false;
        } finally {
            forwarding = false;
        }
    }
}
