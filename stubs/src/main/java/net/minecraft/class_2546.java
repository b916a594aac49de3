// Stand-in for the game's WallBannerBlock (class_2546).
package net.minecraft;

public class class_2546 extends class_2248 {
    public static final class_2753 field_11722 = class_2741.field_12481;

    public class_2546(String path) {
        super(path, field_11722);
    }
}
