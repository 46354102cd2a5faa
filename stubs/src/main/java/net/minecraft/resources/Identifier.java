// Stand-in for Minecraft's Identifier (namespace:path).
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier parse(String id) {
        Identifier parsed = tryParse(id);
        if (parsed == null) throw new IllegalArgumentException("Invalid identifier: " + id);
        return parsed;
    }

    public static Identifier tryParse(String id) {
        int colon = id.indexOf(':');
        // An empty namespace, as in ":stone", gives null here, while Minecraft reads it as the
        // minecraft namespace.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon), path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9/._-]+") ? new Identifier(namespace, path) : null;
    }

    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
}
