/*
 * Parses a schematic file's NBT, picks a decoder by file extension, and tallies how many cells
 * hold each non-air block state, returning the dimensions, the tallies and the NBT root as
 * SchematicData. The Sponge path turns palette names into default block states and walks a varint
 * stream of palette ids. The legacy path maps numeric ids through a small fixed table. Any failure
 * inside either decoder is rethrown as an IOException that keeps the original cause.
 */
package com.synodor.schematicmarket.construction.schematic;

import com.synodor.schematicmarket.SchematicMarket;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Reads Sponge Schematic (.schem) and MCEdit Schematic (.schematic) files
 */
public class SchematicReader {

    /**
     * Read a schematic file and count blocks
     */
    public static SchematicData read(Path schematicPath) throws IOException {
        // Lower-casing makes the extension check case-insensitive, so "House.SCHEM" takes the
        // Sponge path, while any other suffix, or none, throws before the file is opened.
        String filename = schematicPath.getFileName().toString().toLowerCase();

        if (filename.endsWith(".schem")) {
            return readSpongeSchematic(schematicPath);
        } else if (filename.endsWith(".schematic")) {
            return readMCEditSchematic(schematicPath);
        } else {
            throw new IOException("Unsupported schematic format: " + filename);
        }
    }

    /**
     * Read Sponge Schematic format (modern)
     */
    private static SchematicData readSpongeSchematic(Path path) throws IOException {
        // The outer try turns every failure, including runtime errors from a malformed tag or a
        // block stream that ends mid-varint, into an IOException naming the format.
        try {
            class_2487 nbt;
            try (InputStream stream = Files.newInputStream(path)) {
                nbt = class_2507.method_10629(stream);
            }

            // Get dimensions
            short width = nbt.method_10568("Width");
            short height = nbt.method_10568("Height");
            short length = nbt.method_10568("Length");

            SchematicMarket.LOGGER.info("Reading .schem: {}x{}x{}", width, height, length);

            // Get palette
            class_2487 palette = nbt.method_10562("Palette");
            // The Palette tag maps each block state string to its integer id, and this loop
            // inverts it so that ids decode to states. Because properties are dropped, two entries
            // for the same block both map to its default state, and their cells merge into one
            // count.
            Map<Integer, class_2680> paletteMap = new HashMap<>();
            for (String key : palette.method_10541()) {
                int id = palette.method_10550(key);
                class_2680 state = parseBlockState(key);
                paletteMap.put(id, state);
            }

            // Get block data
            byte[] blockData = nbt.method_10547("BlockData");

            // Count blocks
            Map<class_2680, Integer> blockCounts = new HashMap<>();
            // The inner loop also advances i, so each pass of the outer loop starts on the first
            // byte of a new cell. For the bytes 0x81 0x01, the first gives 1 with its high bit
            // set, and the second adds 1 << 7, giving palette id 129. If the last byte still has
            // its high bit set, the read past the end throws, and the outer catch reports the
            // failure.
            for (int i = 0; i < blockData.length; i++) {
                // Each cell's palette id is a varint: seven bits a byte, low bits first, and a set
                // high bit means another byte follows.
                int paletteId = blockData[i] & 0x7F;
                for (int shift = 7; (blockData[i] & 0x80) != 0; shift += 7) {
                    paletteId |= (blockData[++i] & 0x7F) << shift;
                }
                // An id missing from the palette falls back to air, and so does a palette entry
                // that failed to parse, so the check below leaves both out of the counts.
                class_2680 state = paletteMap.getOrDefault(paletteId, class_2246.field_10124.method_9564());
                if (!state.method_26215()) { // Skip air blocks
                    blockCounts.put(state, blockCounts.getOrDefault(state, 0) + 1);
                }
            }

            SchematicMarket.LOGGER.info("Loaded {} unique block types", blockCounts.size());

            // Log the actual block types for debugging
            SchematicMarket.LOGGER.info("=== BLOCK TYPES FOUND ===");
            int count = 0;
            for (Map.Entry<class_2680, Integer> entry : blockCounts.entrySet()) {
                SchematicMarket.LOGGER.info("  - {} x{}", entry.getKey(), entry.getValue());
                // Stops after ten entries, in HashMap iteration order, which has no fixed relation
                // to the palette or to the file.
                if (++count >= 10) break; // Only log first 10
            }
            SchematicMarket.LOGGER.info("=========================");

            return new SchematicData(width, height, length, blockCounts, nbt);

        } catch (Exception e) {
            throw new IOException("Failed to read .schem file: " + e.getMessage(), e);
        }
    }

