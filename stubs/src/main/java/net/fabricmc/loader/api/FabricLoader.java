// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, and creates the mods' entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private Path configDir = Path.of("config");
    private boolean launched;

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json")))
                try (InputStream in = url.openStream()) {
                    JsonObject mod = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    mods.put(mod.get("id").getAsString(), mod);
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return configDir; }
    public void setConfigDir(Path dir) { configDir = dir; }
    /**
     * Only ids read from fabric.mod.json files count here; Fabric Loader also reports its built-in
     * mods, such as minecraft and java, as loaded.
     */
    public boolean isModLoaded(String id) { return mods.containsKey(id); }

    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods.values())
            if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) configs.add(config.getAsString());
        return configs;
    }

    /** Creates the main entrypoints of every mod, then the client ones; only once. */
    public synchronized void launch() throws ReflectiveOperationException {
        if (launched) return;
        launched = true;
        for (String kind : List.of("main", "client"))
            for (JsonObject mod : mods.values()) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                    // Entries must be plain class names with a no-argument constructor here;
                    // Fabric Loader also accepts adapter objects and method references.
                    Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                    if (kind.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
    }
}
