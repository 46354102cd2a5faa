// Stand-in for Minecraft's GuiGraphicsExtractor: no renderer; it records each text, item icon (as its id) and tooltip of a frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private record Drawn(float x, float y, String text) {}

    private final int width, height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public Matrix3x2fStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void text(Font font, String text, int x, int y, int color) { record(x, y, text); }
    public void centeredText(Font font, String text, int x, int y, int color) { record(x - font.width(text) / 2f, y, text); }
    public void centeredText(Font font, Component text, int x, int y, int color) { centeredText(font, text.getString(), x, y, color); }
    /** An icon is 16 pixels high: it is recorded on the line of the text drawn beside it. */
    public void item(ItemStack stack, int x, int y) { record(x, y + 4, "[" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]"); }
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) { record(x, y, "tooltip: " + text.getString()); }

    private void record(float x, float y, String text) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(new Drawn(at.x, at.y, text));
    }

    /** The frame's texts top to bottom, those at the same height on one line, left to right. */
    public List<String> lines() {
        var rows = drawn.stream().sorted(Comparator.comparingDouble(Drawn::x))
                .collect(Collectors.groupingBy(d -> Math.round(d.y()), java.util.TreeMap::new, Collectors.mapping(Drawn::text, Collectors.joining(" "))));
        return new ArrayList<>(rows.values());
    }
}
