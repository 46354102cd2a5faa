/*
 * Drives the admin editor as a player would. Before each test the player is made a creative
 * operator and opens /spcoinedit. Console lines then click buttons, type into fields and close
 * screens, and each test checks the screen text and the global settings.json. The game is quit
 * after each test.
 */
package dev.ralvifen.spcoins;

import static dev.ralvifen.spcoins.Play.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.ralvifen.spcoins.client.CoinEditor;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The admin editor. */
class EditorTest {
	@TempDir Path run;
	Main game;

	@BeforeEach
	void openEditor() throws Exception {
		game = start(run, null, null);
		for (String line : List.of("gamemode creative", "op", "/spcoinedit")) game.run(line);
	}

	@AfterEach
	void quit() { game.run("quit"); }

	/**
	 * Runs the lines in order and returns only the last line's output, or an empty list when no
	 * lines are given.
	 */
	private List<String> run(String... lines) {
		List<String> out = List.of();
		for (String line : lines) out = game.run(line);
		return out;
	}

	private String settings() throws Exception { return Files.readString(run.resolve("config/sp-coins/settings.json")); }

	@Test
	void adminEditsAMobRuleAndSavesItForAllWorlds() throws Exception {
		// The three closes lead back from the rule's menu to the main editor, where the Save
		// globally button is.
		run("click Mob reward rules", "click minecraft:zombie", "click Edit rule", "type Minimum 7", "type Maximum 9", "click Apply",
				"close", "close", "close", "click Save globally");
		assertTrue(run("screen").contains("Settings saved for all worlds"));
		// One save takes the revision from 0 to 1.
		assertTrue(settings().contains("\"revision\": 1"));
		// Whitespace is stripped so that the file's layout does not matter.
		assertTrue(settings().replaceAll("\\s", "").contains("\"entity\":\"minecraft:zombie\",\"enabled\":true,\"min\":7,\"max\":9"));
	}

	@Test
	void staleRevisionAndFailedWriteAreRefused() throws Exception {
		// The server's revision now differs from the one the editor opened with, so the save is
		// refused as stale.
		SpCoins.store(game.server()).data.revision = 5;
		run("click Save globally");
		assertTrue(run("screen").contains("Settings changed. Review and retry."));
		// Reopening gives the editor the current revision, 5.
		run("close", "/spcoinedit");
		Thread.sleep(110); // the server takes one edit per player each 100 ms
		// A directory where the settings .tmp file goes makes the write fail, and the edit must
		// then be rejected.
		Files.createDirectory(run.resolve("config/sp-coins/settings.json.tmp"));
		run("click Death Penalty", "click No", "click Apply", "close", "click Save globally");
		assertTrue(run("screen").stream().anyMatch(line -> line.startsWith("Rejected: ")));
		assertFalse(SpCoins.store(game.server()).data.config.deathPenalty);
		// Neither the death penalty change nor a new revision survives the failed write.
		assertEquals(5, SpCoins.store(game.server()).data.revision);
	}

	@Test
	void applyWithAnInvalidNumberRestoresTheDraft() throws Exception {
		// Minimum 3 is valid but Maximum x is not, so the whole Apply is dropped and the saved
		// zombie rule keeps min 2 and max 5.
		run("click Mob reward rules", "click minecraft:zombie", "click Edit rule", "type Minimum 3", "type Maximum x", "click Apply");
		assertTrue(run("screen").contains("Invalid value: For input string: \"x\""));
		run("close", "close", "close", "click Save globally");
		assertTrue(settings().contains("\"revision\": 1"));
		assertTrue(settings().replaceAll("\\s", "").contains("\"entity\":\"minecraft:zombie\",\"enabled\":true,\"min\":2,\"max\":5"));
	}

	@Test
	void invalidDraftIsRejectedByTheClientAndByTheServer() throws Exception {
		// A minimum of 7 above the default maximum of 5 is refused by the editor itself, without
		// the server's "Rejected: " prefix.
		run("click Mob reward rules", "click minecraft:zombie", "click Edit rule", "type Minimum 7", "click Apply", "close", "close", "close",
				"click Save globally");
		assertTrue(run("screen").contains("Invalid amount/chance"));
		// A client that skips the check sends the same draft with the editor's token.
		Field token = CoinEditor.class.getDeclaredField("token");
		token.setAccessible(true);
		CoinNetwork.Request request = new CoinNetwork.Request();
		request.token = (String) token.get(Minecraft.getInstance().gui.screen());
		request.config = new CoinConfig();
		// A fresh CoinConfig with the same invalid minimum of 7 on its first mob rule.
		request.config.mobs.get(0).min = 7;
		ClientPlayNetworking.send(new CoinNetwork.Edit(CoinStore.JSON.toJson(request)));
		assertTrue(run("screen").contains("Rejected: Invalid amount/chance"));
		// The server refused the request, so settings.json still has revision 0.
		assertTrue(settings().contains("\"revision\": 0"));
	}

	@Test
	void ruleIsDeletedOnlyAfterConfirmation() throws Exception {
		run("click Mob reward rules", "click minecraft:zombie", "click Delete rule");
		assertTrue(run("screen").contains("Confirm delete (draft only)"));
		// Closing the confirmation returns to the rule's own menu.
		run("close");
		assertTrue(run("screen").contains("Delete rule"));
		run("click Delete rule", "click Confirm delete");
		// back on the rule list, not on the deleted rule's own menu
		List<String> screen = run("screen");
		assertTrue(screen.contains("MOB REWARDS") && !screen.contains("minecraft:zombie"));
		run("close", "click Save globally");
		assertFalse(settings().contains("minecraft:zombie"));
	}

	@Test
	void nonAdminsCannotOpenTheEditor() {
		// The player tries survival with op, then creative without op; each time the command is
		// unknown, so both are needed.
		run("close", "gamemode survival");
		assertEquals(List.of("Unknown or incomplete command, see below for error"), run("/spcoinedit"));
		run("gamemode creative", "deop");
		assertEquals(List.of("Unknown or incomplete command, see below for error"), run("/spcoinedit"));
		assertNull(Minecraft.getInstance().gui.screen());
	}
}
