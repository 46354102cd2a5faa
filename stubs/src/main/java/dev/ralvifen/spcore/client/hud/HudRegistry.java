// Stand-in for SP Core's HudRegistry: the placeable entries by id.
package dev.ralvifen.spcore.client.hud;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HudRegistry {
    private static final Map<String, PersonalHudElement> ELEMENTS = new LinkedHashMap<>();

    public static void register(PersonalHudElement element) { ELEMENTS.put(element.id(), element); }
    public static PersonalHudElement get(String id) { return ELEMENTS.get(id); }
}
