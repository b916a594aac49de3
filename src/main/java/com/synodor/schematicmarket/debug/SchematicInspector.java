/*
 * Logs a schematic's top-level layout without counting blocks: it reads the file's NBT, picks a
 * format by which tag is present, and prints the dimensions, palette entries and array lengths.
 * Unlike SchematicReader, it detects the format from the content rather than the file extension,
 * and it logs read errors instead of throwing them.
 */
package com.synodor.schematicmarket.debug;

import com.synodor.schematicmarket.SchematicMarket;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2507;

/**
 * Debug utility to inspect schematic file structure
 */
public class SchematicInspector {

    public static void inspect(Path schematicPath) {
        // Only IOException is caught here, so a runtime exception raised while reading tags
        // propagates to the caller.
        try {
            SchematicMarket.LOGGER.info("========================================");
            SchematicMarket.LOGGER.info("INSPECTING: {}", schematicPath.getFileName());
            SchematicMarket.LOGGER.info("========================================");

            class_2487 nbt = class_2507.method_30613(schematicPath.toFile());

            SchematicMarket.LOGGER.info("Root NBT keys: {}", nbt.method_10541());

            // Try different formats
            if (nbt.method_10545("Palette")) {
                // A root holding both a Palette and a Blocks tag is reported as Sponge, because
                // Palette is tested first.
                SchematicMarket.LOGGER.info("Format: Sponge (.schem)");
                inspectSponge(nbt);
            } else if (nbt.method_10545("Blocks")) {
                SchematicMarket.LOGGER.info("Format: MCEdit (.schematic)");
                inspectMCEdit(nbt);
            } else {
                SchematicMarket.LOGGER.warn("Unknown format!");
            }

            SchematicMarket.LOGGER.info("========================================");

        } catch (IOException e) {
            SchematicMarket.LOGGER.error("Failed to inspect schematic", e);
        }
    }

    private static void inspectSponge(class_2487 nbt) {
        SchematicMarket.LOGGER.info("Width: {}", nbt.method_10568("Width"));
        SchematicMarket.LOGGER.info("Height: {}", nbt.method_10568("Height"));
        SchematicMarket.LOGGER.info("Length: {}", nbt.method_10568("Length"));

        if (nbt.method_10545("Palette")) {
            class_2487 palette = nbt.method_10562("Palette");
            SchematicMarket.LOGGER.info("Palette entries: {}", palette.method_10541().size());
            for (String key : palette.method_10541()) {
                SchematicMarket.LOGGER.info("  - {} = {}", key, palette.method_10550(key));
            }
        }

        // Only the byte length is logged. Palette ids of 128 or more take more than one varint
        // byte, so this length can exceed width times height times length.
        if (nbt.method_10545("BlockData")) {
            byte[] blockData = nbt.method_10547("BlockData");
            SchematicMarket.LOGGER.info("BlockData length: {}", blockData.length);
        }
    }

    private static void inspectMCEdit(class_2487 nbt) {
        SchematicMarket.LOGGER.info("Width: {}", nbt.method_10568("Width"));
        SchematicMarket.LOGGER.info("Height: {}", nbt.method_10568("Height"));
        SchematicMarket.LOGGER.info("Length: {}", nbt.method_10568("Length"));

        if (nbt.method_10545("Blocks")) {
            byte[] blocks = nbt.method_10547("Blocks");
            SchematicMarket.LOGGER.info("Blocks array length: {}", blocks.length);

            // Show unique block IDs
            Set<Integer> uniqueIds = new HashSet<>();
            // Bytes are widened as unsigned, so ids above 127 appear as 128 to 255 rather than as
            // negatives, which matches how the reader decodes them.
            for (byte b : blocks) {
                uniqueIds.add(Byte.toUnsignedInt(b));
            }
            SchematicMarket.LOGGER.info("Unique block IDs: {}", uniqueIds.size());
            SchematicMarket.LOGGER.info("Block IDs found: {}", uniqueIds);
        }

        // The reader pads a Data array shorter than Blocks with zeros, so comparing the two logged
        // lengths shows whether that padding applies.
        if (nbt.method_10545("Data")) {
            byte[] data = nbt.method_10547("Data");
            SchematicMarket.LOGGER.info("Data array length: {}", data.length);
        }
    }
}
