/*
 * Checks what the client draws for the wallet: the notice after a gain and its timeout, and the
 * wallet on the survival and creative inventory screens. It also checks how coinNotification Off,
 * Auto and On share gains with VitalView's pickup log.
 */
package dev.ralvifen.spcoins;

import static dev.ralvifen.spcoins.Play.json;
import static dev.ralvifen.spcoins.Play.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import dev.ralvifen.spvitalview.client.LootClient;
import dev.ralvifen.spvitalview.client.VitalClient;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wallet on the inventory screens and the notice of a gain (SP VitalView's stand-in is loaded in tests). */
class WalletDisplayTest {
	static final String WALLET = "[sp_coins:gold_coin] 1 Gold [sp_coins:silver_coin] 2 Silver [sp_coins:spcoin] 3 Bronze";
	@TempDir Path run;

	/**
	 * VitalView's settings and pickup list are static, so they would otherwise carry over between
	 * tests.
	 */
	@BeforeEach
	void resetVitalView() {
		VitalClient.config = new VitalClient.Config();
		LootClient.PICKUPS.clear();
	}

	/**
	 * Gives 10,203 bronze in coins, lets one tick redeem them, and returns what the screen shows.
	 */
	private static List<String> gain(Main game) {
		for (String line : List.of("give sp_coins:gold_coin 1", "give sp_coins:silver_coin 2", "give sp_coins:spcoin 3", "tick")) game.run(line);
		return game.run("screen");
	}

	@Test
	void gainDrawsANoticeThatGoesAfter80Ticks() throws Exception {
		Main game = start(run, json("{'coinNotification':'On'}"), null);
		assertEquals(List.of(WALLET), gain(game));
		// The gain's tick, plus 78, plus 1 makes 80 ticks, when the notice goes.
		game.run("tick 78");
		assertEquals(List.of(WALLET), game.run("screen"));
		game.run("tick");
		assertEquals(List.of(), game.run("screen"));
		game.run("quit");
	}

	@Test
	void inventoryScreensDrawTheWallet() throws Exception {
		Main game = start(run, null, 10_203L);
		game.run("tick 20");
		game.run("inventory");
		assertEquals(List.of(WALLET), game.run("screen"));
		game.run("close");
		game.run("gamemode creative");
		game.run("inventory");
		assertEquals(List.of(WALLET), game.run("screen"));
		game.run("quit");
	}

	@Test
	void offShowsNothingAndAutoHandsTheGainToVitalViewByDenomination() throws Exception {
		VitalClient.config.pickupLog = false;
		Main game = start(run, json("{'coinNotification':'Off'}"), null);
		assertEquals(List.of(), gain(game));
		VitalClient.config.pickupLog = true;
		// Off hands nothing to VitalView either, even when its pickup log is on.
		assertEquals(List.of(), gain(game));
		game.run("quit");
		game = start(run, json("{'coinNotification':'Auto'}"), null);
		// Auto with the pickup log on sends each denomination to the log instead of the notice.
		assertEquals(List.of("[sp_coins:gold_coin] +1", "[sp_coins:silver_coin] +2", "[sp_coins:spcoin] +3"), gain(game));
		VitalClient.config.pickupLog = false;
		// With the log off, Auto falls back to the notice.
		assertEquals(List.of(WALLET), gain(game));
		game.run("quit");
	}

	@Test
	void onKeepsTheNoticeBesideVitalView() throws Exception {
		Main game = start(run, json("{'coinNotification':'On'}"), null);
		assertEquals(List.of(WALLET), gain(game));
		// On does not feed the pickup log.
		assertTrue(LootClient.PICKUPS.isEmpty());
		game.run("quit");
	}
}
