// Stand-in for Minecraft's Registry: values by identifier, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> values = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.values.containsKey(id)) throw new IllegalStateException("Already registered: " + id);
        registry.values.put(id, value);
        registry.keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) { return keys.get(value); }
    public boolean containsKey(Identifier id) { return values.containsKey(id); }
    /**
     * Unknown ids give null here, where the game's item and block registries give air.
     */
    public T getValue(Identifier id) { return values.get(id); }
}
