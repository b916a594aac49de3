// Stand-in for the game's Registries (class_7923): blocks and items.
package net.minecraft;

import java.util.Objects;

public class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>(new class_2960("air"));
    public static final class_7922<class_1792> field_41178 = new class_7922<>(new class_2960("air"));

    /**
     * The game's bootstrap: every block and item is registered before the first lookup.
     */
    static void bootstrap() {
        Objects.requireNonNull(class_2246.field_10124);
        Objects.requireNonNull(class_1802.field_8687);
    }
}
