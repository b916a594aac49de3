// Stand-in for the game's Text (class_2561): a literal, or a key looked up in the loaded mods' en_us.json.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class class_2561 implements Message {
    /**
     * Filled by the loader from each mod's assets/<mod id>/lang/en_us.json.
     */
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String literal;
    private final String key;

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    @Override
    public String getString() {
        return key == null ? literal : LANGUAGE.getOrDefault(key, key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2561 other && Objects.equals(literal, other.literal) && Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key);
    }
}
