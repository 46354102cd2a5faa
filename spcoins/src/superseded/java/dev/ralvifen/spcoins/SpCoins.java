/*
 * Registers items, networking and rewards, and ties one CoinStore to each running server. A store
 * is created when the server starts; it is saved on stopping, on each disconnect and every 600
 * ticks, and removed once the server has stopped. Every tick each online player is passed to
 * CoinItems.redeem, and every 20 ticks each player is sent an update. store() returns null outside
 * that window, which CoinsApi turns into an error.
 */
package dev.ralvifen.spcoins;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Lifecycle owner; one store per server. */
public final class SpCoins implements ModInitializer {
	public static final Logger LOG = LoggerFactory.getLogger("SP Coins");
	/**
	 * Servers are matched by reference, not by equals().
	 */
	private static final Map<MinecraftServer, CoinStore> STORES = new IdentityHashMap<>();

	@Override public void onInitialize() {
		CoinItems.register();
		CoinNetwork.register();
		CoinRewards.register();
		ServerLifecycleEvents.SERVER_STARTING.register(server -> {
			try {
				// Balances live in the world folder; settings live under the game's config
				// directory.
				STORES.put(server, new CoinStore(
						server.getWorldPath(LevelResource.ROOT).resolve("sp-coins.json"),
						FabricLoader.getInstance().getConfigDir().resolve("sp-coins/settings.json")));
			} catch (Exception e) { throw new IllegalStateException("Cannot load SP Coins; original data preserved", e); }
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(SpCoins::save);
		// Removal runs after the save done on SERVER_STOPPING.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> { STORES.remove(server); CoinNetwork.clear(); });
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> { save(server); CoinNetwork.remove(handler.player); });
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				CoinItems.redeem(player);
				// At the normal 20 ticks per second, this sends an update about once a second.
				if (server.getTickCount() % 20 == 0) CoinNetwork.send(player, false, "", 0);
			}
			// At 20 ticks per second, this is about every 30 seconds.
			if (server.getTickCount() % 600 == 0) save(server);
		});
	}
	public static CoinStore store(MinecraftServer server) { return STORES.get(server); }
	/**
	 * Errors are logged instead of thrown so ticks, disconnects and shutdown continue; it does
	 * nothing when no store exists.
	 */
	private static void save(MinecraftServer server) { CoinStore store = store(server); if (store != null) try { store.save(); } catch (Exception e) { LOG.error("Cannot save SP Coins", e); } }
	/**
	 * Both creative mode and gamemaster command permission are required.
	 */
	public static boolean admin(ServerPlayer player) { return player.isCreative() && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER); }
	public static boolean validEntity(String id) { Identifier key = id == null ? null : Identifier.tryParse(id); return key != null && BuiltInRegistries.ENTITY_TYPE.containsKey(key); }
	/**
	 * Malformed ids make tryParse return null and fail; blocks whose default state is air are
	 * rejected.
	 */
	public static boolean validBlock(String id) { Identifier key = id == null ? null : Identifier.tryParse(id); return key != null && BuiltInRegistries.BLOCK.containsKey(key) && !BuiltInRegistries.BLOCK.getValue(key).defaultBlockState().isAir(); }
}
