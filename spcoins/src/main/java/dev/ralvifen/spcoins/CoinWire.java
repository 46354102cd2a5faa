/*
 * Turns economy JSON into gzip bytes for packets and back, enforcing two limits in both
 * directions: at most 512,000 bytes of UTF-8 JSON and at most 30,000 compressed bytes. Every
 * failure, including corrupt gzip, surfaces as IllegalArgumentException.
 */
package dev.ralvifen.spcoins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzip encoding of economy JSON with size limits for packets. */
public final class CoinWire {
	public static final int MAX_JSON = 512_000;
	public static final int MAX_PACKET = 30_000;
	public static final int MAX_CONFIG = 240_000;

	public static byte[] encode(String json) {
		byte[] raw = json.getBytes(StandardCharsets.UTF_8);
		if (raw.length > MAX_JSON) throw new IllegalArgumentException("Economy data is too large");
		try { ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Closing the gzip stream writes its trailer, which must happen before toByteArray()
			// is called.
			try (GZIPOutputStream zip = new GZIPOutputStream(out)) { zip.write(raw); }
			byte[] bytes = out.toByteArray(); if (bytes.length > MAX_PACKET) throw new IllegalArgumentException("Catalog too large; reduce entries"); return bytes;
		} catch (IOException e) { throw new IllegalArgumentException("Cannot encode shop data", e); }
	}
	public static String decode(byte[] bytes) {
		if (bytes.length > MAX_PACKET) throw new IllegalArgumentException("Economy packet is too large");
		try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
			// Reading at most MAX_JSON + 1 bytes bounds memory for highly compressed input;
			// receiving 512,001 bytes proves the data is over the limit.
			byte[] raw = zip.readNBytes(MAX_JSON + 1); if (raw.length > MAX_JSON) throw new IllegalArgumentException("Economy data is too large");
			return new String(raw, StandardCharsets.UTF_8);
		} catch (IOException e) { throw new IllegalArgumentException("Invalid economy data", e); }
	}
}
