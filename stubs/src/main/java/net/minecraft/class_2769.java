// Stand-in for the game's Property (class_2769): a name and its values, parsed by their ids.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String method_11899() {
        return name;
    }

    public List<T> method_11898() {
        return values;
    }

    public Optional<T> method_11900(String value) {
        return values.stream().filter(v -> v.toString().equals(value)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
