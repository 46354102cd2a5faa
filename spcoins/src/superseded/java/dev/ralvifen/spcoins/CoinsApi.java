/*
 * Server-thread entry point for balances and mob-chance bonuses. store() checks the thread and
 * that a store exists; deposit and withdraw both go through change(), which updates memory, runs
 * the caller's effect, saves, restores everything on failure, and finally syncs an online player.
 * Bonuses are summed from registered functions and clamped to 0–100.
 */
package dev.ralvifen.spcoins;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToDoubleFunction;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Server-thread API for reading and changing coin balances. */
public final class CoinsApi {
	/**
	 * CoinStore also enforces this cap of 10^12 when loading data.
	 */
	public static final long MAX_BALANCE = 1_000_000_000_000L;
	/**
	 * Iteration works on a snapshot, so registering during bonus() does not throw
	 * ConcurrentModificationException.
	 */
	private static final CopyOnWriteArrayList<ToDoubleFunction<ServerPlayer>> BONUSES = new CopyOnWriteArrayList<>();

	public static void registerMobChanceBonus(ToDoubleFunction<ServerPlayer> bonus) {
		BONUSES.add(bonus);
	}

	static double bonus(ServerPlayer player) {
		double total = 0;
		for (ToDoubleFunction<ServerPlayer> bonus : BONUSES) {
			double value = bonus.applyAsDouble(player);
			// Non-finite values are ignored: 30, NaN and 90 sum to 120, which is clamped to 100.
			if (Double.isFinite(value)) total += value;
		}
		return Math.max(0, Math.min(100, total));
	}

	private static CoinStore store(MinecraftServer server) {
		if (!server.isSameThread()) throw new IllegalStateException("Use SP Coins on the server thread");
		CoinStore store = SpCoins.store(server);
		if (store == null) throw new IllegalStateException("SP Coins is unavailable");
		return store;
	}
	public static long balance(MinecraftServer server, UUID player) { return store(server).balance(player); }
	public static boolean deposit(MinecraftServer server, UUID player, long amount) throws Exception {
		if (amount < 0) throw new IllegalArgumentException("Negative amount");
		// Deposits ask for a notification; withdrawals pass false.
		return change(server, player, amount, true, () -> {}, () -> {});
	}
	public static boolean withdraw(MinecraftServer server, UUID player, long amount) throws Exception {
		if (amount < 0) throw new IllegalArgumentException("Negative amount");
		return change(server, player, -amount, false, () -> {}, () -> {});
	}
	/** Compensating operation rolls memory and delivery back together; inseparable failure propagates. */
	public static boolean change(MinecraftServer server, UUID player, long delta, boolean notify, Effect effect, Effect rollback) throws Exception {
		CoinStore store = store(server);
		long old = store.balance(player), next;
		// An overflowing sum returns false with nothing changed.
		try { next = Math.addExact(old, delta); } catch (ArithmeticException e) { return false; }
		// With a balance of 50, withdrawing 80 gives -30, so the call returns false and nothing
		// changes.
		if (next < 0 || next > MAX_BALANCE) return false;
		store.data.balances.put(player.toString(), next);
		// The balance is set before the effect runs so the effect and the save both see it; any
		// failure restores the old value.
		try { effect.run(); store.save(); }
		catch (Exception e) {
			store.data.balances.put(player.toString(), old);
			// A failing rollback is attached as suppressed, and the original exception is still
			// thrown.
			try { rollback.run(); } catch (Exception undo) { e.addSuppressed(undo); }
			throw e;
		}
		ServerPlayer online = server.getPlayerList().getPlayer(player);
		// The delta is passed only for notified positive changes; otherwise 0 is sent.
		if (online != null) CoinNetwork.send(online, false, "", notify && delta > 0 ? delta : 0);
		return true;
	}
	@FunctionalInterface public interface Effect { void run() throws Exception; }
}
