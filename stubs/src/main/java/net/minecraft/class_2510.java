// Stand-in for the game's StairsBlock (class_2510).
package net.minecraft;

public class class_2510 extends class_2248 {
    public static final class_2753 field_11571 = class_2741.field_12481;
    public static final class_2754<class_2760> field_11572 = class_2754.method_11850("half", class_2760.field_12617, class_2760.field_12619);

    public class_2510(String path) {
        // No shape or waterlogged property, unlike the game's StairsBlock.
        super(path, field_11571, field_11572);
    }
}
