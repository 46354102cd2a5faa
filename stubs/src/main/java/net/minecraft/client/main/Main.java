// Stand-in for the game's start, as a console: it loads the mods on the class path (Fabric Loader's part), starts an
// integrated server on <run>/world with <run>/config as the config folder, joins one player with the client side, then
// runs one console command a line from standard input and prints what the player would see. See the README for the commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public final class Main {
    private final Minecraft client = Minecraft.getInstance();
    private final MinecraftServer server;
    private final ServerPlayer player;

    public Main(Path run) throws Exception {
        FabricLoader.getInstance().setConfigDir(run.resolve("config"));
        FabricLoader.getInstance().launch();
        server = new MinecraftServer(run.resolve("world"));
        server.start();
        player = server.join("Player");
        client.player = player;
        client.gui.chat.clear();
    }

    public static void main(String[] args) throws Exception {
        // Exactly one argument, the run folder, is taken here, where the game's Main parses named
        // options such as the username and game directory.
        if (args.length != 1) {
            System.err.println("Usage: Main <run folder>");
            System.exit(2);
        }
        Main game;
        try {
            game = new Main(Path.of(args[0]));
        } catch (Exception e) {
            System.out.println(e.getMessage() + (e.getCause() == null ? "" : ": " + e.getCause().getMessage()));
            System.exit(1);
            return;
        }
        System.out.println("Player joined (" + game.player.getUUID() + ")");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); )
            if (!line.isBlank()) game.run(line).forEach(System.out::println);
        game.run("quit").forEach(System.out::println);
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }

    /** Runs one console command; returns the chat lines that arrived meanwhile, then what the command printed. */
    public List<String> run(String line) {
        int seen = client.gui.chat.size();
        List<String> printed = new ArrayList<>();
        try {
            command(line.trim(), line.trim().split(" +"), printed);
        } catch (Exception e) {
            say("Error: " + e.getMessage());
        }
        List<String> out = new ArrayList<>();
        for (Component message : client.gui.chat.subList(seen, client.gui.chat.size())) out.add(message.getString());
        out.addAll(printed);
        return out;
    }

    private void say(String text) { client.gui.addMessage(Component.literal(text)); }

    private void command(String line, String[] args, List<String> printed) throws Exception {
        ServerLevel level = server.overworld();
        Screen screen = client.gui.screen();
        switch (args[0]) {
            case "gamemode" -> {
                // Adventure mode, which the game's gamemode command accepts, is refused here.
                if (!List.of("survival", "creative", "spectator").contains(args[1])) throw new IllegalArgumentException("Unknown game mode " + args[1]);
                player.setGameMode(args[1]);
                say("Set own game mode to " + args[1]);
            }
            case "op", "deop" -> {
                player.setPermissionLevel(args[0].equals("op") ? 4 : 0);
                say(args[0].equals("op") ? "Made Player a server operator" : "Made Player no longer a server operator");
            }
            case "kill" -> {
                // Unlike the game's kill command, which targets entities that already exist, this
                // spawns a new mob of the given type two blocks east of the player, finalizes its
                // spawn as natural or spawner, and kills it at once with the player as the source.
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(args[1]));
                if (type == null || type == BuiltInRegistries.entityType("player") || type == BuiltInRegistries.entityType("item"))
                    throw new IllegalArgumentException("Unknown mob " + args[1]);
                @SuppressWarnings("unchecked") Mob mob = new Mob((EntityType<? extends Mob>) type, level);
                mob.setPos(player.getX() + 2, player.getY(), player.getZ());
                boolean spawner = args.length > 2 && args[2].equals("spawner");
                mob.finalizeSpawn(level, new DifficultyInstance(), spawner ? EntitySpawnReason.SPAWNER : EntitySpawnReason.NATURAL, null);
                mob.die(new DamageSource(player));
                say("Killed " + args[1]);
            }
            case "setblock" -> {
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(args[1]));
                if (block == null) throw new IllegalArgumentException("Unknown block " + args[1]);
                level.setBlock(pos(args, 2), block.defaultBlockState());
                say("Changed the block at " + args[2] + ", " + args[3] + ", " + args[4]);
            }
            case "place" -> {
                if (!(item(args[1]) instanceof BlockItem blockItem)) throw new IllegalArgumentException(args[1] + " cannot be placed");
                say(blockItem.place(new BlockPlaceContext(level, pos(args, 2))).consumesAction() ? "Placed " + args[1] : "Cannot place there");
            }
            case "mine" -> {
                player.mainHand = args.length > 4 && args[4].equals("hand") ? ItemStack.EMPTY : new ItemStack(item("minecraft:iron_pickaxe"));
                BlockPos pos = pos(args, 1);
                Identifier block = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock());
                say(player.gameMode.destroyBlock(pos) ? "Broke " + block : "Nothing to break there");
            }
            case "give" -> {
                int count = args.length > 2 ? Integer.parseInt(args[2]) : 1;
                ItemStack stack = new ItemStack(item(args[1]), count);
                player.getInventory().add(stack);
                // The count reported is only what fit in the inventory, since stack keeps the
                // rest; the game's give command drops the rest at the player and reports the full
                // count.
                say("Gave " + (count - stack.getCount()) + " [" + args[1] + "] to Player");
            }
            case "die" -> {
                player.die(new DamageSource(null));
                say("Player died");
            }
            case "tick" -> {
                for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) {
                    if (!client.isPaused()) server.tickServer();
                    client.tick();
                }
            }
            case "inventory" -> client.gui.setScreen(player.isCreative() ? new CreativeModeInventoryScreen() : new InventoryScreen());
            case "close" -> { if (screen != null) screen.onClose(); }
            case "screen" -> printed.addAll(client.gui.frame(-1, -1).lines());
            case "click" -> widget(screen, line.substring(5).trim(), Button.class).onPress();
            case "type" -> widget(screen, line.substring(4, line.lastIndexOf(' ')).trim(), EditBox.class).setValue(args[args.length - 1]);
            case "quit" -> {
                server.disconnect(player);
                client.player = null;
                for (var handler : ClientPlayConnectionEvents.DISCONNECT.handlers()) handler.accept(null, client);
                client.gui.setScreen(null);
                server.stop();
                say("Left the game; server stopped");
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console command " + args[0]);
                try {
                    server.runCommand(player, line.substring(1));
                } catch (CommandSyntaxException e) {
                    client.gui.addMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
                }
            }
        }
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }

    /** The visible, active widget of that type whose label starts with {@code label}. */
    private static <T extends AbstractWidget> T widget(Screen screen, String label, Class<T> type) {
        if (screen != null) for (AbstractWidget widget : screen.children())
            if (type.isInstance(widget) && widget.active && widget.getMessage().getString().startsWith(label)) return type.cast(widget);
        throw new IllegalArgumentException("No " + type.getSimpleName() + " labelled " + label);
    }
}
