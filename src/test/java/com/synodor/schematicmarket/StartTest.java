/*
 * Starts a game session in a temporary directory and checks the path from startup to a player's
 * commands: the starter hut loads with its price, the economy config names emerald as currency,
 * and a joined player's balance, key press and screen print the expected lines. It then checks
 * that datagen prints nothing and adds or removes no file, and that stop reports the session
 * stopped.
 */
package com.synodor.schematicmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synodor.schematicmarket.construction.Construction;
import com.synodor.schematicmarket.construction.ConstructionLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    /**
     * Static, so JUnit makes this directory once for the class and shares it.
     */
    @TempDir
    static Path gameDir;

    @Test
    void startsFromTheEntrypointsAndServesAJoinedPlayer() throws Exception {
        GameSession game = GameSession.start(gameDir);

        Construction hut = ConstructionLoader.getConstruction("starter_hut");
        assertEquals("Starter Hut", hut.getName());
        assertEquals(12, hut.getFinalPrice());
        assertTrue(Files.readString(gameDir.resolve("config/schematicmarket/economy_config.json"))
                .contains("\"currencyItem\": \"minecraft:emerald\""));
        // The example folder is written only when nothing else loaded, and the builtin hut did.
        assertTrue(Files.isDirectory(gameDir.resolve("config/schematicmarket/constructions")));
        assertFalse(Files.exists(gameDir.resolve("config/schematicmarket/constructions/example_construction")));

        String out = game.run("join Alice", "as Alice /balance", "key C", "screen");
        assertTrue(out.contains("[Alice] §aYour balance: §f0 Emeralds"), out);
        assertTrue(out.contains("[screen] CatalogScreen"), out);
        assertTrue(out.contains("] Starte..."), out);
        assertTrue(out.contains("] 12"), out);

        // Sorted listings are compared because Files.walk gives no fixed order within a folder;
        // only added or removed paths are caught, not changed contents.
        List<Path> before = files();
        assertEquals("", game.run("datagen"));
        assertEquals(before, files());
        assertTrue(game.run("stop").contains("stopped"));
    }

    private static List<Path> files() throws Exception {
        try (Stream<Path> paths = Files.walk(gameDir)) {
            return paths.sorted().toList();
        }
    }
}
