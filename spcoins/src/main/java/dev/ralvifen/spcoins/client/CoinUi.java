/*
 * Provides a shared base for panel-style screens. layout() sizes a centred panel to the window and
 * works out how many 25-pixel rows fit in it. Helper methods then add buttons, paging controls and
 * a footer inside the panel, and extractRenderState draws the frame, title and note before the
 * widgets. Menu shows entries from a supplier as full-width buttons. Form pairs labels with edit
 * boxes or cycling choice buttons, and buffers edits until Apply writes them through each field's
 * setter. Both rebuild their widgets when the page changes and return to the screen that opened
 * them when closed.
 */
package dev.ralvifen.spcoins.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class CoinUi extends Screen {
    /**
     * Panel bounds and row count are only meaningful after layout() has run, which is why
     * subclasses call it first in init().
     */
    protected int left, top, panelWidth, panelHeight, rows;
    /**
     * Status text drawn above the paging row by renderNote; subclasses overwrite it to report
     * results.
     */
    protected String note = "";

    protected CoinUi(String title) {
        super(Component.literal(title));
    }

    /**
     * Public hook for rebuilding from outside; it reruns init(), so the subclass reads its data
     * again.
     */
    public void refresh() {
        rebuildWidgets();
    }

    protected void layout() {
        // Caps the panel at 520x320 and keeps at least 6 pixels of margin on each side of smaller
        // windows.
        panelWidth = Math.min(520, width - 12);
        panelHeight = Math.min(320, height - 12);
        left = (width - panelWidth) / 2;
        top = (height - panelHeight) / 2;
        // 106 pixels are reserved for the title strip and the note, paging and footer rows, and
        // each row takes 25 pixels. A 320-high panel gives (320-106)/25 = 8 rows. At least one row
        // is always kept, so page arithmetic never divides by zero.
        rows = Math.max(1, (panelHeight - 106) / 25);
    }

    protected Button button(String name, int x, int y, int w, Runnable run) {
        return button(name, x, y, w, 20, run);
    }

    protected Button button(String name, int x, int y, int w, int h, Runnable run) {
        // Registering the widget makes it render and take input; the tooltip repeats the name,
        // which helps when the label is cut to the button width.
        GoldButton b = addRenderableWidget(new GoldButton(name, x, y, w, h, run));
        b.setTooltip(Tooltip.create(Component.literal(name)));
        return b;
    }

    /**
     * Like button(), but with the label hidden and no tooltip, so callers can draw their own
     * content over the tile.
     */
    protected Button tileButton(String name, int x, int y, int w, int h, Runnable run) {
        GoldButton b = new GoldButton(name, x, y, w, h, run);
        b.drawLabel = false;
        return addRenderableWidget(b);
    }

    /**
     * Draws its own framed background instead of the default button look, with separate colours
     * for the inactive, idle and hovered-or-focused states.
     */
    private final class GoldButton extends Button {
        boolean drawLabel = true;

        GoldButton(String name, int x, int y, int w, int h, Runnable run) {
            super(x, y, w, h, Component.literal(name), b -> run.run(), DEFAULT_NARRATION);
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float d) {
            int x = getX(), y = getY(), w = getWidth(), h = getHeight();
            // Inactive buttons never show the hover colours.
            boolean hover = active && isHoveredOrFocused();
            // Three layered fills: the outer border, the body inset by one pixel, and a one-pixel
            // strip two pixels below the top edge.
            g.fill(x, y, x + w, y + h, active ? hover ? 0xfff1d07a : 0xff867344 : 0xff3f4747);
            g.fill(x + 1, y + 1, x + w - 1, y + h - 1, active ? hover ? 0xff3c3e2f : 0xff29302c : 0xff202629);
            g.fill(x + 2, y + 2, x + w - 2, y + 3, active ? 0xff53533b : 0xff303638);
            // The label is cut to the width minus 8 pixels of padding and centred vertically for
            // 8-pixel-high text.
            if (drawLabel) g.centeredText(font, font.plainSubstrByWidth(getMessage().getString(), w - 8),
                    x + w / 2, y + (h - 8) / 2, active ? 0xfff3e6bf : 0xff7c8585);
        }
    }

    /**
     * Clips the text to width w so long strings never spill past their column.
     */
    protected void line(GuiGraphicsExtractor g, String text, int x, int y, int w, int color) {
        g.text(font, font.plainSubstrByWidth(text, w), x, y, color);
    }

    protected void footer(String name, Runnable run) {
        // An 80-pixel button in the bottom-right corner, 27 pixels above the panel's bottom edge.
        button(name, left + panelWidth - 90, top + panelHeight - 27, 80, run);
    }

    /**
     * Adds previous, indicator and next buttons. change receives the requested page index, and the
     * caller stores it and rebuilds.
     */
    protected void paging(int page, int count, int size, IntConsumer change) {
        // Disabled on the first page, so change never receives a negative index from this button.
        button("<", left + 10, top + panelHeight - 53, 28, () -> change.accept(page - 1)).active = page > 0;
        // The indicator is a disabled button. The page count is the ceiling of count/size, with a
        // minimum of 1: 10 items in 8 rows show "1 / 2", and 0 items show "1 / 1".
        button(page + 1 + " / " + Math.max(1, (count + size - 1) / size),
                left + 42, top + panelHeight - 53, 65, () -> {}).active = false;
        // Enabled only while items remain past this page: with page 0, size 8 and count 8, (0+1)*8
        // < 8 is false.
        button(">", left + 111, top + panelHeight - 53, 28, () -> change.accept(page + 1)).active =
                (page + 1) * size < count;
    }

    protected void renderNote(GuiGraphicsExtractor g) {
        line(g, note, left + 10, top + panelHeight - 65, panelWidth - 20, 0xffffc780);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        // The panel is filled first so that the inherited widget rendering at the end lands on
        // top. The fills are the border, the body and the divider under the title.
        g.fill(left - 2, top - 2, left + panelWidth + 2, top + panelHeight + 2, 0xff9b824b);
        g.fill(left, top, left + panelWidth, top + panelHeight, 0xf7192024);
        g.fill(left + 8, top + 27, left + panelWidth - 8, top + 28, 0xff6a6049);
        g.centeredText(font, title, width / 2, top + 10, 0xfff4d788);
        renderNote(g);
        super.extractRenderState(g, mx, my, delta);
    }

    public static final class Menu extends CoinUi {
        public record Entry(String name, Runnable run) {
        }

        private final Screen parent;
        /**
         * Read again on every init, so a rebuild shows entries that actions from this menu or its
         * children added or removed.
         */
        private final Supplier<List<Entry>> entries;
        private int page;

        public Menu(String title, Screen parent, Supplier<List<Entry>> entries) {
            super(title);
            this.parent = parent;
            this.entries = entries;
        }

        @Override
        protected void init() {
            layout();
            List<Entry> list = entries.get();
            // Clamps the stored page to the last page that has entries, for example after
            // deletions shrink the list. With 9 entries and 8 rows the last page is (9-1)/8 = 1;
            // an empty list stays on page 0.
            page = Math.max(0, Math.min(page, Math.max(0, (list.size() - 1) / rows)));
            for (int i = 0; i < rows && page * rows + i < list.size(); i++) {
                Entry e = list.get(page * rows + i);
                button(e.name, left + 10, top + 37 + i * 25, panelWidth - 20, e.run);
            }
            paging(page, list.size(), rows, p -> {
                page = p;
                rebuildWidgets();
            });
            footer("Back", this::onClose);
        }

        @Override
        public void onClose() {
            // Returns to the screen that opened this menu instead of closing every screen.
            minecraft.gui.setScreen(parent);
        }
    }

    public static final class Form extends CoinUi {
        /**
         * An empty choices list means a free-text edit box; otherwise a button cycles through the
         * choices.
         */
        public record Field(String label, Supplier<String> value, Consumer<String> set, List<String> choices) {
            public Field(String label, Supplier<String> value, Consumer<String> set) {
                this(label, value, set, List.of());
            }
        }

        private final Screen parent;
        private final List<Field> fields;
        /**
         * Edit boxes currently on screen, keyed by field; cleared and refilled on every init.
         */
        private final Map<Field, EditBox> visible = new LinkedHashMap<>();
        /**
         * Pending text for each field, seeded from the getters at construction and written back
         * only by apply().
         */
        private final Map<Field, String> values = new LinkedHashMap<>();
        private int page;

        public Form(String title, Screen parent, List<Field> fields) {
            super(title);
            this.parent = parent;
            this.fields = fields;
            fields.forEach(f -> values.put(f, f.value().get()));
        }

        @Override
        protected void init() {
            // Copies typed text out of the boxes that are about to be replaced, so edits survive
            // rebuilds and page changes. On the first init visible is empty and nothing is copied.
            capture();
            layout();
            visible.clear();
            // The left half holds the label drawn in extractRenderState, and the right half holds
            // the input.
            int labelW = (panelWidth - 20) / 2;
            for (int i = 0; i < rows && page * rows + i < fields.size(); i++) {
                Field f = fields.get(page * rows + i);
                int y = top + 37 + i * 25;
                if (f.choices().isEmpty()) {
                    EditBox box = addRenderableWidget(new EditBox(font, left + 10 + labelW, y,
                            panelWidth - 20 - labelW, 20, Component.literal(f.label())));
                    box.setMaxLength(180);
                    box.setValue(values.get(f));
                    box.setTooltip(Tooltip.create(Component.literal(f.label())));
                    visible.put(f, box);
                } else button(values.get(f), left + 10 + labelW, y, panelWidth - 20 - labelW, () -> {
                    // Saves the other boxes' text first, because the rebuild below recreates them.
                    capture();
                    // indexOf returns -1 for a value that is not a choice, so (-1+1) % size picks
                    // the first choice. Otherwise the index advances and wraps: index 1 of 2 goes
                    // back to 0.
                    int index = f.choices().indexOf(values.get(f));
                    values.put(f, f.choices().get((index + 1) % f.choices().size()));
                    rebuildWidgets();
                });
            }
            paging(page, fields.size(), rows, p -> {
                capture();
                page = p;
                rebuildWidgets();
            });
            button("Apply", left + panelWidth - 176, top + panelHeight - 27, 80, this::apply);
            footer("Back", this::onClose);
        }

        private void capture() {
            visible.forEach((f, box) -> values.put(f, box.getValue()));
        }

        /**
         * Setters run in field order. If any of them throws, every field is reset to a snapshot
         * taken just before, and the note shows the exception message. The form's pending values
         * are kept in both cases, so the user can correct them and apply again.
         */
        private void apply() {
            capture();
            LinkedHashMap<Field, String> before = new LinkedHashMap<>();
            fields.forEach(f -> before.put(f, f.value().get()));
            try {
                for (Field f : fields) f.set().accept(values.get(f));
                note = "Applied to draft. Use Save globally when finished.";
            } catch (Exception e) {
                before.forEach((f, previous) -> f.set().accept(previous));
                note = "Invalid value: " + e.getMessage();
            }
        }

        @Override
        public void onClose() {
            minecraft.gui.setScreen(parent);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float d) {
            // Labels are drawn after the base pass at top+43, in line with the 20-pixel inputs
            // placed at top+37, and clipped to half the width minus 6.
            super.extractRenderState(g, mx, my, d);
            for (int i = 0; i < rows && page * rows + i < fields.size(); i++)
                line(g, fields.get(page * rows + i).label, left + 10, top + 43 + i * 25,
                        (panelWidth - 20) / 2 - 6, 0xffe2e2d6);
        }
    }
}
