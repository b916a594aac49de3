// Stand-in for the game's PlayerInventory (class_1661): 36 slots, the first nine the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public int field_7545;

    public class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    public int method_5439() {
        return main.length;
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    public class_1799 method_7391() {
        return main[field_7545];
    }

    public int method_7376() {
        for (int i = 0; i < main.length; i++) {
            if (main[i].method_7960()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Merges into stacks of the same item and NBT, then fills empty slots; what does not fit stays
     * in the given stack. True when any of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (class_1799 slot : main) {
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (moved > 0) {
                    slot.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
        int empty;
        while (!stack.method_7960() && (empty = method_7376()) != -1) {
            class_1799 placed = stack.method_7972();
            placed.method_7939(Math.min(stack.method_7947(), stack.method_7914()));
            main[empty] = placed;
            stack.method_7934(placed.method_7947());
        }
        return stack.method_7947() < before;
    }
}
