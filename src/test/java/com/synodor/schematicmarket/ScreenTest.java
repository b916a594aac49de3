package com.synodor.schematicmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synodor.schematicmarket.economy.EconomyManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The catalog and detail screens, driven by key presses, clicks and scrolls as the console does
 * them. The screen is 480x270, so both panels start at 142,54.
 */
class ScreenTest {
    static final List<String> DECOR = List.of("Arch", "Bench", "Column", "Dock", "Fence", "Gate", "Hedge", "Well");

    @TempDir
    static Path gameDir;
    static GameSession game;

    @BeforeAll
    static void start() throws Exception {
        // Eight constructions in "Decor" come before the builtin Starter Hut in "Houses": two pages.
        Path constructions = gameDir.resolve("config/schematicmarket/constructions");
        for (String name : DECOR) {
            Path dir = Files.createDirectories(constructions.resolve(name.toLowerCase()));
            SchematicFiles.sponge(dir.resolve("construction.schem"), 1, 1, 1, Map.of("minecraft:stone", 0), new byte[1]);
            Files.writeString(dir.resolve("info.json"), "{\"name\": \"" + name + "\", \"category\": \"Decor\","
                    + " \"description\": \"Supercalifragilisticexpialidocious " + name + "\"}");
        }
        game = GameSession.start(gameDir);
        game.run("join Alice");
    }

    @Test
    void keyCAsksForTheBalanceAndOpensTheCatalog() {
        game.run("/balance_set Alice 30");
        // A client whose balance is out of date gets it from the server with the key press.
        EconomyManager.setClientBalance(0);
        String out = game.run("key C", "screen");
        GameSession.assertLines(out, "[screen] CatalogScreen", "[text 146,61] Schematic Market", "[text 292,61] 30",
                "[text 148,124] Arch", "[text 148,134] 1", "[text 289,124] Dock", "[text 148,186] Fence",
                "[text 289,186] Well");
        assertFalse(out.contains("Starte..."), out);
    }

    @Test
    void catalogPagesStayInBoundsAndSlotsOpenTheirDetail() {
        // Previous on the first page does nothing; next shows the second page, where next does nothing.
        String out = game.run("key C", "click 220 205", "click 245 205", "click 245 205", "screen");
        GameSession.assertLines(out, "[text 148,124] Starte...", "[text 148,134] 12");
        assertFalse(out.contains("Arch"), out);
        out = game.run("click 220 205", "screen");
        GameSession.assertLines(out, "[text 148,124] Arch");
        // Slot 0 spans 148 to 189 across: its edges decide the hit.
        assertTrue(game.run("click 147 85", "click 190 85", "screen").contains("[screen] CatalogScreen"));
        out = game.run("click 189 85", "screen");
        GameSession.assertLines(out, "[screen] ConstructionDetailScreen", "[text 246,82] Arch",
                // A word too wide for a line is cut and kept alone.
                "[text 247,117] Supercalifragilist", "[text 247,124] Arch");
    }

    @Test
    void detailShowsTheConstructionScrollsAndGoesBack() {
        String out = game.run("key C", "click 245 205", "click 150 85", "screen");
        GameSession.assertLines(out, "[screen] ConstructionDetailScreen", "[text 146,61] < Back", "[text 246,82] Starter Hut",
                "[text 246,94] Houses", "[text 246,103] By Synodor", "[text 246,110] Size: 5x4x5",
                "[text 247,117] A small", "[text 297,169] ↕ 1/9", "[text 147,178] Rotation:", "[text 189,178] §n0°",
                "[text 217,178] 90°", "[text 245,178] 180°", "[text 273,178] 270°", "[text 226,197] 12 💎");
        // Nine lines, seven shown: the scroll stays between the first and the third line.
        GameSession.assertLines(game.run("scroll 250 120 1", "screen"), "[text 297,169] ↕ 1/9");
        GameSession.assertLines(game.run("scroll 250 120 -1", "scroll 250 120 -1", "scroll 250 120 -1", "scroll 100 120 1", "screen"),
                "[text 297,169] ↕ 3/9", "[text 247,117] with a plank");
        GameSession.assertLines(game.run("click 220 180", "screen"), "[text 189,178] 0°", "[text 217,178] §n90°");
        GameSession.assertLines(game.run("click 150 62", "screen"), "[screen] CatalogScreen");
    }

    @Test
    void purchaseButtonBuysWithTheChosenRotation() {
        game.run("/balance_set Alice 5", "key C", "click 245 205", "click 150 85", "click 276 180");
        // Too little balance: the click does nothing.
        String out = game.run("click 200 200", "screen");
        GameSession.assertLines(out, "[screen] ConstructionDetailScreen", "[text 292,61] 5");
        // A sync while the screen is open shows at once.
        GameSession.assertLines(game.run("/gift Alice 20", "screen"), "[text 292,61] 25");
        out = game.run("click 200 200", "screen", "inv Alice");
        GameSession.assertLines(out, "[Alice] §a✓ Purchased Starter Hut for 12", "[screen] CatalogScreen", "[text 292,61] 13",
                "[inv Alice] 0 minecraft:paper x1 \"§6Starter Hut §7[270°]\" {ConstructionId:\"starter_hut\",Rotation:3,IsConstruction:1b}");
        assertEquals(13, EconomyManager.getClientBalance());
    }
}
