// Stand-in for the game's MinecraftClient (class_310): the local client of the integrated server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_437 field_1755;
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private MinecraftServer server;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /**
     * The console is one thread, so a task runs at once.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 480, 270);
        }
    }

    public MinecraftServer method_1576() {
        return server;
    }

    /**
     * Stand-in: joins this client to the integrated server with the given player.
     */
    public void join(MinecraftServer server, class_746 player) {
        this.server = server;
        this.field_1724 = player;
    }
}
