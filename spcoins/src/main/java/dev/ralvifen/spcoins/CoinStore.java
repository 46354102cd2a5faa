/*
 * Loads, migrates, checks and saves the coin balances, placed-block ids and economy config for one
 * world. The constructor reads the world file if it exists; otherwise it starts empty, imports any
 * sibling "sp-shop.json", backs that up and saves. When a settings file is given, config and
 * revision live there instead: they are read from it if present, otherwise the current values seed
 * it, and the world file is then written without them. The ready flag makes save() do nothing
 * until construction ends in that mode.
 */
package dev.ralvifen.spcoins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Persistent owner of SP Coins balances, placed blocks and config. */
public final class CoinStore {
	/**
	 * Pretty-printing Gson used by this class and by SharedSettings for every read and write.
	 */
	public static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Serialized shape of the world file; format must be 1, and balances are keyed by player UUID
	 * strings.
	 */
	public static class Data {
		public int format = 1;
		public long revision;
		public CoinConfig config = new CoinConfig();
		public Map<String, Long> balances = new HashMap<>();
		public Set<String> placed = new HashSet<>();
	}

	public final Data data;
	private final Path file;
	private final Path settingsFile;
	private boolean ready;

	public CoinStore(Path file) throws IOException { this(file, null); }

	public CoinStore(Path file, Path settingsFile) throws IOException {
		this.file = file;
		this.settingsFile = settingsFile;
		if (Files.exists(file)) {
			// A file that parses to null or lacks a field is caught by the null checks in
			// validate().
			data = JSON.fromJson(Files.readString(file), Data.class);
		} else {
			data = new Data();
			// Legacy import runs only when the world file is absent, so it happens at most once
			// per world.
			Path legacy = file.resolveSibling("sp-shop.json");
			if (Files.exists(legacy)) {
				JsonObject root = JsonParser.parseString(Files.readString(legacy)).getAsJsonObject();
				// Only legacy format 1 is accepted; anything else aborts before any file is
				// written.
				if (!root.has("format") || root.get("format").getAsInt() != 1) throw new IOException("Unsupported legacy shop data");
				if (root.has("config")) data.config = JSON.fromJson(root.get("config"), CoinConfig.class);
				for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("players").entrySet()) {
					JsonObject account = entry.getValue().getAsJsonObject();
					// Accounts without "coins" are skipped; keys are copied as-is and must pass
					// the UUID check in validate().
					if (account.has("coins")) data.balances.put(entry.getKey(), account.get("coins").getAsLong());
				}
				if (root.has("placedOres")) for (JsonElement v : root.getAsJsonArray("placedOres")) data.placed.add(v.getAsString());
				// Validating before the backup copy means rejected legacy data leaves no new
				// files.
				validate();
				Path backup = legacy.resolveSibling("sp-shop.pre-sp-coins.json");
				// An existing backup is never overwritten, so it keeps the first pre-import copy.
				if (!Files.exists(backup)) Files.copy(legacy, backup);
			}
			validate();
			// In shared-settings mode ready is still false, so this save does nothing and the
			// world file is written at the end instead.
			save();
		}
		if (settingsFile != null) {
			if (Files.exists(settingsFile)) {
				SharedSettings.Document shared = SharedSettings.read(settingsFile);
				// Values in the settings file replace whatever config and revision came from the
				// world or legacy file.
				data.config = shared.config;
				data.revision = shared.revision;
			} // First startup intentionally seeds the canonical settings file.
			validate();
			SharedSettings.backup(file);
			saveSettings();
		}
		validate();
		ready = true;
		// Only shared mode needs this final save, which rewrites the world file without config and
		// revision.
		if (settingsFile != null) save();
	}

	private void validate() throws IOException {
		if (data == null || data.format != 1 || data.config == null || data.balances == null || data.placed == null)
			throw new IOException("Invalid SP Coins data");
		data.config.validate(CoinStore::id, CoinStore::id);
		for (Map.Entry<String, Long> e : data.balances.entrySet()) {
			// A key that is not a UUID throws IllegalArgumentException rather than IOException.
			UUID.fromString(e.getKey());
			if (e.getValue() == null || e.getValue() < 0 || e.getValue() > CoinsApi.MAX_BALANCE)
				throw new IOException("Invalid balance");
		}
	}
	/**
	 * "minecraft:diamond_ore" matches; "Diamond_Ore" fails because of the capitals and the missing
	 * colon.
	 */
	private static boolean id(String value) { return value != null && value.matches("[a-z0-9_.-]+:[a-z0-9/._-]+"); }

	/**
	 * Players with no entry read as 0.
	 */
	public long balance(UUID id) { return data.balances.getOrDefault(id.toString(), 0L); }

	public void saveSettings() throws IOException {
		// Without a settings file the config is stored in the world file, so saving that file
		// persists it.
		if (settingsFile == null) { save(); return; }
		data.config.validate(CoinStore::id, CoinStore::id);
		SharedSettings.save(settingsFile, data.config, data.revision);
	}

	public void save() throws IOException {
		if (settingsFile != null && !ready) return;
		JsonObject json = JSON.toJsonTree(data).getAsJsonObject();
		// In shared mode these fields belong to the settings file and are dropped from the world
		// file.
		if (settingsFile != null) { json.remove("config"); json.remove("revision"); }
		SharedSettings.write(file, json);
	}
}
