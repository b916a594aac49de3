/*
 * Loads the bundled en_us language JSON once into a static key-to-text map and serves lookups from
 * it. initialize sets the flag only after a successful load, so a missing file or an exception
 * leaves it false and a later call tries again. translate falls back to the key itself, so a
 * missing or not-yet-loaded entry shows the raw key.
 */
package com.synodor.schematicmarket.util;

import com.synodor.schematicmarket.SchematicMarket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslationManager {
    private static final Map<String, String> translations = new HashMap<>();
    private static boolean initialized = false;

    public static void initialize() {
        if (initialized) return;

        try (InputStream stream = TranslationManager.class.getResourceAsStream("/assets/schematicmarket/lang/en_us.json")) {
            if (stream != null) {
                JsonObject json = new Gson().fromJson(
                        new InputStreamReader(stream, StandardCharsets.UTF_8),
                        JsonObject.class
                );

                for (String key : json.keySet()) {
                    translations.put(key, json.get(key).getAsString());
                }

                SchematicMarket.LOGGER.info("Loaded {} translations", translations.size());
                initialized = true;
            } else {
                SchematicMarket.LOGGER.warn("Could not find language file");
            }
        } catch (Exception e) {
            SchematicMarket.LOGGER.error("Failed to load translations", e);
        }
    }

    public static String translate(String key, Object... args) {
        String translation = translations.getOrDefault(key, key);
        // Formatting runs only when arguments are given, so text containing % comes back unchanged
        // without them. With arguments, "Cost: %d" and 5 give "Cost: 5".
        if (args.length > 0) {
            translation = String.format(translation, args);
        }
        return translation;
    }

    public static boolean hasTranslation(String key) {
        return translations.containsKey(key);
    }
}
