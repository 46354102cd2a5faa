package dev.ralvifen.spcoins;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Starts the console game on a run folder, with settings and a wallet written beforehand. */
final class Play {
	/**
	 * Balances written under this UUID belong to the console game's player.
	 */
	static final String PLAYER = "a01e3843-e521-3998-958a-f459800e4d11";

	/** Single quotes stand for double quotes, to keep JSON in tests short. */
	static String json(String text) { return text.replace('\'', '"'); }

	/**
	 * A null config or balance leaves that file unwritten.
	 */
	static Main start(Path run, String config, Long balance) throws Exception {
		if (config != null) write(run.resolve("config/sp-coins/settings.json"), "{'format':1,'revision':0,'config':" + config + "}");
		if (balance != null) write(run.resolve("world/sp-coins.json"), "{'format':1,'balances':{'" + PLAYER + "':" + balance + "},'placed':[]}");
		return new Main(run);
	}

	static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		// Every single quote becomes a double quote, so the text cannot hold a literal single
		// quote.
		Files.writeString(file, json(text));
	}

	static String wallet(Main game) { return game.run("/spcoins").get(0); }
}
