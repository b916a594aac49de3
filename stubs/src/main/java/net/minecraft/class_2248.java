// Stand-in for the game's Block (class_2248): a registry id, its properties and its item.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    private final class_2960 id;
    private final class_2680 defaultState;
    private final class_1792 item;

    /**
     * Registers the block and an item for it; each property starts at its first value.
     */
    public class_2248(String path, class_2769<?>... properties) {
        this.id = new class_2960(path);
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) {
            values.put(property, property.method_11898().get(0));
        }
        this.defaultState = new class_2680(this, values);
        this.item = new class_1792(id);
        class_7923.field_41175.register(id, this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public String method_9539() {
        return "block." + id.method_12836() + "." + id.method_12832();
    }

    public class_1792 method_8389() {
        return item;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
