/*
 * Holds what the reader extracts from one schematic: its three dimensions, a count per block state
 * and the NBT root compound it was parsed from. Each field is set once by the constructor and read
 * back through plain getters.
 */
package com.synodor.schematicmarket.construction.schematic;

import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_2680;

/**
 * Raw schematic file data
 */
public class SchematicData {
    private final int width;
    private final int height;
    private final int length;
    /**
     * The map passed in is stored by reference, so any later change the caller makes to it shows
     * through getBlockCounts.
     */
    private final Map<class_2680, Integer> blockCounts;
    private final class_2487 rawNbt;

    public SchematicData(int width, int height, int length, Map<class_2680, Integer> blockCounts, class_2487 rawNbt) {
        this.width = width;
        this.height = height;
        this.length = length;
        this.blockCounts = blockCounts;
        this.rawNbt = rawNbt;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLength() {
        return length;
    }

    public Map<class_2680, Integer> getBlockCounts() {
        return blockCounts;
    }

    public class_2487 getRawNbt() {
        return rawNbt;
    }
}
