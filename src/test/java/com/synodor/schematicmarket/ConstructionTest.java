/*
 * Builds a constructions folder under a temporary game directory with four cases: a valid
 * construction in both schematic formats, one that overrides the builtin starter_hut, one with no
 * schematic and one with unparsable info.json. It starts one game session on that folder and
 * checks loading, the inspect command, buying by packet, placing by paper and the schematic
 * inspectors. All tests share the session, so balances, inventories and placed blocks carry over,
 * and each test first sets the balance or slot it depends on.
 */
package com.synodor.schematicmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synodor.schematicmarket.construction.Construction;
import com.synodor.schematicmarket.construction.ConstructionLoader;
import com.synodor.schematicmarket.debug.SchematicInspector;
import com.synodor.schematicmarket.economy.EconomyManager;
import com.synodor.schematicmarket.network.PurchaseConstructionC2SPacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Custom constructions in the config folder, inspected, bought and placed. Alice, the first to
 * join, is the local client's player and the buyer.
 */
class ConstructionTest {
    @TempDir
    static Path gameDir;
    static GameSession game;
    static Path cabinSchem;
    static Path hutSchematic;

    @BeforeAll
    static void start() throws Exception {
        Path constructions = Files.createDirectories(gameDir.resolve("config/schematicmarket/constructions"));
        // 3x1x2 in y, z, x order: stone, stairs, air / log, wall torch, stone. Stone's id 200 takes two varint bytes.
        Path cabin = Files.createDirectories(constructions.resolve("cabin"));
        // The two bytes 0xC8, 1 read as a varint give 0x48 + 1 × 128 = 200. The eight bytes
        // therefore hold six ids, one for each of the 3 × 1 × 2 = 6 cells.
        cabinSchem = SchematicFiles.sponge(cabin.resolve("construction.schem"), 3, 1, 2,
                Map.of("minecraft:air", 0, "minecraft:stone", 200, "minecraft:oak_stairs[facing=east,half=top]", 2,
                        "minecraft:oak_log[axis=x]", 3, "minecraft:wall_torch[facing=north]", 4),
                new byte[] {(byte) 0xC8, 1, 2, 0, 3, 4, (byte) 0xC8, 1});
        // A one-cell legacy file sits beside the .schem. The first test expects width 3, which
        // only the .schem has.
        SchematicFiles.legacy(cabin.resolve("construction.schematic"), 1, 1, 1, new byte[] {1}, new byte[1]);
        Files.writeString(cabin.resolve("info.json"), "{\"name\": \"Cabin\", \"category\": \"Houses\", \"price_multiplier\": 2.5}");
        // Replaces the builtin starter_hut: stone, stairs (data 6), a button with data 0 and one with 5,
        // a chest facing east (5), a door's lower half (east, open: 4) under its upper half (right hinge: 9).
        Path hut = Files.createDirectories(constructions.resolve("starter_hut"));
        hutSchematic = SchematicFiles.legacy(hut.resolve("construction.schematic"), 6, 2, 1,
                new byte[] {1, 53, 77, 77, 54, 64, 0, 0, 0, 0, 0, 64}, new byte[] {0, 6, 0, 5, 5, 4, 0, 0, 0, 0, 0, 9});
        Files.writeString(hut.resolve("info.json"), "{\"name\": \"Server Hut\"}");
        // An info.json with no schematic beside it. The loader is expected to drop this folder.
        Files.writeString(Files.createDirectories(constructions.resolve("no_schematic")).resolve("info.json"), "{}");
        Path broken = Files.createDirectories(constructions.resolve("broken"));
        Files.copy(cabinSchem, broken.resolve("construction.schem"));
        // Cut-off JSON next to a readable schematic, so only the metadata makes this folder fail.
        Files.writeString(broken.resolve("info.json"), "{\"name\": ");

        game = GameSession.start(gameDir);
        // The two stone blocks are the targets the paper tests click on. Pete is never made an
        // operator, which the inspect test relies on.
        game.run("join Alice", "join Pete", "setblock 0 0 0 stone", "setblock 10 0 0 stone");
    }

