// Stand-in for SP Core's HudElement: a placeable HUD entry and its bounds.
package dev.ralvifen.spcore.client.hud;

public interface HudElement {
    record Bounds(float x, float y, float width, float height) {}

    String id();
}
