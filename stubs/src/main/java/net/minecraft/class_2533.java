// Stand-in for the game's TrapdoorBlock (class_2533).
package net.minecraft;

public class class_2533 extends class_2383 {
    public static final class_2754<class_2760> field_11625 = class_2754.method_11850("half", class_2760.field_12617, class_2760.field_12619);
    public static final class_2746 field_11631 = class_2746.method_11825("open");

    public class_2533(String path) {
        // No powered or waterlogged property, unlike the game's TrapdoorBlock.
        super(path, field_11177, field_11625, field_11631);
    }
}
