package dev.ralvifen.spcoins;

import dev.ralvifen.spcore.api.economy.EconomyApi;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToDoubleFunction;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Per-world currency API with explicit success, limits and all-or-nothing multi-player transactions. */
public final class CoinsApi {
	public static final long MAX_BALANCE = CoinConfig.MAX_COINS;

	@FunctionalInterface
	public interface Effect {
		void run() throws Exception;
	}

	/**
	 * Copy-on-write, so registering while bonus() iterates is allowed.
	 */
	private static final CopyOnWriteArrayList<ToDoubleFunction<ServerPlayer>> BONUSES = new CopyOnWriteArrayList<>();

	public static void registerMobChanceBonus(ToDoubleFunction<ServerPlayer> bonus) {
		BONUSES.add(bonus);
	}

	/**
	 * Sums every registered bonus, skipping NaN and infinite results, then clamps to 0..100. For
	 * example, 60 and 70 give 100, and a lone -5 gives 0.
	 */
	static double bonus(ServerPlayer player) {
		double total = 0;
		for (var fn : BONUSES) {
			double n = fn.applyAsDouble(player);
			if (Double.isFinite(n)) total += n;
		}
		return Math.max(0, Math.min(100, total));
	}

	public static long balance(MinecraftServer server, UUID player) {
		return EconomyApi.balance(server, player);
	}

	/**
	 * All-or-nothing. Every delta is checked before any balance changes. The method returns false
	 * with nothing written if a sum overflows, goes below 0 or exceeds MAX_BALANCE. It must run on
	 * the server thread.
	 */
	public static boolean changeMany(MinecraftServer server, Map<UUID, Long> deltas, Effect effect, Effect rollback) throws Exception {
		if (!server.isSameThread()) throw new IllegalStateException("Server thread required");
		var store = SpCoins.store(server);
		if (store == null) throw new IllegalStateException("Wallet unavailable");
		var before = new HashMap<String, Long>();
		var after = new HashMap<String, Long>();
		for (var e : deltas.entrySet()) {
			String key = e.getKey().toString();
			long old = store.balance(e.getKey());
			long next;
			try {
				next = Math.addExact(old, e.getValue());
			} catch (ArithmeticException x) {
				return false;
			}
			if (next < 0 || next > MAX_BALANCE) return false;
			// Holds the raw map value, which is null when the player had no entry, so the undo can
			// remove the entry rather than write a zero.
			before.put(key, store.data.balances.get(key));
			after.put(key, next);
		}
		// Balances change before effect runs and before save. Any exception from either is undone
		// in the catch below.
		store.data.balances.putAll(after);
		try {
			effect.run();
			store.save();
		} catch (Exception error) {
			for (var e : before.entrySet()) {
				if (e.getValue() == null) store.data.balances.remove(e.getKey());
				else store.data.balances.put(e.getKey(), e.getValue());
			}
			try {
				rollback.run();
			} catch (Exception undo) {
				// A failing rollback is attached to the original error, and the original error is
				// what gets rethrown.
				error.addSuppressed(undo);
			}
			throw error;
		}
		// Clients are notified only after the save succeeds. A notification failure is logged, not
		// thrown, because the balances are already committed.
		for (var id : deltas.keySet()) {
			ServerPlayer p = server.getPlayerList().getPlayer(id);
			if (p != null) {
				try {
					CoinNetwork.send(p, false, "", 0);
				} catch (Exception error) {
					SpCoins.LOG.warn("Wallet committed but notification failed for {}", id, error);
				}
			}
		}
		return true;
	}

	/** @return false when the transaction would exceed the hard limit. */
	public static boolean deposit(MinecraftServer server, UUID player, long amount) throws Exception {
		// A negative amount is rejected rather than treated as a withdrawal.
		if (amount < 0) throw new IllegalArgumentException("Negative amount");
		return EconomyApi.deposit(server, player, amount);
	}

	/** @return false when the player has no sufficient balance. */
	public static boolean withdraw(MinecraftServer server, UUID player, long amount) throws Exception {
		if (amount < 0) throw new IllegalArgumentException("Negative amount");
		return EconomyApi.withdraw(server, player, amount);
	}

	/**
	 * Applies a balance change around a caller-owned side effect. {@code effect} must either
	 * commit its own non-coin mutation entirely or throw before committing anything. If an exception
	 * is thrown, the pending balance change is rolled back; external
	 * non-coin side effects must be compensated by the caller through {@code rollback}.
	 */
	public static boolean change(MinecraftServer server, UUID player, long delta, boolean notify,
	                             Effect effect, Effect rollback) throws Exception {
		return EconomyApi.change(server, player, delta, notify,
				effect::run, rollback::run);
	}
}
