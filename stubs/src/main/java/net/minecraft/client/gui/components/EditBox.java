// Stand-in for Minecraft's EditBox: a one-line text field that draws its value.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    /**
     * Unlike the game's EditBox, no filter check, cursor move or change responder happens here.
     */
    public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }
    public String getValue() { return value; }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.text(font, font.plainSubstrByWidth(value, getWidth() - 8), getX() + 4, getY() + (getHeight() - 8) / 2, -1);
    }
}
