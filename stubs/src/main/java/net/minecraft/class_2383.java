// Stand-in for the game's HorizontalFacingBlock (class_2383).
package net.minecraft;

public class class_2383 extends class_2248 {
    public static final class_2753 field_11177 = class_2741.field_12481;

    public class_2383(String path, class_2769<?>... properties) {
        super(path, properties);
    }
}
