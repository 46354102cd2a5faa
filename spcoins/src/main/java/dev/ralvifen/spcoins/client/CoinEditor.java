/*
 * Edits the coin configuration as a client-side draft, a copy of the config carried by the
 * server's view. Nested Menu and Form screens change the draft in place: global switches, mob and
 * block reward rules, and the death penalty. Adding or deleting rules also changes only the draft.
 * Save globally checks the draft against the live entity and block registries first. Only then
 * does it send the draft, with the view's token and revision, as an Edit payload. Discard leaves
 * without sending anything.
 */
package dev.ralvifen.spcoins.client;

import dev.ralvifen.spcoins.CoinConfig;
import dev.ralvifen.spcoins.CoinNetwork;
import dev.ralvifen.spcoins.CoinStore;
import dev.ralvifen.spcoins.SpCoins;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;

public final class CoinEditor extends CoinUi {
    /**
     * Every form field below writes into this object; it is sent whole on save.
     */
    private final CoinConfig draft;
    /**
     * Echoed back unchanged in the save request along with revision.
     */
    private final String token;
    private final long revision;

    public CoinEditor(CoinNetwork.View view) {
        super("CURRENCY • EDITOR");
        // A JSON round-trip yields an independent copy, so edits never touch view.config.
        draft = CoinStore.JSON.fromJson(CoinStore.JSON.toJson(view.config), CoinConfig.class);
        token = view.token; revision = view.revision; note = view.message;
    }

    private static Form.Field text(String label, Supplier<String> get, Consumer<String> set) { return new Form.Field(label, get, set); }
    private static Form.Field number(String label, LongSupplier get, LongConsumer set) {
        // The setter trims and parses as long; non-numeric text throws NumberFormatException.
        return text(label, () -> "" + get.getAsLong(), v -> set.accept(Long.parseLong(v.trim())));
    }
    private static Form.Field decimal(String label, DoubleSupplier get, DoubleConsumer set) {
        // A comma is accepted as the decimal separator: "2,5" becomes 2.5.
        return text(label, () -> "" + get.getAsDouble(), v -> set.accept(Double.parseDouble(v.trim().replace(',', '.'))));
    }
    private static Form.Field bool(String label, BooleanSupplier get, Consumer<Boolean> set) {
        // Two-choice field; any value other than exactly "Yes" stores false.
        return new Form.Field(label, () -> get.getAsBoolean() ? "Yes" : "No", v -> set.accept(v.equals("Yes")), List.of("Yes", "No"));
    }
    /**
     * The current screen becomes the form's parent so the form can return to it.
     */
    private void form(String title, List<Form.Field> fields) { minecraft.gui.setScreen(new Form(title, minecraft.gui.screen(), fields)); }
    private void menu(String title, Supplier<List<Menu.Entry>> entries) { minecraft.gui.setScreen(new Menu(title, minecraft.gui.screen(), entries)); }
    private void confirmDelete(String name, Runnable run) {
        Screen parent = minecraft.gui.screen();
        // After the draft deletion runs, parent (the rule's submenu that opened this prompt) is
        // closed as well.
        minecraft.gui.setScreen(new Menu("Delete " + name + "?", parent, () -> List.of(new Menu.Entry("Confirm delete (draft only)", () -> { run.run(); parent.onClose(); }))));
    }

