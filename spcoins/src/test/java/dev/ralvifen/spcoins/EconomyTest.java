/*
 * Checks the coin economy from outside through a console game: SP Core's EconomyApi, the CoinsApi
 * calls other mods use, and the HUD entries and wallet drawer the mod registers. Each test starts
 * a game in a fresh temporary folder and quits it. The chance bonus registered here reads the
 * static bonus field, which all tests share.
 */
package dev.ralvifen.spcoins;

import static dev.ralvifen.spcoins.Play.json;
import static dev.ralvifen.spcoins.Play.start;
import static dev.ralvifen.spcoins.Play.wallet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import dev.ralvifen.spcoins.client.CoinClient;
import dev.ralvifen.spcore.api.economy.EconomyApi;
import dev.ralvifen.spcore.client.CurrencyDisplay;
import dev.ralvifen.spcore.client.hud.HudRegistry;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SP Core's economy and HUD, and CoinsApi for other mods. */
class EconomyTest {
	/**
	 * volatile so that a value set by the test thread is seen by whichever thread rolls the drop.
	 */
	static volatile double bonus;
	static {
		// Registered once, when the class loads; the lambda reads the field on each roll, so later
		// changes to bonus apply without registering again.
		CoinsApi.registerMobChanceBonus(player -> bonus);
	}
	@TempDir Path run;

	@Test
	void spCoreDepositAndWithdrawActOnTheWorldWallet() throws Exception {
		Main game = start(run, json("{'coinNotification':'On'}"), null);
		UUID id = game.player().getUUID();
		// 250 bronze splits into 0 gold, 2 silver (200) and 50 bronze.
		assertTrue(EconomyApi.deposit(game.server(), id, 250));
		assertEquals("0 Gold, 2 Silver, 50 Bronze", wallet(game));
		// The deposit asks for a notice, which the client records because coinNotification is On.
		assertEquals(250, CoinClient.coinNotice.amount());
		assertTrue(EconomyApi.withdraw(game.server(), id, 100));
		// After withdrawing 100 the balance is 150, so taking 1000 is refused and changes nothing.
		assertFalse(EconomyApi.withdraw(game.server(), id, 1000));
		// 150 plus MAX_BALANCE would pass the maximum, so this deposit is refused too.
		assertFalse(EconomyApi.deposit(game.server(), id, CoinsApi.MAX_BALANCE));
		assertEquals(150, EconomyApi.balance(game.server(), id));
		// The world file already holds 150 before quit.
		assertTrue(Files.readString(run.resolve("world/sp-coins.json")).contains(": 150"));
		game.run("quit");
	}

	@Test
	void offTheServerThreadIsRefusedAndAFailingEffectRollsBack() throws Exception {
		Main game = start(run, null, 40L);
		MinecraftServer server = game.server();
		UUID id = game.player().getUUID();
		// supplyAsync runs the call on a pool thread, and get wraps what it throws in
		// ExecutionException, hence the check on the cause.
		var offThread = assertThrows(ExecutionException.class, () -> CompletableFuture.supplyAsync(() -> EconomyApi.balance(server, id)).get());
		assertEquals("Use SP Economy on the server thread", offThread.getCause().getMessage());
		AtomicBoolean rolledBack = new AtomicBoolean();
		// The effect's own exception comes out, the rollback runs, and the +60 is undone, leaving
		// 40.
		var failure = assertThrows(Exception.class, () -> CoinsApi.change(server, id, 60, true, () -> { throw new Exception("effect failed"); }, () -> rolledBack.set(true)));
		assertEquals("effect failed", failure.getMessage());
		assertTrue(rolledBack.get());
		assertEquals(40, CoinsApi.balance(server, id));
		game.run("quit");
	}

	@Test
	void hudEntriesAndCompactWalletDraw() throws Exception {
		// 10,203 bronze is 1 gold, 2 silver and 3 bronze, the figures expected in the drawn lines.
		Main game = start(run, null, 10_203L);
		game.run("tick 20");
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
		HudRegistry.get("sp_coins:notice").sample().accept(graphics);
		HudRegistry.get("sp_coins:wallet").sample().accept(graphics);
		// The wallet is drawn from (300, 100) with a width of 100, and the mouse is at (310, 105),
		// so a tooltip line is expected as well.
		CurrencyDisplay.drawer().draw(graphics, 300, 100, 100, 310, 105);
		assertTrue(graphics.lines().contains("+0 Gold, 0 Silver, 75 Bronze"));
		assertTrue(graphics.lines().contains("1 Gold, 2 Silver, 3 Bronze"));
		assertTrue(graphics.lines().contains("1 [sp_coins:gold_coin] 2 [sp_coins:silver_coin] 3 [sp_coins:spcoin]"));
		assertTrue(graphics.lines().contains("tooltip: 1 Gold, 2 Silver, 3 Bronze"));
		game.run("quit");
	}

	@Test
	void changeManyMovesCoinsBetweenPlayersAllOrNothing() throws Exception {
		Main game = start(run, null, 500L);
		MinecraftServer server = game.server();
		UUID player = game.player().getUUID(), offline = UUID.randomUUID();
		// The random UUID has no wallet yet: 200 moves from the player's 500 to it, leaving 300
		// and 200.
		assertTrue(CoinsApi.changeMany(server, Map.of(player, -200L, offline, 200L), () -> {}, () -> {}));
		// The offline side holds only 200, so its -1000 fails and the player's +1000 is not
		// applied either.
		assertFalse(CoinsApi.changeMany(server, Map.of(player, 1000L, offline, -1000L), () -> {}, () -> {}));
		AtomicBoolean rolledBack = new AtomicBoolean();
		// The amounts are valid but the effect throws: the rollback runs and both balances keep
		// 300 and 200.
		assertThrows(IllegalStateException.class, () -> CoinsApi.changeMany(server, Map.of(player, 100L, offline, -100L),
				() -> { throw new IllegalStateException("trade failed"); }, () -> rolledBack.set(true)));
		assertTrue(rolledBack.get());
		assertEquals(300, CoinsApi.balance(server, player));
		assertEquals(200, CoinsApi.balance(server, offline));
		game.run("quit");
	}

	@Test
	void registeredChanceBonusPaysForAZeroChanceRule() throws Exception {
		// chance and bonusChance are 0, so only the registered bonus can make the zombie pay.
		Main game = start(run, json("{'mobs':[{'entity':'minecraft:zombie','chance':0,'min':6000,'max':6000,'bonusChance':0}]}"), null);
		game.run("kill minecraft:zombie");
		// Only the kill made with bonus 100 pays; 6000 bronze reads as 0 Gold, 60 Silver, 0
		// Bronze.
		bonus = 100;
		game.run("kill minecraft:zombie");
		// Reset before the assertion, so a failure does not leave the bonus active for other
		// tests.
		bonus = 0;
		assertEquals("0 Gold, 60 Silver, 0 Bronze", wallet(game));
		game.run("quit");
	}
}
