// Stand-in for the game's World (class_1937): block states by position, air where nothing is set.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public class class_1937 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> states = new TreeMap<>();

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (state.method_26215()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        return true;
    }

    /**
     * Stand-in: every block that is not air, in position order, for the console.
     */
    public Map<class_2338, class_2680> getBlockStates() {
        return states;
    }
}
