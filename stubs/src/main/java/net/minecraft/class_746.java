// Stand-in for the game's ClientPlayerEntity (class_746): the local player as the client sees it.
package net.minecraft;

import java.io.PrintStream;

public class class_746 extends class_1657 {
    public class_746(class_3222 serverPlayer, PrintStream out) {
        super(null, serverPlayer.method_5667(), serverPlayer.method_5477().getString(), out);
    }
}
