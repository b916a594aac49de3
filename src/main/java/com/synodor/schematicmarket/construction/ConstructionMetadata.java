package com.synodor.schematicmarket.construction;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A construction's info.json. Gson maps the keys to these fields, so a key missing from the file
 * keeps the initial value; a missing name becomes the construction's folder name.
 */
public class ConstructionMetadata {
    private static final Gson GSON = new Gson();

    private String name;
    private String description = "";
    private String author = "Unknown";
    private String category = "Custom";
    @SerializedName("price_multiplier")
    private double priceMultiplier = 1.0;
    private List<String> tags = new ArrayList<>();
    private String thumbnail;

    /**
     * A missing file gives the defaults. A file that does not parse throws, so the caller skips that
     * construction.
     */
    public static ConstructionMetadata load(Path infoPath) throws IOException {
        ConstructionMetadata metadata = null;
        if (Files.exists(infoPath)) {
            try (Reader reader = Files.newBufferedReader(infoPath)) {
                metadata = GSON.fromJson(reader, ConstructionMetadata.class);
            }
        }
        // An empty file parses to null
        if (metadata == null) {
            metadata = new ConstructionMetadata();
        }
        if (metadata.name == null) {
            metadata.name = infoPath.getParent().getFileName().toString();
        }
        return metadata;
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

    public double getPriceMultiplier() {
        return priceMultiplier;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
