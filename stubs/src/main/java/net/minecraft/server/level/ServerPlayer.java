// Stand-in for Minecraft's ServerPlayer: game mode, permission level, inventory, cursor, main hand and chat.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player {
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    public final ServerPlayerGameMode gameMode;
    public ItemStack mainHand = ItemStack.EMPTY;
    private final Inventory inventory = new Inventory();
    private String gameType = "survival";
    private int permissionLevel;

    /** An offline-mode player: its id follows from its name, so a restart finds the same wallet. */
    public ServerPlayer(ServerLevel level, String name) {
        super(BuiltInRegistries.entityType("player"), level);
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        gameMode = new ServerPlayerGameMode(this);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public boolean isCreative() { return gameType.equals("creative"); }
    public boolean isSpectator() { return gameType.equals("spectator"); }
    public void setGameMode(String type) { gameType = type; }
    public PermissionSet permissions() { return new PermissionSet(permissionLevel); }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public Inventory getInventory() { return inventory; }
    /**
     * The message goes straight to the local client's chat, while Minecraft sends it over the
     * player's connection.
     */
    public void sendSystemMessage(Component message) { Minecraft.getInstance().gui.addMessage(message); }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.getBlock().requiresCorrectToolForDrops()
                || !mainHand.isEmpty() && BuiltInRegistries.ITEM.getKey(mainHand.getItem()).getPath().endsWith("_pickaxe");
    }

    /** Dies, then respawns at once. */
    @Override public void die(DamageSource source) {
        super.die(source);
        alive = true;
    }
}
