// Stand-in for the game's MinecraftServer: run directory, players, one world and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Players sit in a bare list with name and uuid lookups, where the game keeps them in its player
 * manager; there is only one world.
 */
public class MinecraftServer {
    private final File runDirectory;
    private final CommandDispatcher<class_2168> dispatcher;
    private final PrintStream out;
    private final class_3218 world = new class_3218();
    private final List<class_3222> players = new ArrayList<>();

    public MinecraftServer(File runDirectory, CommandDispatcher<class_2168> dispatcher, PrintStream out) {
        this.runDirectory = runDirectory;
        this.dispatcher = dispatcher;
        this.out = out;
    }

    public File method_3831() {
        return runDirectory;
    }

    /**
     * The console is one thread, so the task runs at once.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public class_3218 method_30002() {
        return world;
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    public List<class_3222> getPlayers() {
        return players;
    }

    public class_3222 getPlayer(String name) {
        return players.stream().filter(p -> p.method_5477().getString().equals(name)).findFirst().orElse(null);
    }

    public class_3222 getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Where chat and console lines go.
     */
    public PrintStream out() {
        return out;
    }
}
