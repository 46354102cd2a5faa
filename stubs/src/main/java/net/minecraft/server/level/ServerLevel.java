// Stand-in for Minecraft's ServerLevel: its tick lets players pick up dropped items once their delay has passed.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }

    public void tick() {
        entities.removeIf(entity -> {
            if (!(entity instanceof ItemEntity item) || !item.tick()) return false;
            // Any living non-spectator player picks the item up wherever it is, while Minecraft
            // needs contact.
            for (ServerPlayer player : server.getPlayerList().getPlayers())
                if (player.isAlive() && !player.isSpectator()) player.getInventory().add(item.getItem());
            return item.getItem().isEmpty();
        });
    }
}
