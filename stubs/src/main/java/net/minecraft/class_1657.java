// Stand-in for the game's PlayerEntity (class_1657): inventory, game mode and chat.
package net.minecraft;

import java.io.PrintStream;
import java.util.UUID;

public class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();
    private final PrintStream out;
    private boolean creative;

    public class_1657(class_1937 world, UUID uuid, String name, PrintStream out) {
        super(world, uuid, name);
        this.out = out;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : class_1799.field_8037;
    }

    /**
     * Only prints; the game drops an item entity.
     */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        out.println("[" + method_5477().getString() + "] dropped " + stack);
    }

    public boolean method_7337() {
        return creative;
    }

    /**
     * Stand-in for a game mode change between survival and creative.
     */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /**
     * Ignores overlay, which the game shows above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        out.println("[" + method_5477().getString() + "] " + message.getString());
    }
}
