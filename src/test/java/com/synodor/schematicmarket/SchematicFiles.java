package com.synodor.schematicmarket;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

/**
 * Writes small schematics as gzip NBT for the tests.
 */
public final class SchematicFiles {
    private SchematicFiles() {
    }

    /**
     * A Sponge .schem: palette keys to ids, one varint id per cell in y, z, x order.
     */
    public static Path sponge(Path file, int width, int height, int length, Map<String, Integer> palette, byte[] blockData)
            throws IOException {
        CompoundBinaryTag.Builder paletteTag = CompoundBinaryTag.builder();
        palette.forEach(paletteTag::putInt);
        return write(file, dimensions(width, height, length)
                .put("Palette", paletteTag.build())
                .putByteArray("BlockData", blockData));
    }

    /**
     * A legacy .schematic: block ids and data values, one byte each per cell.
     */
    public static Path legacy(Path file, int width, int height, int length, byte[] blocks, byte[] data) throws IOException {
        return write(file, dimensions(width, height, length)
                .putByteArray("Blocks", blocks)
                .putByteArray("Data", data));
    }

    private static CompoundBinaryTag.Builder dimensions(int width, int height, int length) {
        return CompoundBinaryTag.builder()
                .putShort("Width", (short) width)
                .putShort("Height", (short) height)
                .putShort("Length", (short) length);
    }

    private static Path write(Path file, CompoundBinaryTag.Builder tag) throws IOException {
        BinaryTagIO.writer().write(tag.build(), file, BinaryTagIO.Compression.GZIP);
        return file;
    }
}
