/*
 * Edits the coin configuration carried by a snapshot view. The view's config is deep-copied into a
 * draft, so every form and menu changes only that copy. The token and revision from the view go
 * back to the server with the draft on save. The main screen opens forms built from typed field
 * helpers, which convert between draft values and the text Form works with. It also opens menus
 * that list, add, edit and delete block and mob rules.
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
    private final CoinConfig draft;
    private final String token;
    private final long revision;

    public CoinEditor(CoinNetwork.View view) {
        super("SP COINS • EDITOR");
        // Serialising and parsing again produces a separate object graph, so draft edits never
        // touch view.config.
        draft = CoinStore.JSON.fromJson(CoinStore.JSON.toJson(view.config), CoinConfig.class);
        token = view.token;
        revision = view.revision;
        note = view.message;
    }

    private static Form.Field text(String label, Supplier<String> get, Consumer<String> set) {
        return new Form.Field(label, get, set);
    }

    private static Form.Field number(String label, LongSupplier get, LongConsumer set) {
        // Parsing happens inside the setter, so a non-number throws during Form.apply, which rolls
        // back and shows the message. Surrounding spaces are trimmed first.
        return text(label, () -> "" + get.getAsLong(), value -> set.accept(Long.parseLong(value.trim())));
    }

    private static Form.Field decimal(String label, DoubleSupplier get, DoubleConsumer set) {
        return text(label, () -> "" + get.getAsDouble(),
                value -> set.accept(Double.parseDouble(value.trim().replace(',', '.'))));
    }

    private static Form.Field bool(String label, BooleanSupplier get, Consumer<Boolean> set) {
        // Shown as a Yes/No choice button; any value other than exactly "Yes" sets false.
        return new Form.Field(label, () -> get.getAsBoolean() ? "Yes" : "No",
                value -> set.accept(value.equals("Yes")), List.of("Yes", "No"));
    }

    private void form(String title, List<Form.Field> fields) {
        // The current screen becomes the parent, so Back returns to whichever editor screen or
        // menu opened the form.
        minecraft.gui.setScreen(new Form(title, minecraft.gui.screen(), fields));
    }

    private void menu(String title, Supplier<List<Menu.Entry>> entries) {
        minecraft.gui.setScreen(new Menu(title, minecraft.gui.screen(), entries));
    }

    private void confirmDelete(String name, Runnable run) {
        // The parent is the per-rule menu. Calling its onClose after the delete goes up to that
        // menu's own parent, the rule list, which reads the draft again on init, so the deleted
        // rule is gone.
        Screen parent = minecraft.gui.screen();
        minecraft.gui.setScreen(new Menu("Delete " + name + "?", parent, () ->
                List.of(new Menu.Entry("Confirm delete (draft only)", () -> {
                    run.run();
                    parent.onClose();
                }))));
    }

    @Override
    protected void init() {
        layout();
        int y = top + 38;
        button("Global SPCoins settings", left + 10, y, panelWidth - 20, () -> form("SPCOINS • GLOBAL", List.of(
                bool("Mob rewards", () -> draft.rewards, value -> draft.rewards = value),
                decimal("Reward multiplier (0–100)", () -> draft.multiplier, value -> draft.multiplier = value),
                bool("Spawner rewards", () -> draft.spawners, value -> draft.spawners = value),
                new Form.Field("Coin delivery (>4096: Direct)", () -> draft.coinDelivery,
                        value -> draft.coinDelivery = value, List.of("Physical", "Direct")),
                new Form.Field("+X SPCoins notification", () -> draft.coinNotification,
                        value -> draft.coinNotification = value, List.of("Auto", "On", "Off")))));
        button("Mob reward rules", left + 10, y + 26, panelWidth - 20, this::mobs);
        button("Block reward settings", left + 10, y + 52, panelWidth - 20, () -> form("BLOCK REWARDS", List.of(
                bool("Enable block rewards", () -> draft.blockRewards, value -> draft.blockRewards = value),
                bool("Exclude player-placed blocks", () -> draft.excludePlacedBlocks,
                        value -> draft.excludePlacedBlocks = value))));
        button("Block reward rules", left + 10, y + 78, panelWidth - 20, this::blocks);
        button("Death Penalty", left + 10, y + 104, panelWidth - 20, () -> form("DEATH PENALTY", List.of(
                bool("Enable death penalty", () -> draft.deathPenalty, value -> draft.deathPenalty = value),
                decimal("Wallet loss % (0–100)", () -> draft.deathPenaltyPercent,
                        value -> draft.deathPenaltyPercent = value))));
        // The whole draft is validated before anything is sent. A failure keeps the draft and puts
        // the exception message in the note.
        button("Save globally", left + 10, top + panelHeight - 27, 120, () -> {
            try {
                draft.validate(SpCoins::validEntity, SpCoins::validBlock);
                CoinNetwork.Request r = new CoinNetwork.Request();
                r.token = token;
                r.revision = revision;
                r.config = draft;
                // Token, revision and draft travel as JSON in an Edit packet; the note only
                // reports that the save was sent.
                ClientPlayNetworking.send(new CoinNetwork.Edit(CoinStore.JSON.toJson(r)));
                note = "Saving…";
            } catch (Exception e) {
                note = e.getMessage();
            }
        });
        // Leaves without sending anything to the server.
        footer("Discard / Exit", this::onClose);
    }

    private void blocks() {
        menu("BLOCK REWARD RULES", () -> {
            ArrayList<Menu.Entry> list = new ArrayList<>();
            for (CoinConfig.BlockRule r : draft.blocks)
                list.add(new Menu.Entry(r.block, () -> menu(r.block, () -> List.of(
                        new Menu.Entry("Edit rule", () -> blockForm(r)),
                        new Menu.Entry("Delete rule", () -> confirmDelete(r.block, () -> draft.blocks.remove(r)))))));
            // The add entry appears only while there are fewer than 256 rules. The new rule joins
            // the draft before its form opens, so it stays in the list even if the form is left
            // without applying.
            if (draft.blocks.size() < 256)
                list.add(new Menu.Entry("+ Add block rule", () -> {
                    CoinConfig.BlockRule r = new CoinConfig.BlockRule();
                    draft.blocks.add(r);
                    blockForm(r);
                }));
            return list;
        });
    }

    /**
     * Min and max are typed as longs and narrowed with toIntExact, which throws outside int range
     * and so triggers Form's rollback. The block ID is trimmed before it is stored.
     */
    private void blockForm(CoinConfig.BlockRule r) {
        form("BLOCK REWARD", List.of(
                text("Block registry ID", () -> r.block, value -> r.block = value.trim()),
                bool("Enabled", () -> r.enabled, value -> r.enabled = value),
                number("Minimum SPCoins", () -> r.min, value -> r.min = Math.toIntExact(value)),
                number("Maximum SPCoins", () -> r.max, value -> r.max = Math.toIntExact(value)),
                decimal("Reward chance %", () -> r.chance, value -> r.chance = value)));
    }

    private void mobs() {
        menu("MOB REWARDS", () -> {
            ArrayList<Menu.Entry> list = new ArrayList<>();
            for (CoinConfig.MobRule m : draft.mobs)
                list.add(new Menu.Entry(m.entity, () -> menu(m.entity, () -> List.of(
                        new Menu.Entry("Edit rule", () -> mobForm(m)),
                        new Menu.Entry("Delete rule", () -> confirmDelete(m.entity, () -> draft.mobs.remove(m)))))));
            // Limited to 96 rules. A new rule starts with a fixed entity ID, which the form lets
            // the user replace.
            if (draft.mobs.size() < 96)
                list.add(new Menu.Entry("+ Add mob rule", () -> {
                    CoinConfig.MobRule m = new CoinConfig.MobRule();
                    m.entity = "minecraft:husk";
                    draft.mobs.add(m);
                    mobForm(m);
                }));
            return list;
        });
    }

    /**
     * Uses the same conversions as blockForm and adds the bonus chance and bonus multiplier as
     * decimals.
     */
    private void mobForm(CoinConfig.MobRule m) {
        form("MOB REWARD", List.of(
                text("Entity registry ID", () -> m.entity, value -> m.entity = value),
                bool("Enabled", () -> m.enabled, value -> m.enabled = value),
                number("Minimum SPCoins", () -> m.min, value -> m.min = Math.toIntExact(value)),
                number("Maximum SPCoins", () -> m.max, value -> m.max = Math.toIntExact(value)),
                decimal("Reward chance %", () -> m.chance, value -> m.chance = value),
                decimal("Bonus chance %", () -> m.bonusChance, value -> m.bonusChance = value),
                decimal("Bonus multiplier", () -> m.bonusMultiplier, value -> m.bonusMultiplier = value)));
    }
}
