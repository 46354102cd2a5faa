/*
 * Checks how coins are earned and lost in a console game. Mob kills and mined ores pay by the
 * configured rules, and coin items in the inventory or on the cursor are redeemed into the wallet.
 * Death can take a share of the balance. The JSON templates use Play.json's single quotes.
 */
package dev.ralvifen.spcoins;

import static dev.ralvifen.spcoins.Play.json;
import static dev.ralvifen.spcoins.Play.start;
import static dev.ralvifen.spcoins.Play.wallet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import dev.ralvifen.spcoins.client.CoinClient;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Mob and block rewards, redemption of coin items, and the death penalty. */
class RewardsTest {
	/**
	 * Formatted with the zombie's min and max; chance 100 makes every kill pay, and spawners false
	 * rules out spawner mobs.
	 */
	static final String ZOMBIE = "{'multiplier':2.0,'spawners':false,'mobs':[{'entity':'minecraft:zombie','chance':100,'min':%d,'max':%d,'bonusChance':0}]}";
	static final String DIAMOND = "{'blockRewards':true,'blocks':[{'block':'minecraft:diamond_ore','chance':100,'min':250,'max':250}]}";
	static final long MAX = CoinsApi.MAX_BALANCE;
	@TempDir Path run;

	@Test
	void killedMobDropsCoinsThatArePickedUpAndRedeemed() throws Exception {
		Main game = start(run, json(ZOMBIE.formatted(125, 125)), null);
		game.run("kill minecraft:zombie");
		game.run("tick 9");
		assertEquals("0 Gold, 0 Silver, 0 Bronze", wallet(game));
		game.run("tick");
		// 125 doubled by the multiplier is 250 bronze, picked up and redeemed on the 10th tick
		// after the kill.
		assertEquals("0 Gold, 2 Silver, 50 Bronze", wallet(game));
		game.run("quit");
	}

	@Test
	void physicalDropIsSplitAndLargeRewardsAreDepositedDirectly() throws Exception {
		// With the wallet full, picked-up coins cannot be redeemed, so they stay in the inventory
		// to be counted.
		Main game = start(run, json(ZOMBIE.formatted(2048, 2048)), MAX);
		game.run("kill minecraft:zombie");
		game.run("tick 10");
		var inventory = game.player().getInventory();
		int silver = 0, bronze = 0;
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			if (inventory.getItem(i).is(CoinItems.SILVER)) silver += inventory.getItem(i).getCount();
			if (inventory.getItem(i).is(CoinItems.COIN)) bronze += inventory.getItem(i).getCount();
		}
		// 2048 × 2 = 4096 bronze drops as 40 silver (4000) and 96 bronze.
		assertEquals(40, silver);
		assertEquals(96, bronze);
		game.run("quit");

		game = start(run, json(ZOMBIE.formatted(6000, 6000)), 0L);
		game.run("kill minecraft:zombie");
		// 6000 × 2 = 12,000 bronze is in the wallet with no tick, as 1 gold and 20 silver.
		assertEquals("1 Gold, 20 Silver, 0 Bronze", wallet(game));
		game.run("quit");
	}

	@Test
	void creativePlayersAndSpawnerMobsEarnNothing() throws Exception {
		Main game = start(run, json(ZOMBIE.formatted(6000, 6000)), 0L);
		game.run("kill minecraft:zombie spawner");
		game.run("gamemode creative");
		game.run("kill minecraft:zombie");
		// Both kills would have paid 12,000 directly, so the empty wallet shows that neither paid.
		assertEquals("0 Gold, 0 Silver, 0 Bronze", wallet(game));
		game.run("quit");
	}

	@Test
	void minedOreWithTheRightToolPays() throws Exception {
		Main game = start(run, json(DIAMOND), null);
		game.run("setblock minecraft:diamond_ore 0 64 0");
		assertEquals("Broke minecraft:diamond_ore", game.run("mine 0 64 0").get(0));
		game.run("tick 20");
		assertEquals("0 Gold, 2 Silver, 50 Bronze", wallet(game));
		game.run("quit");
	}

	@Test
	void bareHandAndPlayerPlacedOresPayNothing() throws Exception {
		Main game = start(run, json(DIAMOND), null);
		game.run("setblock minecraft:diamond_ore 0 64 0");
		// Mining by hand and mining an ore the player placed must both pay nothing.
		game.run("mine 0 64 0 hand");
		game.run("place minecraft:diamond_ore 1 64 0");
		game.run("mine 1 64 0");
		game.run("tick 20");
		assertEquals("0 Gold, 0 Silver, 0 Bronze", wallet(game));
		game.run("quit");
	}

	@Test
	void coinItemsOfEveryKindAreRedeemedAndTheClientHears() throws Exception {
		Main game = start(run, null, null);
		game.run("give sp_coins:gold_coin 1");
		game.run("give sp_coins:silver_coin 2");
		game.run("give sp_coins:spcoin 3");
		game.run("give sp_shop:spcoin 4");
		game.run("tick");
		// The sp_shop coin counts as bronze: 10,000 + 200 + 3 + 4 = 10,207, the balance the client
		// also receives.
		assertEquals("1 Gold, 2 Silver, 7 Bronze", wallet(game));
		assertEquals(10_207, CoinClient.balance);
		game.run("quit");
	}

	@Test
	void redemptionTakesTheCursorAndStopsAtTheMaximum() throws Exception {
		// 1 gold takes MAX - 10,003 to MAX - 3, and 3 of the 5 bronze on the cursor fill the rest,
		// leaving 2 carried.
		Main game = start(run, null, MAX - 10_003);
		game.player().containerMenu.setCarried(new ItemStack(CoinItems.COIN, 5));
		game.run("give sp_coins:gold_coin 1");
		game.run("tick");
		assertEquals(MAX, CoinsApi.balance(game.server(), game.player().getUUID()));
		assertTrue(game.player().getInventory().getItem(0).isEmpty());
		assertEquals(2, game.player().containerMenu.getCarried().getCount());
		game.run("quit");
	}

	@Test
	void deathTakesThePenaltyShare() throws Exception {
		Main game = start(run, json("{'deathPenalty':true,'deathPenaltyPercent':25.0}"), 1000L);
		// 25% of 1000 is 250, shown as 2 silver and 50 bronze, which leaves 750.
		assertEquals("Death penalty: -0 Gold, 2 Silver, 50 Bronze. Balance: 0 Gold, 7 Silver, 50 Bronze", game.run("die").get(0));
		game.run("quit");
	}

	@Test
	void deathPenaltyThatCannotBeSavedDeductsNothing() throws Exception {
		Main game = start(run, json("{'deathPenalty':true}"), 1000L);
		// A directory at the save's .tmp path makes the save fail, so the penalty must not be
		// deducted.
		Files.createDirectory(run.resolve("world/sp-coins.json.tmp"));
		assertEquals("Death penalty could not be saved. No currency deducted.", game.run("die").get(0));
		assertEquals("0 Gold, 10 Silver, 0 Bronze", wallet(game));
		// Removed so that the save on quit can work.
		Files.delete(run.resolve("world/sp-coins.json.tmp"));
		game.run("quit");
	}
}
