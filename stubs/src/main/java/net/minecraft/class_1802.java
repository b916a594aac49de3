// Stand-in for the game's Items (class_1802): the items that are not a block's.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8687 = new class_1792(new class_2960("emerald"));
    public static final class_1792 field_8407 = new class_1792(new class_2960("paper"));
}
