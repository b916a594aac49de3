// Stand-in for the game's DoorBlock (class_2323).
package net.minecraft;

public class class_2323 extends class_2248 {
    public static final class_2753 field_10938 = class_2741.field_12481;
    public static final class_2754<class_2756> field_10946 = class_2754.method_11850("half", class_2756.field_12607, class_2756.field_12609);
    public static final class_2754<class_2750> field_10941 = class_2754.method_11850("hinge", class_2750.field_12588, class_2750.field_12586);
    public static final class_2746 field_10945 = class_2746.method_11825("open");

    public class_2323(String path) {
        // No powered property, unlike the game's DoorBlock.
        super(path, field_10938, field_10946, field_10941, field_10945);
    }
}
