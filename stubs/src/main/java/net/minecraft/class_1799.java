// Stand-in for the game's ItemStack (class_1799): item, count, NBT and custom name.
package net.minecraft;

import java.util.Objects;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;
    private class_2561 customName;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_2246.field_10124.method_8389() || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_2246.field_10124.method_8389() : item;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    /**
     * The name is kept in its own field here, while the game's ItemStack writes it into the
     * display tag of the stack's NBT, so method_7969 never shows it.
     */
    public class_1799 method_7977(class_2561 name) {
        this.customName = name;
        return this;
    }

    public class_1799 method_7972() {
        // An empty stack is copied too, where the game returns field_8037.
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.method_10553();
        copy.customName = customName;
        return copy;
    }

    /**
     * Same item, NBT and custom name.
     */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt)
                && Objects.equals(a.customName, b.customName);
    }

    @Override
    public String toString() {
        return method_7909() + " x" + count
                + (customName == null ? "" : " \"" + customName.getString() + "\"")
                + (nbt == null ? "" : " " + nbt);
    }
}