    @Override protected void init() {
        layout();
        int y = top + 38;
        // Buttons stack 26 pixels apart starting 38 below the panel top.
        button("Global currency settings", left + 10, y, panelWidth - 20, () -> form("CURRENCY • GLOBAL", List.of(
            bool("Mob rewards", () -> draft.rewards, v -> draft.rewards = v),
            decimal("Reward multiplier (0–100)", () -> draft.multiplier, v -> draft.multiplier = v),
            bool("Spawner rewards", () -> draft.spawners, v -> draft.spawners = v),
            new Form.Field("Coin delivery (>4096: Direct)", () -> draft.coinDelivery, v -> draft.coinDelivery = v, List.of("Physical", "Direct")),
            new Form.Field("+X Bronze notification", () -> draft.coinNotification, v -> draft.coinNotification = v, List.of("Auto", "On", "Off"))
        )));
        button("Mob reward rules", left + 10, y + 26, panelWidth - 20, this::mobs);
        button("Block reward settings", left + 10, y + 52, panelWidth - 20, () -> form("BLOCK REWARDS", List.of(
            bool("Enable block rewards", () -> draft.blockRewards, v -> draft.blockRewards = v),
            bool("Exclude player-placed blocks", () -> draft.excludePlacedBlocks, v -> draft.excludePlacedBlocks = v)
        )));
        button("Block reward rules", left + 10, y + 78, panelWidth - 20, this::blocks);
        button("Death Penalty", left + 10, y + 104, panelWidth - 20, () -> form("DEATH PENALTY", List.of(
            bool("Enable death penalty", () -> draft.deathPenalty, v -> draft.deathPenalty = v),
            decimal("Wallet loss % (0–100)", () -> draft.deathPenaltyPercent, v -> draft.deathPenaltyPercent = v)
        )));
        // Validation checks entity ids with validEntity and block ids with validBlock; any
        // exception's message goes into note and nothing is sent.
        button("Save globally", left + 10, top + panelHeight - 27, 120, () -> {
            try {
                draft.validate(SpCoins::validEntity, SpCoins::validBlock);
                CoinNetwork.Request r = new CoinNetwork.Request();
                r.token = token; r.revision = revision; r.config = draft;
                ClientPlayNetworking.send(new CoinNetwork.Edit(CoinStore.JSON.toJson(r)));
                note = "Saving…";
            } catch (Exception exception) { note = exception.getMessage(); }
        });
        // Leaving discards the draft; nothing reaches the server.
        footer("Discard / Exit", this::onClose);
    }

    /**
     * Entries come from a supplier, so the list is built from the draft at the time Menu asks for
     * it.
     */
    private void blocks() { menu("BLOCK REWARD RULES", () -> {
        var list = new ArrayList<Menu.Entry>();
        for (CoinConfig.BlockRule r : draft.blocks) list.add(new Menu.Entry(r.block, () -> menu(r.block, () -> List.of(
            new Menu.Entry("Edit rule", () -> blockForm(r)),
            new Menu.Entry("Delete rule", () -> confirmDelete(r.block, () -> draft.blocks.remove(r)))))));
        // The add entry appears only below 256 rules. The new rule is appended before its form
        // opens, so it stays in the draft even if left unedited.
        if (draft.blocks.size() < 256) list.add(new Menu.Entry("+ Add block rule", () -> {
            CoinConfig.BlockRule r = new CoinConfig.BlockRule(); draft.blocks.add(r); blockForm(r);
        }));
        return list;
    }); }
    private void blockForm(CoinConfig.BlockRule r) {
        form("BLOCK REWARD", List.of(
            text("Block registry ID", () -> r.block, v -> r.block = v.trim()),
            bool("Enabled", () -> r.enabled, v -> r.enabled = v),
            number("Minimum Bronze", () -> r.min, v -> r.min = Math.toIntExact(v)),
            number("Maximum Bronze", () -> r.max, v -> r.max = Math.toIntExact(v)),
            decimal("Reward chance %", () -> r.chance, v -> r.chance = v)));
    }
    private void mobs() { menu("MOB REWARDS", () -> {
        var list = new ArrayList<Menu.Entry>();
        for (CoinConfig.MobRule m : draft.mobs) list.add(new Menu.Entry(m.entity, () -> menu(m.entity, () -> List.of(
            new Menu.Entry("Edit rule", () -> mobForm(m)),
            new Menu.Entry("Delete rule", () -> confirmDelete(m.entity, () -> draft.mobs.remove(m)))))));
        // Capped at 96 rules; a new rule starts with the entity id "minecraft:husk".
        if (draft.mobs.size() < 96) list.add(new Menu.Entry("+ Add mob rule", () -> {
            CoinConfig.MobRule m = new CoinConfig.MobRule(); m.entity = "minecraft:husk"; draft.mobs.add(m); mobForm(m);
        }));
        return list;
    }); }
    private void mobForm(CoinConfig.MobRule m) {
        form("MOB REWARD", List.of(
            text("Entity registry ID", () -> m.entity, v -> m.entity = v),
            bool("Enabled", () -> m.enabled, v -> m.enabled = v),
            number("Minimum Bronze", () -> m.min, v -> m.min = Math.toIntExact(v)),
            number("Maximum Bronze", () -> m.max, v -> m.max = Math.toIntExact(v)),
            decimal("Reward chance %", () -> m.chance, v -> m.chance = v),
            decimal("Bonus chance %", () -> m.bonusChance, v -> m.bonusChance = v),
            decimal("Bonus multiplier", () -> m.bonusMultiplier, v -> m.bonusMultiplier = v)));
    }
}
