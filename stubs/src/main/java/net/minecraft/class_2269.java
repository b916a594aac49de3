// Stand-in for the game's ButtonBlock (class_2269).
package net.minecraft;

public class class_2269 extends class_2383 {
    public static final class_2754<class_2738> field_11007 = class_2754.method_11850("face", class_2738.field_12471, class_2738.field_12475, class_2738.field_12473);

    public class_2269(String path) {
        // No powered property, unlike the game's ButtonBlock.
        super(path, field_11007, field_11177);
    }
}
