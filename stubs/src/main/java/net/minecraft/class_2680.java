// Stand-in for the game's BlockState (class_2680): a block and its property values.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public Collection<class_2769<?>> method_28501() {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        // A property the state lacks gives null here, while the game's BlockState throws
        // IllegalArgumentException.
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        // The value is not checked against the property's allowed values, which the game checks,
        // throwing IllegalArgumentException.
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    /**
     * Turns horizontal directions, and swaps the x and z axes on a quarter turn.
     */
    public class_2680 method_26186(class_2470 rotation) {
        Map<class_2769<?>, Comparable<?>> turned = new LinkedHashMap<>();
        // Every direction and axis turns, whatever the block, while the game leaves this to each
        // block's rotate, which by default keeps the state.
        values.forEach((property, value) -> {
            if (value instanceof class_2350 direction) {
                value = rotation.method_10503(direction);
            } else if (value instanceof class_2350.class_2351 axis && axis != class_2350.class_2351.field_11052
                    && rotation.swapsAxes()) {
                value = axis == class_2350.class_2351.field_11048 ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
            }
            turned.put(property, value);
        });
        return new class_2680(block, turned);
    }

    /**
     * No shape logic here: the state stays as it is.
     */
    public class_2680 method_26191(class_2350 direction, class_2680 neighborState, class_1937 world,
                                   class_2338 pos, class_2338 neighborPos) {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 other && other.block == block && other.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().method_11899() + "=" + e.getValue())
                .collect(Collectors.joining(",", "[", "]")));
    }
}
