// Stand-in for the game's SlabBlock (class_2482).
package net.minecraft;

public class class_2482 extends class_2248 {
    public static final class_2754<class_2771> field_11501 = class_2754.method_11850("type", class_2771.field_12681, class_2771.field_12679, class_2771.field_12682);

    public class_2482(String path) {
        // No waterlogged property, unlike the game's SlabBlock.
        super(path, field_11501);
    }
}
