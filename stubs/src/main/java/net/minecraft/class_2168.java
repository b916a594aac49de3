// Stand-in for the game's ServerCommandSource (class_2168): a player or the server console.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    /**
     * The console has permission level 4; a player has its own level.
     */
    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        this.level = player == null ? 4 : player.getPermissionLevel();
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /**
     * The broadcastToOps flag is ignored, while the game's ServerCommandSource also relays the
     * feedback to operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        send(feedbackSupplier.get().getString());
    }

    public void method_9213(class_2561 message) {
        send("error: " + message.getString());
    }

    private void send(String text) {
        if (player == null) {
            server.out().println("[console] " + text);
        } else {
            player.method_7353(class_2561.method_43470(text), false);
        }
    }

    public class_1297 method_9228() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
