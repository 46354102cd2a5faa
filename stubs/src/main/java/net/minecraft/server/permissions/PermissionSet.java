// Stand-in for Minecraft's PermissionSet: a player's permission level (operators have 4).
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(int permission) { return level >= permission; }
}
