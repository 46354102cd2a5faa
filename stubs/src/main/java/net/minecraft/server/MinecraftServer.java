// Stand-in for Minecraft's integrated server: one world folder, one overworld, its players, commands and ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final Thread thread = Thread.currentThread();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private int tickCount;

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    /** Registers the commands, then fires SERVER_STARTING; an exception from a handler stops the start. */
    public void start() throws IOException {
        Files.createDirectories(worldDir);
        // The registry access and environment arrive as null here, while Fabric API passes real
        // values.
        for (var handler : CommandRegistrationCallback.EVENT.handlers()) handler.register(commands, null, null);
        // No SERVER_STARTED follows here, while Fabric API fires it once a real server has
        // started.
        for (var handler : ServerLifecycleEvents.SERVER_STARTING.handlers()) handler.accept(this);
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        playerList.getPlayers().add(player);
        return player;
    }

    public void disconnect(ServerPlayer player) {
        for (var handler : ServerPlayConnectionEvents.DISCONNECT.handlers()) handler.accept(new ServerGamePacketListenerImpl(player), this);
        playerList.getPlayers().remove(player);
    }

    public void tickServer() {
        tickCount++;
        overworld.tick();
        // Only END_SERVER_TICK fires; Fabric API also fires START_SERVER_TICK before each tick.
        for (var handler : ServerTickEvents.END_SERVER_TICK.handlers()) handler.accept(this);
    }

    public void stop() {
        for (var handler : ServerLifecycleEvents.SERVER_STOPPING.handlers()) handler.accept(this);
        for (var handler : ServerLifecycleEvents.SERVER_STOPPED.handlers()) handler.accept(this);
    }

    public int runCommand(ServerPlayer player, String command) throws CommandSyntaxException {
        // A syntax error reaches the caller here, while Minecraft's command path reports it to the
        // source.
        return commands.execute(command, new CommandSourceStack(player));
    }

    public boolean isSameThread() { return Thread.currentThread() == thread; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
    public int getTickCount() { return tickCount; }
}
