// Stand-in for the game's Item (class_1792): an id, a name made from it, stacks of 64.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public class class_1792 {
    private final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
        class_7923.field_41178.register(id, this);
    }

    public class_2561 method_7848() {
        return class_2561.method_43470(Arrays.stream(id.method_12832().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }

    public int method_7882() {
        return 64;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
