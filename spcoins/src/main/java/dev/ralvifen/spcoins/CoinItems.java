/*
 * Registers four coin items and converts between coin stacks and currency units. value maps each
 * item to units: gold 10,000, silver 100, and both COIN and LEGACY 1. drop splits an amount into
 * spawned item entities, largest denomination first. redeem moves coin stacks from a player's
 * inventory and cursor into the stored balance, capped by the balance limit, and puts the item
 * counts back if saving fails.
 */
package dev.ralvifen.spcoins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Convertible physical representatives; not a second currency. */
public final class CoinItems {
	/**
	 * Largest amount drop accepts; award in CoinRewards credits larger rewards to the balance
	 * instead.
	 */
	public static final int MAX_PHYSICAL_REWARD = 4096;

	public static final Item COIN = Registry.register(BuiltInRegistries.ITEM, Identifier.parse("sp_coins:spcoin"),
			new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.parse("sp_coins:spcoin"))).stacksTo(64)));
	public static final Item LEGACY = Registry.register(BuiltInRegistries.ITEM, Identifier.parse("sp_shop:spcoin"),
			new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.parse("sp_shop:spcoin"))).stacksTo(64)));

	public static final Item SILVER = coin("silver_coin");
	public static final Item GOLD = coin("gold_coin");

	private static Item coin(String name) {
		var id = Identifier.parse("sp_coins:" + name);
		return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).stacksTo(64)));
	}

	public static int value(ItemStack stack) {
		// Any other item is worth 0, which is how isCoin rejects it.
		return stack.is(GOLD) ? 10_000 : stack.is(SILVER) ? 100 : (stack.is(COIN) || stack.is(LEGACY)) ? 1 : 0;
	}

	public static boolean isCoin(ItemStack stack) {
		return value(stack) > 0;
	}

	/**
	 * Empty on purpose: calling it loads the class, which runs the static registrations above.
	 */
	public static void register() {}

	public static void drop(LivingEntity mob, long amount) {
		drop(mob.level(), mob.getX(), mob.getY() + .25, mob.getZ(), amount);
	}

	public static void drop(Level level, double x, double y, double z, long amount) {
		// An amount of zero passes and spawns nothing.
		if (amount < 0 || amount > MAX_PHYSICAL_REWARD) {
			throw new IllegalArgumentException("Physical reward exceeds limit");
		}
		// Largest unit first gives the fewest items; 4096 becomes 40 silver (4000) and then 96
		// coins in stacks of 64 and 32. LEGACY is never dropped.
		for (var item : List.of(GOLD, SILVER, COIN)) {
			int unit = value(new ItemStack(item));
			long coins = amount / unit;
			amount %= unit;
			while (coins > 0) {
				// Caps each entity at 64, matching stacksTo(64).
				int count = (int) Math.min(64L, coins);
				coins -= count;
				var entity = new ItemEntity(level, x, y, z, new ItemStack(item, count));
				entity.setDefaultPickUpDelay();
				level.addFreshEntity(entity);
			}
		}
	}

	public static long redeem(ServerPlayer player) {
		var store = SpCoins.store(player.level().getServer());
		// All early returns leave the items untouched.
		if (store == null || player.isSpectator() || !player.isAlive()) return 0L;
		long old = store.balance(player.getUUID());
		long room = CoinsApi.MAX_BALANCE - old;
		if (room <= 0) return 0L;
		var stacks = new ArrayList<ItemStack>();
		var counts = new ArrayList<Integer>();
		// Identity set, so a stack object seen both in a slot and on the cursor is counted once.
		var sourceStacks = Collections.<ItemStack>newSetFromMap(new IdentityHashMap<>());
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			var stack = player.getInventory().getItem(i);
			if (isCoin(stack) && sourceStacks.add(stack)) stacks.add(stack);
		}
		// The stack held on the cursor in an open menu is redeemed too.
		var carried = player.containerMenu.getCarried();
		if (isCoin(carried) && sourceStacks.add(carried)) stacks.add(carried);
		long earned = 0L;
		for (var stack : stacks) {
			int count = stack.getCount();
			// Original counts, parallel to stacks, used to restore items if saving fails.
			counts.add(count);
			int unit = value(stack);
			// Only whole coins that fit the remaining room are taken; with room 250, five silver
			// give take 2 (200), and a gold stack would give 0 and stay.
			int take = (int) Math.min((room - earned) / unit, count);
			stack.shrink(take);
			earned += (long) take * unit;
		}
		if (earned == 0L) return 0L;
		// Writes the balance map directly, then persists it below.
		store.data.balances.put(player.getUUID().toString(), old + earned);
		try {
			store.save();
		} catch (Exception e) {
			store.data.balances.put(player.getUUID().toString(), old);
			for (int i = 0; i < stacks.size(); i++) stacks.get(i).setCount(counts.get(i));
			SpCoins.LOG.error("Could not redeem currency; physical items restored", e);
			return 0L;
		}
		player.getInventory().setChanged();
		player.containerMenu.broadcastChanges();
		CoinNetwork.send(player, false, "", earned);
		return earned;
	}
}
