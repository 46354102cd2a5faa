/*
 * Turns player deaths, mob kills and block breaks into currency penalties and rewards. register
 * hooks the after-death event: a dying player pays the death penalty, and a non-player killed by a
 * player may pay out under the first enabled matching mob rule. block applies block rules and uses
 * key to find and consume the player-placed record for the broken position. award either drops
 * physical coins or credits the balance.
 */
package dev.ralvifen.spcoins;

import dev.ralvifen.spcore.api.economy.Currency;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public final class CoinRewards {
	public static String key(ServerLevel level, BlockPos pos) {
		// Dimension id, "/", then the packed position long; must match the keys stored in the
		// placed set.
		return level.dimension().identifier() + "/" + pos.asLong();
	}

	public static void register() {
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			// The checks are independent, so a player killed by another player pays the penalty
			// but never counts as a mob reward.
			if (entity instanceof ServerPlayer victim) death(victim);
			if (source.getEntity() instanceof ServerPlayer p && !(entity instanceof Player)) mob(p, entity);
		});
	}

	private static void death(ServerPlayer player) {
		var server = player.level().getServer();
		var store = SpCoins.store(server);
		if (store == null || !store.data.config.deathPenalty) return;
		long lost = store.data.config.deathLoss(store.balance(player.getUUID()));
		try {
			// A rejected withdrawal counts as a failure, so the player is told nothing was
			// deducted.
			if (lost > 0 && !CoinsApi.withdraw(server, player.getUUID(), lost)) {
				throw new IllegalStateException("Death penalty debit rejected");
			}
			player.sendSystemMessage(Component.literal("Death penalty: -" + Currency.format(lost)+ ". Balance: "+ Currency.format(store.balance(player.getUUID()))).withStyle(ChatFormatting.GOLD));
		} catch (Exception e) {
			SpCoins.LOG.error("Cannot save death penalty", e);
			player.sendSystemMessage(Component.literal("Death penalty could not be saved. No currency deducted.").withStyle(ChatFormatting.RED));
		}
	}

	public static long mob(ServerPlayer p, LivingEntity entity) {
		var store = SpCoins.store(p.level().getServer());
		if (store == null || p.isCreative() || p.isSpectator() || !store.data.config.rewards) return 0L;
		var c = store.data.config;
		String id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
		// Only the first enabled rule whose entity id matches is used.
		CoinConfig.MobRule r = c.mobs.stream().filter(v -> v.enabled && v.entity.equals(id)).findFirst().orElse(null);
		if (r == null || (!c.spawners && entity.entityTags().contains("sp_shop.spawner"))) return 0L;
		// Chance is a percent plus registered bonuses, capped at 100; with chance 30 and bonus 10,
		// a roll below 40 pays out.
		if (p.getRandom().nextDouble() * 100.0 >= Math.min(100.0, r.chance + CoinsApi.bonus(p))) return 0L;
		// Uniform from r.min to r.max inclusive; nextInt throws if r.max is below r.min.
		double amount = r.min + p.getRandom().nextInt(r.max - r.min + 1);
		if (p.getRandom().nextDouble() * 100 < r.bonusChance) amount *= r.bonusMultiplier;
		// Global multiplier applied last, then floored; a roll of 3 doubled by the bonus and
		// scaled by 1.5 gives 9.
		return award(p, (long) Math.floor(amount * c.multiplier), entity.getX(), entity.getY() + .25, entity.getZ());
	}

	public static long block(ServerPlayer p, BlockPos pos, BlockState state, boolean tool) {
		var store = SpCoins.store(p.level().getServer());
		if (store == null) return 0L;
		// The placed record is consumed on every call, even when no reward follows.
		boolean placed = store.data.placed.remove(key(p.level(), pos));
		var c = store.data.config;
		if (!tool || p.isCreative() || p.isSpectator() || !p.isAlive() || !c.blockRewards || (c.excludePlacedBlocks && placed)) return 0L;
		String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
		CoinConfig.BlockRule r = c.blocks.stream().filter(v -> v.enabled && v.block.equals(id)).findFirst().orElse(null);
		if (r == null || p.getRandom().nextDouble() * 100 >= r.chance) return 0L;
		return award(p, (long) Math.floor((r.min + p.getRandom().nextInt(r.max - r.min + 1)) * c.multiplier), pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5);
	}

	private static long award(ServerPlayer p, long amount, double x, double y, double z) {
		if (amount <= 0) return 0L;
		var s = SpCoins.store(p.level().getServer());
		// Physical delivery only up to MAX_PHYSICAL_REWARD; larger amounts and other modes go to
		// the balance.
		if (s.data.config.coinDelivery.equals("Physical") && amount <= CoinItems.MAX_PHYSICAL_REWARD) {
			CoinItems.drop(p.level(), x, y, z, amount);
			return amount;
		}
		// Clamped to the room left under MAX_BALANCE; a full wallet yields 0.
		amount = Math.min(amount, CoinsApi.MAX_BALANCE - s.balance(p.getUUID()));
		try {
			return amount > 0 && CoinsApi.deposit(p.level().getServer(), p.getUUID(), amount) ? amount : 0L;
		} catch (Exception e) {
			SpCoins.LOG.error("Cannot save coin reward", e);
			return 0L;
		}
	}
}
