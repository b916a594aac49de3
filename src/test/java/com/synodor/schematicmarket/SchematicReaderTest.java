package com.synodor.schematicmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.synodor.schematicmarket.construction.PriceCalculator;
import com.synodor.schematicmarket.construction.schematic.SchematicData;
import com.synodor.schematicmarket.construction.schematic.SchematicReader;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_2246;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchematicReaderTest {
    @TempDir
    Path dir;

    @Test
    void readsAndPricesSpongeSchematic() throws Exception {
        // 3x2x2: four stone, three stairs under two property sets, five air. Id 200 takes two varint bytes.
        Path file = SchematicFiles.sponge(dir.resolve("hut.schem"), 3, 2, 2,
                Map.of("minecraft:air", 0, "minecraft:stone", 1,
                        "minecraft:oak_stairs[facing=east,half=top]", 2, "minecraft:oak_stairs[facing=west,half=bottom]", 200),
                new byte[] {1, 1, 1, 1, 2, 2, (byte) 0xC8, 1, 0, 0, 0, 0, 0});

        SchematicData data = SchematicReader.read(file);

        assertEquals(3, data.getWidth());
        assertEquals(2, data.getHeight());
        assertEquals(2, data.getLength());
        // Properties are dropped for pricing, so both stair states count as the default state.
        assertEquals(Map.of(class_2246.field_10340.method_9564(), 4, class_2246.field_10563.method_9564(), 3),
                data.getBlockCounts());
        // 4 * 0.02 * 5 + 3 * 0.05 * 5 = 1.15, rounded up; times 2 it is 2.3, rounded up.
        assertEquals(2, PriceCalculator.calculatePrice(data.getBlockCounts(), 1.0));
        assertEquals(3, PriceCalculator.calculatePrice(data.getBlockCounts(), 2.0));
    }

    @Test
    void readsAndPricesLegacySchematic() throws Exception {
        // Ids 1 stone, 3 dirt, 5 planks; 17 is not one the reader knows, so it is not counted.
        Path file = SchematicFiles.legacy(dir.resolve("old.schematic"), 4, 1, 3,
                new byte[] {1, 1, 1, 1, 1, 1, 3, 3, 5, 5, 5, 17}, new byte[12]);

        SchematicData data = SchematicReader.read(file);

        assertEquals(4, data.getWidth());
        assertEquals(1, data.getHeight());
        assertEquals(3, data.getLength());
        assertEquals(Map.of(class_2246.field_10340.method_9564(), 6, class_2246.field_10566.method_9564(), 2,
                class_2246.field_10161.method_9564(), 3), data.getBlockCounts());
        // 6 * 0.02 * 5 + 2 * 0.01 * 5 + 3 * 0.03 * 5 = 1.15, rounded up; times 2 it is 2.3, rounded up.
        assertEquals(2, PriceCalculator.calculatePrice(data.getBlockCounts(), 1.0));
        assertEquals(3, PriceCalculator.calculatePrice(data.getBlockCounts(), 2.0));
    }
}
