package com.synodor.schematicmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synodor.schematicmarket.economy.EconomyManager;
import com.synodor.schematicmarket.economy.config.EconomyConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A start into a game directory that already holds a config with invalid values and saved balances.
 */
class EconomyRestartTest {
    @TempDir
    static Path gameDir;

    @Test
    void restartKeepsBalancesAndCorrectsTheConfigInMemory() throws Exception {
        String config = "{\"maxBalance\": -5, \"startingBalance\": -3, \"currencyItem\": \"minecraft:no_such_item\", \"itemsPerUnit\": 0}";
        Files.createDirectories(gameDir.resolve("config/schematicmarket"));
        Files.writeString(gameDir.resolve("config/schematicmarket/economy_config.json"), config);
        Files.createDirectories(gameDir.resolve("schematicmarket/data"));
        Files.writeString(gameDir.resolve("schematicmarket/data/economy.json"),
                "{\"" + class_3222.offlineUuid("Alice") + "\": 42}");

        GameSession game = GameSession.start(gameDir);

        EconomyConfig loaded = EconomyConfig.getInstance();
        assertEquals(999999999L, loaded.maxBalance);
        assertEquals(0, loaded.startingBalance);
        assertEquals("minecraft:emerald", loaded.currencyItem);
        assertEquals(1, loaded.itemsPerUnit);
        // The corrections stay in memory: the file keeps what the admin wrote.
        assertEquals(config, Files.readString(gameDir.resolve("config/schematicmarket/economy_config.json")));

        String out = game.run("join Alice", "as Alice /balance");
        assertTrue(out.contains("[Alice] §aYour balance: §f42 Emeralds"), out);
        // The join handler syncs the saved balance to the local client.
        assertEquals(42, EconomyManager.getClientBalance());

        game.run("join Bob", "/gift Bob 8", "stop");
        String saved = Files.readString(gameDir.resolve("schematicmarket/data/economy.json"));
        assertTrue(saved.contains("\"" + class_3222.offlineUuid("Bob") + "\": 8"), saved);
        assertTrue(saved.contains("\"" + class_3222.offlineUuid("Alice") + "\": 42"), saved);

        // A config the admin broke by hand loads as the defaults.
        Files.writeString(gameDir.resolve("config/schematicmarket/economy_config.json"), "{\"maxBalance\": \"lots\"}");
        assertEquals(999999999L, EconomyConfig.load().maxBalance);
    }
}
