// Stand-in for the game's DefaultedRegistry (class_7922): an unknown id gives the default entry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookups run the bootstrap first; the game does it at startup.
 */
public class class_7922<T> {
    private final Map<class_2960, T> entries = new HashMap<>();
    private final class_2960 defaultId;

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    void register(class_2960 id, T value) {
        entries.put(id, value);
    }

    public boolean method_10250(class_2960 id) {
        class_7923.bootstrap();
        return entries.containsKey(id);
    }

    public T method_10223(class_2960 id) {
        class_7923.bootstrap();
        return entries.getOrDefault(id, entries.get(defaultId));
    }
}
