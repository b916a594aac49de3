// Stand-in for the game's PillarBlock (class_2465).
package net.minecraft;

public class class_2465 extends class_2248 {
    public static final class_2754<class_2350.class_2351> field_11459 = class_2754.method_11850("axis", class_2350.class_2351.field_11052, class_2350.class_2351.field_11048, class_2350.class_2351.field_11051);

    public class_2465(String path) {
        super(path, field_11459);
    }
}
