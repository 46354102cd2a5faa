/*
 * Reads and writes the settings document (format, revision, config) and also provides the file
 * replacement used for the world file. Writes go to a ".tmp" sibling that is then moved over the
 * target, atomically where the file system allows.
 */
package dev.ralvifen.spcoins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** Atomic reader/writer for the canonical shared economy settings file. */
final class SharedSettings {
	static final class Document { int format = 1; long revision; CoinConfig config; }
	static Document read(Path file) throws IOException {
		JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
		// Format and config are checked on the raw tree, because Gson would otherwise leave a
		// missing config null without complaint.
		if (!root.has("format") || root.get("format").getAsInt() != 1 || !root.has("config") || root.get("config").isJsonNull())
			throw new IOException("Invalid shared settings: " + file);
		Document document = CoinStore.JSON.fromJson(root, Document.class);
		// Revisions start at 0 and cannot be negative.
		if (document.revision < 0) throw new IOException("Invalid settings revision");
		return document;
	}
	static void write(Path file, JsonElement value) throws IOException {
		// toAbsolutePath() ensures a bare file name still has a parent directory to create.
		Files.createDirectories(file.toAbsolutePath().getParent());
		// For "settings.json" the temp file is "settings.json.tmp" in the same directory, so the
		// move stays on one file system.
		Path temp = file.resolveSibling(file.getFileName() + ".tmp");
		Files.writeString(temp, CoinStore.JSON.toJson(value));
		// Where atomic moves are unsupported, a plain replace is used instead.
		try { Files.move(temp, file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING); }
		catch (AtomicMoveNotSupportedException e) { Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING); }
	}
	static void save(Path file, CoinConfig config, long revision) throws IOException {
		// format keeps its default of 1.
		Document document = new Document(); document.config = config; document.revision = revision;
		write(file, CoinStore.JSON.toJsonTree(document));
	}
	static void backup(Path file) throws IOException {
		Path backup = file.resolveSibling(file.getFileName() + ".pre-shared-settings.bak");
		// Copies the file only once; later runs keep the first backup.
		if (Files.exists(file) && !Files.exists(backup)) Files.copy(file, backup);
	}
}
