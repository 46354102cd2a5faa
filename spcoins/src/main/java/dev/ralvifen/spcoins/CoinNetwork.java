/*
 * Carries the coin settings editor and balance updates between server and client as JSON in two
 * custom payloads. send builds a View snapshot, and when it opens the editor for an admin it also
 * issues a random per-player token. The Edit receiver accepts a Request only from an admin whose
 * token matches the last issued one and whose revision matches the stored revision. It then
 * validates the config, swaps it in, increments the revision and saves, restoring both if saving
 * fails. clear and remove empty the per-player maps.
 */
package dev.ralvifen.spcoins;

import dev.ralvifen.spcore.api.economy.Currency;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class CoinNetwork {
	public record Snapshot(String json) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<Snapshot> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("sp_coins:snapshot"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Snapshot> CODEC = new StreamCodec<>() {
			public Snapshot decode(RegistryFriendlyByteBuf b) {
				// The byte array length is capped at CoinWire.MAX_PACKET before decoding.
				return new Snapshot(CoinWire.decode(b.readByteArray(CoinWire.MAX_PACKET)));
			}

			public void encode(RegistryFriendlyByteBuf b, Snapshot p) {
				b.writeByteArray(CoinWire.encode(p.json));
			}
		};

		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record Edit(String json) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<Edit> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("sp_coins:edit"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Edit> CODEC = new StreamCodec<>() {
			public Edit decode(RegistryFriendlyByteBuf b) {
				return new Edit(CoinWire.decode(b.readByteArray(CoinWire.MAX_PACKET)));
			}

			public void encode(RegistryFriendlyByteBuf b, Edit p) {
				b.writeByteArray(CoinWire.encode(p.json));
			}
		};

		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Latest token issued by send with open set, per player; it is not consumed by a successful
	 * edit.
	 */
	private static final Map<UUID, String> TOKENS = new HashMap<>();
	/**
	 * System.nanoTime of each player's last accepted Edit packet.
	 */
	private static final Map<UUID, Long> LAST_EDIT = new HashMap<>();

	public static void clear() {
		TOKENS.clear();
		LAST_EDIT.clear();
	}

	public static void remove(ServerPlayer p) {
		TOKENS.remove(p.getUUID());
		LAST_EDIT.remove(p.getUUID());
	}

	public static void register() {
		PayloadTypeRegistry.clientboundPlay().register(Snapshot.TYPE, Snapshot.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(Edit.TYPE, Edit.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(Edit.TYPE, (packet, ctx) -> {
			var p = ctx.player();
			long now = System.nanoTime();
			// Packets within 100 ms of the previous accepted one are dropped before any other
			// check, admins included.
			if (now - LAST_EDIT.getOrDefault(p.getUUID(), 0L) < 100_000_000L) return;
			LAST_EDIT.put(p.getUUID(), now);
			if (!SpCoins.admin(p)) return;
			var store = SpCoins.store(p.level().getServer());
			if (store == null) return;
			try {
				var r = CoinStore.JSON.fromJson(packet.json, Request.class);
				// containsKey also rejects the case where no token was issued and the request's
				// token is null.
				if (r == null || !Objects.equals(TOKENS.get(p.getUUID()), r.token) || !TOKENS.containsKey(p.getUUID())) return;
				// A stale editor is reopened with the current config and a fresh token instead of
				// overwriting newer settings.
				if (r.revision != store.data.revision) {
					send(p, true, "Settings changed. Review and retry.", 0);
					return;
				}
				if (r.config == null) throw new IllegalArgumentException("Missing settings");
				// Invalid settings throw here and end up as a "Rejected:" message below.
				r.config.validate(SpCoins::validEntity, SpCoins::validBlock);
				var old = store.data.config;
				long rev = store.data.revision;
				store.data.config = r.config;
				store.data.revision++;
				// If saving fails, config and revision go back to their old values before the
				// error is reported.
				try {
					store.saveSettings();
				} catch (Exception e) {
					store.data.config = old;
					store.data.revision = rev;
					throw e;
				}
				send(p, true, "Settings saved for all worlds", 0);
			} catch (Exception e) {
				// Malformed JSON, validation errors and save failures all reach the client this
				// way.
				send(p, true, "Rejected: " + e.getMessage(), 0);
			}
		});
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(Commands.literal("spcoinedit")
					.requires(s -> s.getPlayer() != null && SpCoins.admin(s.getPlayer()))
					.executes(c -> {
						// Opens the editor; send issues the token that a later Edit must echo.
						send(c.getSource().getPlayerOrException(), true, "", 0);
						return 1;
					}));
			dispatcher.register(Commands.literal("spcoins").requires(s -> s.getPlayer() != null).executes(c -> {
				var p = c.getSource().getPlayerOrException();
				// Shows the caller's own balance in chat.
				p.sendSystemMessage(Component.literal(Currency.format(CoinsApi.balance(p.level().getServer(), p.getUUID()))));
				return 1;
			}));
		});
	}

	public static void send(ServerPlayer p, boolean open, String message, long earned) {
		// A non-admin asking to open loses any old token and receives nothing.
		if (open && !SpCoins.admin(p)) {
			TOKENS.remove(p.getUUID());
			return;
		}
		CoinStore s = SpCoins.store(p.level().getServer());
		// Silently skipped when the client has no handler for Snapshot.
		if (s == null || !ServerPlayNetworking.canSend(p, Snapshot.TYPE)) return;
		View v = new View();
		v.open = open;
		v.message = message;
		v.coins = s.balance(p.getUUID());
		v.earned = earned;
		v.coinNotification = s.data.config.coinNotification;
		v.revision = s.data.revision;
		// Config and token are sent only when opening; plain balance updates leave config null.
		if (open) {
			v.config = s.data.config;
			v.token = UUID.randomUUID().toString();
			TOKENS.put(p.getUUID(), v.token);
		}
		ServerPlayNetworking.send(p, new Snapshot(CoinStore.JSON.toJson(v)));
	}

	/**
	 * JSON shape of a Snapshot.
	 */
	public static class View {
		public boolean open;
		public long coins, earned, revision;
		public String token = "";
		public String message = "";
		public String coinNotification = "Auto";
		public CoinConfig config;
	}

	/**
	 * JSON shape of an Edit.
	 */
	public static class Request {
		public String token = "";
		public long revision;
		public CoinConfig config;
	}
}
