/*
 * Implements the economy service over the world's CoinStore, including offline players. Every call
 * goes through store, which needs non-null arguments, the server thread and a loaded store. change
 * applies a delta to one player, runs the caller's effect, then saves. On any failure it restores
 * the old balance, runs rollback and rethrows.
 */
package dev.ralvifen.spcoins;

import dev.ralvifen.spcore.api.economy.EconomyService;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Per-world balances from the {@link CoinStore}, including offline players. */
final class EconomyProvider implements EconomyService {
	private static CoinStore store(MinecraftServer server, UUID player) {
		Objects.requireNonNull(server, "server");
		Objects.requireNonNull(player, "player");
		if (!server.isSameThread()) throw new IllegalStateException("Use SP Economy on the server thread");
		var store = SpCoins.store(server);
		if (store == null) throw new IllegalStateException("SP Economy world wallet is unavailable");
		return store;
	}

	@Override
	public long balance(MinecraftServer server, UUID player) {
		return store(server, player).balance(player);
	}

	@Override
	public boolean change(MinecraftServer server, UUID player, long delta, boolean notify,
	                      EconomyService.Effect effect, EconomyService.Effect rollback) throws Exception {
		Objects.requireNonNull(effect, "effect");
		Objects.requireNonNull(rollback, "rollback");
		var s = store(server, player);
		long old = s.balance(player);
		long next;
		try {
			next = Math.addExact(old, delta);
		} catch (ArithmeticException e) {
			return false;
		}
		// Overflow or a result outside 0 to MAX_BALANCE returns false before the effect runs.
		if (next < 0 || next > CoinsApi.MAX_BALANCE) return false;
		// Written before the effect, so the effect sees the new balance.
		s.data.balances.put(player.toString(), next);
		try {
			effect.run();
			s.save();
		} catch (Exception e) {
			s.data.balances.put(player.toString(), old);
			try {
				rollback.run();
			} catch (Exception undo) {
				e.addSuppressed(undo);
			}
			throw e;
		}
		ServerPlayer online = server.getPlayerList().getPlayer(player);
		if (online != null) {
			// Only a notified positive delta is shown as earned; online players always get a
			// balance refresh.
			CoinNetwork.send(online, false, "", notify && delta > 0 ? delta : 0);
		}
		return true;
	}

}
