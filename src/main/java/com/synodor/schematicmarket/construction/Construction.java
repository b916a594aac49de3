/*
 * Holds one construction for the market: its descriptive text, where its schematic lives, its
 * width, height and length, how many of each class_2680 it contains, and the two numbers its price
 * comes from. The constructor fixes every value and the getters read them back. getFinalPrice is
 * the only method that computes anything, combining basePrice and priceMultiplier.
 */
package com.synodor.schematicmarket.construction;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2680;

/**
 * A construction for sale: its info.json metadata, its schematic and the price worked out from its
 * blocks.
 */
public class Construction {
    private final String id;
    private final String name;
    private final String description;
    private final String author;
    private final String category;
    private final List<String> tags;
    private final Path schematicPath;
    private final List<Path> imagePaths;
    private final int width;
    private final int height;
    private final int length;
    /**
     * Count per class_2680 key. The constructor keeps the map object it is given, so later changes
     * to that map show through getBlockCounts.
     */
    private final Map<class_2680, Integer> blockCounts;
    /**
     * Price before the multiplier. It has no getter of its own and reaches callers only through
     * getFinalPrice.
     */
    private final long basePrice;
    private final double priceMultiplier;
    private final String thumbnail;

    public Construction(String id, String name, String description, String author, String category,
                        List<String> tags, Path schematicPath, List<Path> imagePaths,
                        int width, int height, int length, Map<class_2680, Integer> blockCounts,
                        long basePrice, double priceMultiplier, String thumbnail) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.author = author;
        this.category = category;
        this.tags = tags;
        this.schematicPath = schematicPath;
        this.imagePaths = imagePaths;
        this.width = width;
        this.height = height;
        this.length = length;
        this.blockCounts = blockCounts;
        this.basePrice = basePrice;
        this.priceMultiplier = priceMultiplier;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public Path getSchematicPath() {
        return schematicPath;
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

    public double getPriceMultiplier() {
        return priceMultiplier;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * The thumbnail identifier string from info.json, null when there is none.
     */
    public String getThumbnailId() {
        return thumbnail;
    }

    /**
     * The base price times the multiplier, rounded up and at least 1, the same rule as
     * PriceCalculator.calculatePrice.
     */
    public long getFinalPrice() {
        // The cast truncates the double from Math.ceil, which is exact once it is rounded up.
        // Example: basePrice 1 and multiplier 2.5 give 2.5, which ceils to 3. A basePrice of 0, or
        // a multiplier of 0 or below, gives 0 or less, and Math.max lifts it to 1.
        return Math.max(1, (long) Math.ceil(basePrice * priceMultiplier));
    }
}
