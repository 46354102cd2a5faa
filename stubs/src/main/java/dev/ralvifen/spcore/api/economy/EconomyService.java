// Stand-in for SP Core's EconomyService: what an economy provider offers.
package dev.ralvifen.spcore.api.economy;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public interface EconomyService {
    @FunctionalInterface
    interface Effect {
        void run() throws Exception;
    }

    long balance(MinecraftServer server, UUID player);

    boolean change(MinecraftServer server, UUID player, long delta, boolean notify, Effect effect, Effect rollback) throws Exception;
}