    @Test
    void loadsConfigConstructionsOverTheBuiltinOnes() {
        Construction cabin = ConstructionLoader.getConstruction("cabin");
        // The .schem is taken over the .schematic beside it.
        assertEquals(3, cabin.getWidth());
        assertEquals("Houses", cabin.getCategory());
        assertEquals("Unknown", cabin.getAuthor());
        // 0.8 for the blocks rounds up to 1, times 2.5 rounds up to 3.
        assertEquals(3, cabin.getFinalPrice());
        assertEquals("Server Hut", ConstructionLoader.getConstruction("starter_hut").getName());
        assertNull(ConstructionLoader.getConstruction("no_schematic"));
        assertNull(ConstructionLoader.getConstruction("broken"));
        // Only cabin and starter_hut count. The two bad folders add nothing, and the custom
        // starter_hut replaces the builtin one instead of adding a second entry.
        assertEquals(2, ConstructionLoader.getAllConstructions().size());
    }

    @Test
    void inspectShowsThePriceBreakdownToAdmins() {
        // Pete lacks permission, so the command is unknown to him. The console then inspects
        // cabin, and fails on an id that is not loaded.
        String out = game.run("as Pete /sm_inspect cabin", "/sm_inspect cabin", "/sm_inspect nope");
        assertTrue(out.startsWith("[Pete] error: Unknown or incomplete command\n[console] === PRICE INSPECTION: Cabin ===\n"), out);
        // Five non-air blocks: two stone, the stairs, the log and the torch, all in the cheap
        // band.
        assertTrue(out.contains("[console]   Cheap (0.02-0.05): 5 blocks (100.0%)\n"), out);
        assertTrue(out.contains("[console]   stone x2 @ 0.02 = 0.20\n"), out);
        assertTrue(out.contains("[console] Final price: 3\n[console] Price multiplier: 2.5\n"), out);
        assertTrue(out.endsWith("[console] error: Construction not found: nope\n"), out);
    }

