// Stand-in for SP Core's EconomyApi: routes every call to the registered economy provider.
package dev.ralvifen.spcore.api.economy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class EconomyApi {
    private static final Map<String, EconomyService> PROVIDERS = new LinkedHashMap<>();

    public static void register(String id, EconomyService service) { PROVIDERS.put(id, service); }

    private static EconomyService provider() {
        if (PROVIDERS.isEmpty()) throw new IllegalStateException("No economy provider is registered");
        return PROVIDERS.values().iterator().next();
    }

    public static long balance(MinecraftServer server, UUID player) { return provider().balance(server, player); }

    public static boolean deposit(MinecraftServer server, UUID player, long amount) throws Exception {
        return provider().change(server, player, amount, true, () -> {}, () -> {});
    }

    public static boolean withdraw(MinecraftServer server, UUID player, long amount) throws Exception {
        return provider().change(server, player, -amount, false, () -> {}, () -> {});
    }

    public static boolean change(MinecraftServer server, UUID player, long delta, boolean notify,
                                 EconomyService.Effect effect, EconomyService.Effect rollback) throws Exception {
        return provider().change(server, player, delta, notify, effect, rollback);
    }
}
