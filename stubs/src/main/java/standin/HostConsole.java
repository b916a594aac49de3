// Stand-in for the game itself: a console that boots the mod from fabric.mod.json and plays Minecraft's part, line by line.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Runs the mod from typed lines, playing the game's part only as far as each line asks: the client
 * ticks once after each key line rather than continuously, a screen renders only on a screen line,
 * and datagen runs only on demand. Startup fires SERVER_STARTING but never SERVER_STARTED, and
 * stop fires only SERVER_STOPPING. The use line turns the player and fires only UseItemCallback,
 * skipping the block-use step that a right click on a block takes in the game. The give line
 * splits counts into stacks of 64 whatever the item, while the game's /give caps each stack at the
 * item's own maximum.
 */
public final class HostConsole {
    private final PrintStream out;
    private final class_310 client = class_310.method_1551();
    private MinecraftServer server;
    private int mouseX = -1;
    private int mouseY = -1;

    public HostConsole(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        HostConsole console = new HostConsole(System.out);
        console.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!console.handle(line)) {
                return;
            }
        }
        console.handle("stop");
    }

    /**
     * Calls the main and client entrypoints, registers commands, starts the server and prints ready.
     */
    public void start() {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, class_2170.class_5364.field_25421);
        server = new MinecraftServer(loader.getGameDir().toFile(), dispatcher, out);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        out.println("ready");
    }

    /**
     * Runs one typed line; false once the line was stop.
     */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "op" -> player(words[1]).setPermissionLevel(4);
                case "as" -> command(player(words[1]), line.substring(line.indexOf('/') + 1));
                case "give" -> give(player(words[1]), words[2], Integer.parseInt(words[3]));
                case "inv" -> inventory(player(words[1]));
                case "select" -> player(words[1]).method_31548().field_7545 = Integer.parseInt(words[2]);
                case "setblock" -> server.method_30002().method_8652(position(words, 1),
                        class_7923.field_41175.method_10223(new class_2960(words[4])).method_9564(), 3);
                case "use" -> use(player(words[1]), position(words, 2), class_2350.method_10168(words[5]));
                case "blocks" -> server.method_30002().getBlockStates().forEach((pos, state) -> out.println(pos + " " + state));
                case "key" -> {
                    class_304.onKeyPressed(Character.toUpperCase(words[1].charAt(0)));
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
                case "screen" -> screen();
                case "click" -> {
                    mouse(words);
                    if (client.field_1755 != null) {
                        client.field_1755.method_25402(mouseX, mouseY, 0);
                    }
                }
                case "scroll" -> {
                    mouse(words);
                    if (client.field_1755 != null) {
                        client.field_1755.method_25401(mouseX, mouseY, Double.parseDouble(words[3]));
                    }
                }
                case "datagen" -> FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                        .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(new FabricDataGenerator()));
                case "stop" -> {
                    ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                    out.println("stopped");
                    return false;
                }
                default -> {
                    if (line.startsWith("/")) {
                        command(null, line.substring(1));
                    } else if (!line.isBlank()) {
                        out.println("[console] error: unknown line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("[console] error: " + e.getMessage());
        }
        return true;
    }

    private class_3222 player(String name) {
        class_3222 player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " online");
        }
        return player;
    }

    private static class_2338 position(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /**
     * The first player to join is the local client's player.
     */
    private void join(String name) {
        class_3222 player = new class_3222(server, name);
        server.getPlayers().add(player);
        if (client.field_1724 == null) {
            client.join(server, new class_746(player, out));
        }
        out.println("[console] " + name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
    }

    private void command(class_3222 player, String command) {
        class_2168 source = new class_2168(server, player);
        try {
            server.getCommandDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    /**
     * The game's /give: full stacks first, each into the inventory.
     */
    private void give(class_3222 player, String item, int count) {
        class_2960 id = new class_2960(item);
        if (!class_7923.field_41178.method_10250(id)) {
            throw new IllegalArgumentException("Unknown item '" + id + "'");
        }
        for (int left = count; left > 0; left -= 64) {
            player.method_31548().method_7394(new class_1799(class_7923.field_41178.method_10223(id), Math.min(left, 64)));
        }
        out.println("[console] Gave " + count + " " + item + " to " + player.method_5477().getString());
    }

    private void inventory(class_3222 player) {
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (!inventory.method_5438(slot).method_7960()) {
                out.println("[inv " + player.method_5477().getString() + "] " + slot + " " + inventory.method_5438(slot));
            }
        }
    }

    private void use(class_3222 player, class_2338 pos, class_2350 side) {
        player.lookAt(pos, side);
        UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808);
    }

    private void screen() {
        class_437 screen = client.field_1755;
        out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            class_332 context = new class_332();
            screen.method_25394(context, mouseX, mouseY, 0);
            context.getTexts().forEach(out::println);
        }
    }

    private void mouse(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
    }
}