    /**
     * Sends through the local client's networking, so the buyer is always Alice. The id string is
     * written before the rotation int.
     */
    private static void purchase(String id, int rotation) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(id);
        buf.writeInt(rotation);
        ClientPlayNetworking.send(PurchaseConstructionC2SPacket.ID, buf);
    }

    @Test
    void purchaseChargesAndGivesTheConstructionPaper() {
        game.run("/balance_set Alice 10");
        // A rotation of 5 is stored as 1 and shown as 90°, a quarter turn.
        purchase("cabin", 5);
        String out = game.run("inv Alice");
        assertTrue(out.endsWith("[Alice] §a✓ Purchased Cabin for 3\n"
                + "[inv Alice] 0 minecraft:paper x1 \"§6Cabin §7[90°]\" {ConstructionId:\"cabin\",Rotation:1,IsConstruction:1b}\n"), out);
        assertEquals(7, EconomyManager.getClientBalance());

        game.run("/balance_set Alice 2");
        // 2 is below the price of 3. Neither this attempt nor the unknown id charges anything, so
        // the balance stays 2.
        purchase("cabin", 0);
        purchase("nope", 0);
        assertEquals("[Alice] §c✗ Insufficient funds\n[Alice] §c✗ Construction not found\n", game.run());
        assertEquals(2, EconomyManager.getInstance().getBalance(class_3222.offlineUuid("Alice")));

        // With no room left the paper is dropped, not lost.
        game.run("give Alice paper 2240", "/balance_set Alice 10");
        purchase("cabin", 0);
        assertTrue(game.run().startsWith("[Alice] dropped minecraft:paper x1 \"§6Cabin §7[0°]\""));
    }

    /**
     * Puts a paper with the same three tags a purchased paper carries into Pete's slot and selects
     * that slot. This replaces whatever an earlier test left there.
     */
    private static void hold(int slot, String id, int rotation) {
        class_1799 paper = new class_1799(class_1802.field_8407);
        class_2487 nbt = paper.method_7948();
        nbt.method_10582("ConstructionId", id);
        nbt.method_10569("Rotation", rotation);
        nbt.method_10556("IsConstruction", true);
        pete().method_31548().method_5447(slot, paper);
        game.run("select Pete " + slot);
    }

    private static class_3222 pete() {
        return class_310.method_1551().method_1576().getPlayer("Pete");
    }

    @Test
    void paperPastesTheConstructionTurnedByItsRotation() {
        // Rotation 1 turns the cabin's 3-wide, 2-long footprint into 2 along x and 3 along z,
        // pasted one block above the clicked stone: x 0 to 1, z 0 to 2 at y 1. Block states turn
        // with it, so axis x becomes z, north becomes east and east becomes south.
        hold(0, "cabin", 1);
        String out = game.run("use Pete 0 0 0 up", "blocks");
        GameSession.assertLines(out, "[Pete] §a✓ Placed Cabin", "0 1 0 minecraft:oak_log[axis=z]", "1 1 0 minecraft:stone",
                "0 1 1 minecraft:wall_torch[facing=east]", "1 1 1 minecraft:oak_stairs[facing=south,half=top]",
                "0 1 2 minecraft:stone");
        // Pete is in survival here, so the used paper is taken and the slot is empty.
        assertTrue(pete().method_31548().method_5438(0).method_7960());

        // The legacy format maps ids and data: stairs data 6, a button on the ceiling (0) and one on the floor (5),
        // a chest's facing, and a door whose halves share the facing and open bit of the lower and the hinge of the upper.
        hold(1, "starter_hut", 0);
        // Rotation 0 keeps the hut's layout: six cells along x from 10 to 15 at y 1, with the
        // door's upper half one row higher at y 2.
        out = game.run("use Pete 10 0 0 up", "blocks");
        GameSession.assertLines(out, "10 1 0 minecraft:stone", "11 1 0 minecraft:oak_stairs[facing=south,half=top]",
                "12 1 0 minecraft:stone_button[face=ceiling,facing=north]",
                "13 1 0 minecraft:stone_button[face=floor,facing=north]", "14 1 0 minecraft:chest[facing=east]",
                "15 1 0 minecraft:oak_door[facing=east,half=lower,hinge=right,open=true]",
                "15 2 0 minecraft:oak_door[facing=east,half=upper,hinge=right,open=true]");
    }

    @Test
    void paperIsKeptInCreativeAndWhenNothingCanBePlaced() {
        hold(2, "nope", 0);
        assertEquals("[Pete] §c✗ Construction not found\n", game.run("use Pete 0 0 0 up"));
        hold(2, "cabin", 0);
        // No block exists at 50 50 50, so there is nothing to place against. The count of 1 shows
        // the paper stays.
        assertEquals("[Pete] §c✗ Look at a block to place the construction\n", game.run("use Pete 50 50 50 up"));
        assertEquals(1, pete().method_31548().method_5438(2).method_7947());
        pete().setCreative(true);
        // A fresh stone high above earlier pastes gives a clear target. In creative the paste
        // succeeds and the paper is still not used up.
        assertEquals("[Pete] §a✓ Placed Cabin\n", game.run("setblock 0 20 0 stone", "use Pete 0 20 0 up"));
        assertEquals(1, pete().method_31548().method_5438(2).method_7947());
        // Switched back because the session, and Pete, are shared with the other tests.
        pete().setCreative(false);
    }

    @Test
    void inspectorsLogSchematicsAndBadFiles() throws Exception {
        Path bad = Files.writeString(gameDir.resolve("bad.schem"), "not a schematic");
        Path cactus = SchematicFiles.sponge(gameDir.resolve("cactus.schem"), 1, 1, 1, Map.of("minecraft:cactus", 0), new byte[1]);
        // stderr is captured for the inspectors' output and restored in finally even if an
        // inspection throws, so later output goes to the real stream.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            SchematicMarket.inspectSchematic(cabinSchem.toString());
            SchematicMarket.inspectSchematic(hutSchematic.toString());
            SchematicMarket.inspectSchematic(bad.toString());
            SchematicMarket.inspectSchematic(cactus.toString());
            SchematicInspector.inspect(cabinSchem);
            SchematicInspector.inspect(hutSchematic);
            SchematicInspector.inspect(bad);
        } finally {
            System.setErr(err);
        }
        String out = log.toString(StandardCharsets.UTF_8);
        assertTrue(out.contains("Dimensions: 3x1x2"), out);
        assertTrue(out.contains("block.minecraft.stone x2 @ 0.02 each"), out);
        assertTrue(out.contains("Dimensions: 6x2x1"), out);
        // An unlisted block shows the 0.10 it is charged.
        assertTrue(out.contains("block.minecraft.cactus x1 @ 0.1 each = 0.1 total"), out);
        assertTrue(out.contains("Failed to inspect"), out);
        assertTrue(out.contains("Format: Sponge (.schem)") && out.contains("Palette entries: 5"), out);
        assertTrue(out.contains("Format: MCEdit (.schematic)") && out.contains("Block IDs found: [64, 0, 1, 53, 54, 77]"), out);
        assertTrue(out.contains("Failed to inspect schematic"), out);
    }
}