    /**
     * Read MCEdit Schematic format (legacy)
     */
    private static SchematicData readMCEditSchematic(Path path) throws IOException {
        try {
            class_2487 nbt;
            try (InputStream stream = Files.newInputStream(path)) {
                nbt = class_2507.method_10629(stream);
            }

            // Get dimensions
            short width = nbt.method_10568("Width");
            short height = nbt.method_10568("Height");
            short length = nbt.method_10568("Length");

            SchematicMarket.LOGGER.info("Reading .schematic: {}x{}x{}", width, height, length);

            // Get block data (legacy uses block IDs and data values)
            byte[] blocks = nbt.method_10547("Blocks");
            byte[] blockData = nbt.method_10547("Data");

            // Count blocks
            Map<class_2680, Integer> blockCounts = new HashMap<>();
            // Cells are driven by the Blocks array, and a shorter Data array is padded with 0.
            // Bytes are read unsigned, so 0xFF gives id 255, which the table turns into air.
            for (int i = 0; i < blocks.length; i++) {
                int blockId = Byte.toUnsignedInt(blocks[i]);
                int data = i < blockData.length ? Byte.toUnsignedInt(blockData[i]) : 0;

                class_2680 state = legacyIdToBlockState(blockId, data);
                if (!state.method_26215()) {
                    blockCounts.put(state, blockCounts.getOrDefault(state, 0) + 1);
                }
            }

            SchematicMarket.LOGGER.info("Loaded {} unique block types", blockCounts.size());

            return new SchematicData(width, height, length, blockCounts, nbt);

        } catch (Exception e) {
            throw new IOException("Failed to read .schematic file: " + e.getMessage(), e);
        }
    }

    /**
     * Parse block state from string like "minecraft:stone[half=bottom]"
     * Only the block's default state is returned; properties are ignored.
     */
    private static class_2680 parseBlockState(String blockStateString) {
        // Splitting on '[' keeps only the part before any property list. An id that fails to parse
        // or is not in the block registry returns air silently, while any other exception is
        // logged and also returns air. Either way, the caller leaves the cell out of the counts.
        try {
            // Remove properties if present
            String[] parts = blockStateString.split("\\[");
            String blockId = parts[0];

            // Parse block ID
            class_2960 id = class_2960.method_12829(blockId);
            if (id == null || !class_7923.field_41175.method_10250(id)) {
                return class_2246.field_10124.method_9564();
            }

            class_2248 block = class_7923.field_41175.method_10223(id);
            return block.method_9564();

        } catch (Exception e) {
            SchematicMarket.LOGGER.warn("Failed to parse block state: {}", blockStateString);
            return class_2246.field_10124.method_9564();
        }
    }

    /**
     * Convert legacy block ID + data to modern block state
     * Only a few basic block IDs are known; the data value is ignored
     */
    private static class_2680 legacyIdToBlockState(int blockId, int data) {
        // Only ids 0 through 5 map to a block. Every other id is logged at debug level and becomes
        // air, which the caller then skips.
        switch (blockId) {
            case 0: return class_2246.field_10124.method_9564();
            case 1: return class_2246.field_10340.method_9564();
            case 2: return class_2246.field_10219.method_9564();
            case 3: return class_2246.field_10566.method_9564();
            case 4: return class_2246.field_10445.method_9564();
            case 5: return class_2246.field_10161.method_9564();
            default:
                SchematicMarket.LOGGER.debug("Unknown legacy block ID: {}, using air", blockId);
                return class_2246.field_10124.method_9564();
        }
    }
}
