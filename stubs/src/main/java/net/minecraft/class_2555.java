// Stand-in for the game's WallTorchBlock (class_2555).
package net.minecraft;

public class class_2555 extends class_2527 {
    public static final class_2753 field_11731 = class_2741.field_12481;

    public class_2555(String path) {
        super(path, field_11731);
    }
}
