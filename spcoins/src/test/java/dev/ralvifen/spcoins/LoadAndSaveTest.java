/*
 * Starts games on prepared run folders and checks the files: settings.json under config, and
 * sp-coins.json and its backups under world. The tests cover migration of legacy data, refusal of
 * a bad wallet and when the wallet is saved. Some tests start a second game on the same folder to
 * see what the first one left.
 */
package dev.ralvifen.spcoins;

import static dev.ralvifen.spcoins.Play.PLAYER;
import static dev.ralvifen.spcoins.Play.start;
import static dev.ralvifen.spcoins.Play.wallet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading, /spcoins, and saving. */
class LoadAndSaveTest {
	@TempDir Path run;

	@Test
	void freshStartWritesBothFilesAndRestartReloadsSettings() throws Exception {
		// With no files prepared, a start and quit must write both files.
		start(run, null, null).run("quit");
		Path settings = run.resolve("config/sp-coins/settings.json");
		assertTrue(Files.exists(run.resolve("world/sp-coins.json")));
		// Turns the penalty on by replacing text, which needs the exact "deathPenalty": false
		// spacing of the saved file.
		Files.writeString(settings, Files.readString(settings).replace("\"deathPenalty\": false", "\"deathPenalty\": true"));
		Main game = start(run, null, 1000L);
		// The expected penalty of 1 silver is 100 of the 1000 bronze, leaving 900.
		assertEquals("Death penalty: -0 Gold, 1 Silver, 0 Bronze. Balance: 0 Gold, 9 Silver, 0 Bronze", game.run("die").get(0));
		game.run("quit");
	}

	@Test
	void spcoinsPrintsTheWalletInCoreFormat() throws Exception {
		// 1,234,567 bronze splits into 123 gold, 45 silver and 67 bronze.
		Main game = start(run, null, 1_234_567L);
		assertEquals("123 Gold, 45 Silver, 67 Bronze", wallet(game));
		game.run("quit");
	}

	@Test
	void legacyShopDataIsMigratedWithABackup() throws Exception {
		// A legacy file with 250 coins, multiplier 3 and one placed ore, and no sp-coins.json.
		Play.write(run.resolve("world/sp-shop.json"), "{'format':1,'config':{'multiplier':3.0},'players':{'" + PLAYER
				+ "':{'coins':250}},'placedOres':['minecraft:overworld/7']}");
		Main game = start(run, null, null);
		assertEquals("0 Gold, 2 Silver, 50 Bronze", wallet(game));
		game.run("quit");
		assertTrue(Files.exists(run.resolve("world/sp-shop.pre-sp-coins.json")));
		assertTrue(Files.readString(run.resolve("world/sp-coins.json")).contains("minecraft:overworld/7"));
		assertTrue(Files.readString(run.resolve("config/sp-coins/settings.json")).contains("\"multiplier\": 3.0"));
	}

	@Test
	void invalidWalletStopsTheStartAndStaysUntouched() throws Exception {
		Play.write(run.resolve("world/sp-coins.json"), "{'format':1,'balances':{'" + PLAYER + "':-5},'placed':[]}");
		String before = Files.readString(run.resolve("world/sp-coins.json"));
		// The start must fail, leaving the bad file as it was and writing no settings.
		var error = assertThrows(IllegalStateException.class, () -> new Main(run));
		assertEquals("Cannot load SP Coins; original data preserved", error.getMessage());
		assertEquals(before, Files.readString(run.resolve("world/sp-coins.json")));
		assertFalse(Files.exists(run.resolve("config/sp-coins/settings.json")));
	}

	@Test
	void walletIsSavedEvery600TicksAndOnDisconnect() throws Exception {
		Main game = start(run, null, null);
		Path wallet = run.resolve("world/sp-coins.json");
		game.run("place minecraft:stone 3 64 3");
		// The placed block reaches the file on the 600th tick, not on the 599th.
		game.run("tick 599");
		assertFalse(Files.readString(wallet).contains("minecraft:overworld/"));
		game.run("tick");
		assertTrue(Files.readString(wallet).contains("minecraft:overworld/"));
		game.run("place minecraft:stone 4 64 4");
		game.run("quit");
		// Splitting on the marker gives one more part than there are matches, so 2 means both
		// placed blocks were saved.
		assertEquals(2, Files.readString(wallet).split("minecraft:overworld/").length - 1);
	}

	@Test
	void sharedSettingsBackUpAnExistingWalletOnce() throws Exception {
		// The first start has a wallet but no settings file, and this makes the backup.
		start(run, null, 5L).run("quit");
		Path backup = run.resolve("world/sp-coins.json.pre-shared-settings.bak");
		assertTrue(Files.readString(backup).contains("\"" + PLAYER + "\":5"));
		// The second start keeps the wallet and must not rewrite the backup.
		Main game = start(run, null, null);
		assertTrue(game.run("/spcoins").get(0).endsWith("5 Bronze"));
		game.run("quit");
		assertTrue(Files.readString(backup).contains("\"" + PLAYER + "\":5"));
	}
}
