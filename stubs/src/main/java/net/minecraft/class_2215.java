// Stand-in for the game's BannerBlock (class_2215).
package net.minecraft;

public class class_2215 extends class_2248 {
    public static final class_2758 field_9924 = class_2758.method_11867("rotation", 0, 15);

    public class_2215(String path) {
        super(path, field_9924);
    }
}
