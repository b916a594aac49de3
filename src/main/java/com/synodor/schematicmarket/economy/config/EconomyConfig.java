/*
 * Holds the economy settings as public fields, read from and written to economy_config.json in a
 * schematicmarket folder under the loader's config directory using Gson. load must run first: it
 * sets the shared static INSTANCE and configFile and creates a default file when none exists. On a
 * read or parse error it falls back to in-memory defaults, and it ends with validate in every
 * case. save writes INSTANCE back to configFile, and getInstance returns whatever load last set,
 * which is null before any load.
 */
package com.synodor.schematicmarket.economy.config;

import com.synodor.schematicmarket.SchematicMarket;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Configuration for the economy system.
 */
public class EconomyConfig {
    /**
     * These initializers also serve as defaults: Gson builds the object through the no-argument
     * constructor, so keys missing from the JSON keep these values.
     */
    public long maxBalance = 999999999L;
    public long startingBalance = 0L;
    public String currencyItem = "minecraft:emerald";
    public boolean enableDailyReward = false;
    public long dailyRewardAmount = 10L;
    public DailyRewardType dailyRewardType = DailyRewardType.REAL_TIME;
    public int itemsPerUnit = 1;

    /**
     * Daily reward timing mode
     */
    public enum DailyRewardType {
        /**
         * Real-time based
         */
        REAL_TIME,
        /**
         * Minecraft time based
         */
        MINECRAFT_TIME
    }

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Shared by load, save and getInstance. Each load replaces it, so references obtained earlier
     * keep pointing at the old object.
     */
    private static EconomyConfig INSTANCE;
    private static Path configFile;

    /**
     * Loads the economy configuration.
     *
     * @return The loaded config
     */
    public static EconomyConfig load() {
        try {
            Path configDir = FabricLoader.getInstance().getConfigDir()
                    .resolve("schematicmarket");

            Files.createDirectories(configDir);
            configFile = configDir.resolve("economy_config.json");

            if (Files.exists(configFile)) {
                try (Reader reader = Files.newBufferedReader(configFile)) {
                    INSTANCE = GSON.fromJson(reader, EconomyConfig.class);
                    // An empty file parses to null
                    if (INSTANCE == null) {
                        INSTANCE = new EconomyConfig();
                    }
                    SchematicMarket.LOGGER.info("Economy config loaded from: {}", configFile);
                }
            } else {
                INSTANCE = new EconomyConfig();
                // save relies on configFile and INSTANCE, both of which are set just above. It
                // logs its own IOException, so a failed write still leaves the defaults in memory.
                save();
                SchematicMarket.LOGGER.info("Created default economy config at: {}", configFile);
            }
        } catch (IOException | JsonParseException e) {
            SchematicMarket.LOGGER.error("Failed to load economy config", e);
            // On a read or parse error, defaults are used in memory and nothing is written.
            INSTANCE = new EconomyConfig();
        }

        // Validate configuration
        INSTANCE.validate();

        // The returned object has passed validate, but corrected values are not written back; the
        // file keeps what was read until save is called.
        return INSTANCE;
    }

    /**
     * Saves the economy configuration to disk.
     */
    public static void save() {
        if (configFile == null || INSTANCE == null) {
            return;
        }

        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(INSTANCE, writer);
            SchematicMarket.LOGGER.info("Economy config saved");
        } catch (IOException e) {
            SchematicMarket.LOGGER.error("Failed to save economy config", e);
        }
    }

    /**
     * Gets the current config instance.
     *
     * @return The config instance
     */
    public static EconomyConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Validates the configuration.
     */
    private void validate() {
        // maxBalance is repaired first so that the startingBalance clamp below compares against a
        // non-negative bound. For example, maxBalance -5 with startingBalance 200 becomes
        // 999999999 and 200, while maxBalance 100 with startingBalance 200 becomes 100 and 100.
        if (maxBalance < 0) {
            maxBalance = 999999999L;
        }
        if (startingBalance < 0) {
            startingBalance = 0;
        }
        if (startingBalance > maxBalance) {
            startingBalance = maxBalance;
        }

        // Validate currency item is a valid item ID
        class_2960 itemId = class_2960.method_12829(currencyItem);
        // A null from method_12829 or an id missing from the registry both fall back to the
        // emerald id.
        if (itemId == null || !class_7923.field_41178.method_10250(itemId)) {
            SchematicMarket.LOGGER.warn("Invalid currency item '{}', using emerald", currencyItem);
            currencyItem = "minecraft:emerald";
        }

        if (dailyRewardAmount < 0) {
            dailyRewardAmount = 0;
        }

        // Gson can leave this field null when the JSON holds null or an unknown enum name.
        if (dailyRewardType == null) {
            dailyRewardType = DailyRewardType.REAL_TIME;
        }

        if (itemsPerUnit < 1) {
            itemsPerUnit = 1;
        }
    }

    /**
     * Gets the localized name of the currency item.
     *
     * @return The currency name
     */
    public String getCurrencyName() {
        // Repeats the id check from validate, so a valid name is still returned if currencyItem
        // was changed after loading; otherwise the method returns the literal Emerald.
        class_2960 itemId = class_2960.method_12829(currencyItem);
        if (itemId != null && class_7923.field_41178.method_10250(itemId)) {
            return class_7923.field_41178.method_10223(itemId).method_7848().getString();
        }
        return "Emerald";
    }
}
