/*
 * Keeps each player's balance in an in-memory map keyed by UUID and mirrors the whole map to a
 * JSON file. initialize must run first: it copies the limits from EconomyConfig, sets the data
 * file and loads any saved balances, and until then every save does nothing. Each successful
 * change rewrites the file, and a server-stopping listener saves once more. A separate static
 * value holds a balance for client-side display and stays apart from the server map.
 */
package com.synodor.schematicmarket.economy;

import com.synodor.schematicmarket.SchematicMarket;
import com.synodor.schematicmarket.economy.config.EconomyConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Manages player currency balances
 * Stores data in JSON format
 */
public class EconomyManager {
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static EconomyManager INSTANCE;
    private final Map<UUID, Long> playerBalances = new HashMap<>();
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private Path dataFile;
    private boolean stopListenerRegistered;
    /**
     * These defaults apply only until initialize copies the configured values over them.
     */
    private long maxBalance = 999999999L;
    private long startingBalance = 0L;

    private EconomyManager() {
        // Singleton
    }

    public static EconomyManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EconomyManager();
        }
        return INSTANCE;
    }

    /**
     * Initialize the economy system
     */
    public void initialize(MinecraftServer server) {
        // Load config
        EconomyConfig config = EconomyConfig.load();
        this.maxBalance = config.maxBalance;
        this.startingBalance = config.startingBalance;

        // Set up data file
        Path dataDir = server.method_3831().toPath().resolve("schematicmarket").resolve("data");
        try {
            Files.createDirectories(dataDir);
            // If creating the directory throws, dataFile stays null, so later saves are skipped
            // while balances still change in memory.
            this.dataFile = dataDir.resolve("economy.json");
            loadData();

            SchematicMarket.LOGGER.info("Economy system initialized");
            SchematicMarket.LOGGER.info("Currency: {}", config.getCurrencyName());
            SchematicMarket.LOGGER.info("Max Balance: {}", maxBalance);
            SchematicMarket.LOGGER.info("Starting Balance: {}", startingBalance);
        } catch (IOException e) {
            SchematicMarket.LOGGER.error("Failed to initialize economy system", e);
        }

        // Save on server stop; registered once, as initialize runs on every server start
        if (!stopListenerRegistered) {
            ServerLifecycleEvents.SERVER_STOPPING.register(this::saveData);
            stopListenerRegistered = true;
        }
    }

    /**
     * Get player's balance
     */
    public long getBalance(UUID playerUuid) {
        // An unknown player reads as startingBalance without being stored, so changing
        // startingBalance also changes what such players see.
        return playerBalances.getOrDefault(playerUuid, startingBalance);
    }

    /**
     * Set player's balance
     */
    public void setBalance(UUID playerUuid, long amount) {
        // Clamp to valid range
        if (amount < 0) amount = 0;
        // For example, with maxBalance 1000, setBalance(-5) stores 0 and setBalance(1500) stores
        // 1000.
        if (amount > maxBalance) amount = maxBalance;

        playerBalances.put(playerUuid, amount);
        saveData(null);
    }

    /**
     * Add to player's balance
     */
    public boolean addBalance(UUID playerUuid, long amount) {
        if (amount <= 0) {
            return false;
        }

        long currentBalance = getBalance(playerUuid);
        // An unknown player starts from startingBalance. The sum is capped rather than rejected,
        // so with a maximum of 1000 and a balance of 990, adding 50 stores 1000 and still returns
        // true.
        long newBalance = currentBalance + amount;

        // Check max balance
        if (newBalance > maxBalance) {
            newBalance = maxBalance;
        }

        playerBalances.put(playerUuid, newBalance);
        saveData(null);
        return true;
    }

    /**
     * Remove from player's balance
     */
    public boolean removeBalance(UUID playerUuid, long amount) {
        if (amount <= 0) {
            return false;
        }

        long currentBalance = getBalance(playerUuid);

        // Check if player has enough
        if (currentBalance < amount) {
            // Unlike addBalance, a short balance rejects the whole amount and stores nothing.
            return false;
        }

        long newBalance = currentBalance - amount;
        playerBalances.put(playerUuid, newBalance);
        saveData(null);
        return true;
    }

    /**
     * Transfer currency between players
     */
    public boolean transferBalance(UUID fromPlayer, UUID toPlayer, long amount) {
        if (amount <= 0) {
            return false;
        }

        // The sender's balance is checked once here, and the removal and the addition then each
        // save on their own, so the file is written twice. The receiver's new balance is capped at
        // maxBalance like any other deposit.
        long fromBalance = getBalance(fromPlayer);

        // Check if sender has enough
        if (fromBalance < amount) {
            return false;
        }

        // Remove from sender
        removeBalance(fromPlayer, amount);

        // Add to receiver (with max balance check)
        addBalance(toPlayer, amount);

        return true;
    }

    /**
     * Check if player can afford an amount
     */
    public boolean hasBalance(UUID playerUuid, long amount) {
        return getBalance(playerUuid) >= amount;
    }

    /**
     * Load economy data from JSON file
     */
    private void loadData() {
        if (dataFile == null || !Files.exists(dataFile)) {
            SchematicMarket.LOGGER.info("No economy data found, starting fresh");
            return;
        }

        try (Reader reader = Files.newBufferedReader(dataFile)) {
            Type type = new TypeToken<Map<UUID, Long>>(){}.getType();
            // Gson returns null for an empty file, which leaves the map as it was; otherwise the
            // file's contents replace the whole map. Malformed JSON raises an unchecked exception
            // that this catch does not handle.
            Map<UUID, Long> loadedData = gson.fromJson(reader, type);

            if (loadedData != null) {
                playerBalances.clear();
                playerBalances.putAll(loadedData);
                SchematicMarket.LOGGER.info("Loaded economy data for {} players", playerBalances.size());
            }
        } catch (IOException e) {
            SchematicMarket.LOGGER.error("Failed to load economy data", e);
        }
    }

    /**
     * Save economy data to JSON file
     */
    private void saveData(MinecraftServer server) {
        // Every change calls this with null, and the stopping listener passes the server, but the
        // argument is never read.
        if (dataFile == null) {
            return;
        }

        try (Writer writer = Files.newBufferedWriter(dataFile)) {
            gson.toJson(playerBalances, writer);
        } catch (IOException e) {
            SchematicMarket.LOGGER.error("Failed to save economy data", e);
        }
    }

    // Getters/Setters
    public long getMaxBalance() {
        return maxBalance;
    }

    public void setMaxBalance(long maxBalance) {
        // Changing the cap does not touch balances already above it; only later writes are
        // clamped.
        this.maxBalance = maxBalance;
    }

    public long getStartingBalance() {
        return startingBalance;
    }

    public void setStartingBalance(long startingBalance) {
        this.startingBalance = startingBalance;
    }

    /**
     * For client-side display
     */
    private static long clientBalance = 0;

    /**
     * Static and separate from the per-player map, so this value is never saved or loaded and
     * setting it leaves server balances untouched.
     */
    public static void setClientBalance(long balance) {
        clientBalance = balance;
    }

    public static long getClientBalance() {
        return clientBalance;
    }
}
