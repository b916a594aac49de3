/*
 * Builds an in-memory registry of constructions, keyed by folder name, from two sources: folders
 * bundled under the mod's assets and folders under the game config directory. loadAll clears the
 * shared static map, scans resources first and then config. A config folder with the same name as
 * a bundled one therefore replaces it, because put overwrites by key. Each folder needs
 * construction.schem or construction.schematic plus info.json; the schematic supplies size and
 * block counts, the base price comes from those counts, and the metadata supplies the text fields,
 * tags and multiplier. The query methods only read the map, which stays empty until loadAll runs.
 */
package com.synodor.schematicmarket.construction;

import com.synodor.schematicmarket.SchematicMarket;
import com.synodor.schematicmarket.construction.schematic.SchematicData;
import com.synodor.schematicmarket.construction.schematic.SchematicReader;

import java.io.IOException;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public class ConstructionLoader {
    /**
     * Keyed by construction folder name. A later put with the same name overwrites the earlier
     * entry, which is how config entries override bundled ones.
     */
    private static final Map<String, Construction> CONSTRUCTIONS = new HashMap<>();
    /**
     * Resolved once, when the class loads, under Fabric's config directory, giving
     * config/schematicmarket/constructions.
     */
    private static final Path CONFIG_CONSTRUCTIONS_DIR =
            FabricLoader.getInstance().getConfigDir().resolve("schematicmarket").resolve("constructions");

    /**
     * Loads constructions from both classpath resources and config directory
     */
    public static void loadAll() {
        // Clearing first makes each call a full reload, so entries whose folders were removed
        // since the last call disappear instead of lingering.
        CONSTRUCTIONS.clear();

        SchematicMarket.LOGGER.info("Loading constructions...");

        // First load from mod resources (builtin constructions)
        loadFromResources();

        // Then load from config directory (custom user constructions)
        loadFromConfig();

        // Counts distinct ids, so a bundled construction overridden from config is counted once.
        SchematicMarket.LOGGER.info("Loaded {} constructions total", CONSTRUCTIONS.size());
    }

    /**
     * Load constructions from mod resources (works in dev and production)
     */
    private static void loadFromResources() {
        // Any failure here is logged and swallowed, so config loading still runs afterward. This
        // includes a missing resource folder: getResource then returns null and toURI throws.
        try {
            // Get the URL for our constructions folder in resources
            URI uri = ConstructionLoader.class.getResource("/assets/schematicmarket/constructions").toURI();

            FileSystem fileSystem = null;
            // Set true only when this method opened the JAR file system itself; one found through
            // getFileSystem is left open for whoever opened it.
            boolean shouldCloseFileSystem = false;

            try {
                Path constructionsPath;

                // Inside a packaged JAR the resource URI has the jar scheme and needs a zip file
                // system before a Path can be made; in development the folder is a plain
                // directory.
                if (uri.getScheme().equals("jar")) {
                    // Running from JAR - need special handling
                    try {
                        // Throws FileSystemNotFoundException when no file system for this JAR is
                        // open yet, which sends control to the branch that creates one.
                        fileSystem = FileSystems.getFileSystem(uri);
                    } catch (FileSystemNotFoundException e) {
                        // Create filesystem for JAR
                        fileSystem = FileSystems.newFileSystem(uri, new HashMap<>());
                        // Marks ownership so the finally block closes only what this method
                        // created.
                        shouldCloseFileSystem = true;
                    }
                    // The path is resolved inside the zip file system, not against the host disk.
                    constructionsPath = fileSystem.getPath("/assets/schematicmarket/constructions");
                } else {
                    // Running from file system (development)
                    constructionsPath = Paths.get(uri);
                }

                // Scan for construction directories
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(constructionsPath,
                        path -> Files.isDirectory(path))) {

                    // Only subdirectories pass the filter, and each folder's name becomes the id;
                    // loose files beside them are ignored.
                    for (Path constructionDir : stream) {
                        loadConstructionFromResources(constructionDir);
                    }
                }

            } finally {
                // The close runs only after the loop, because paths from a zip file system stop
                // working once it is closed; every schematic and info.json read must happen before
                // this point.
                if (shouldCloseFileSystem && fileSystem != null) {
                    fileSystem.close();
                }
            }

        } catch (Exception e) {
            SchematicMarket.LOGGER.error("Failed to load constructions from resources", e);
        }
    }

    /**
     * Load a single construction from resources
     */
    private static void loadConstructionFromResources(Path constructionDir) {
        // A folder named tower yields the id tower, which is also the map key.
        String id = constructionDir.getFileName().toString();

        try {
            SchematicMarket.LOGGER.info("Loading construction from resources: {}", id);

            // Find schematic file
            Path schematicPath = constructionDir.resolve("construction.schem");
            // The .schem file wins; .schematic is tried only when .schem is absent.
            if (!Files.exists(schematicPath)) {
                schematicPath = constructionDir.resolve("construction.schematic");
            }
            if (!Files.exists(schematicPath)) {
                // Returns without registering anything; the remaining folders still load.
                SchematicMarket.LOGGER.warn("No schematic file found for: {}", id);
                return;
            }

            // Read schematic
            SchematicData schematicData = SchematicReader.read(schematicPath);

            // Load metadata
            Path infoPath = constructionDir.resolve("info.json");
            // Reads info.json from the same folder.
            ConstructionMetadata metadata = ConstructionMetadata.load(infoPath);

            // Calculate price
            long basePrice = PriceCalculator.calculatePrice(schematicData.getBlockCounts(), 1.0);

            // Create construction (no image paths for resource scans)
            Construction construction = new Construction(
                    id,
                    metadata.getName(),
                    metadata.getDescription(),
                    metadata.getAuthor(),
                    metadata.getCategory(),
                    metadata.getTags(),
                    schematicPath,
                    Collections.emptyList(), // No custom images for builtin constructions
                    schematicData.getWidth(),
                    schematicData.getHeight(),
                    schematicData.getLength(),
                    schematicData.getBlockCounts(),
                    basePrice,
                    metadata.getPriceMultiplier(),
                    metadata.getThumbnail()
            );

            // Overwrites any entry already stored under this id.
            CONSTRUCTIONS.put(id, construction);

            SchematicMarket.LOGGER.info("✓ Loaded from resources: {} - {} (Price: {})",
                    id, construction.getName(), construction.getFinalPrice());

        } catch (Exception e) {
            // Catching per folder keeps one broken construction from stopping the rest of the
            // scan.
            SchematicMarket.LOGGER.error("Failed to load construction from resources: {}", id, e);
        }
    }

    /**
     * Load custom constructions from config directory
     */
    private static void loadFromConfig() {
        // Only IOException is caught here, so a failure to create or list the directory aborts
        // config loading while bundled entries already loaded stay registered.
        try {
            // Create config directory if it doesn't exist
            Files.createDirectories(CONFIG_CONSTRUCTIONS_DIR);

            SchematicMarket.LOGGER.info("Loading constructions from config: {}", CONFIG_CONSTRUCTIONS_DIR);

            // Create example construction if folder is empty
            if (isEmpty(CONFIG_CONSTRUCTIONS_DIR) && CONSTRUCTIONS.isEmpty()) {
                // Reached only when the config folder has no entries and resources produced
                // nothing. The example folder written here is then listed just below, but it has
                // no schematic, so loading it logs a warning and registers nothing.
                createExampleConstruction();
            }

            // Load each construction
            try (Stream<Path> paths = Files.list(CONFIG_CONSTRUCTIONS_DIR)) {
                // Files.list is not recursive, so only direct subdirectories count;
                // try-with-resources releases the directory handle afterward.
                paths.filter(Files::isDirectory)
                        .forEach(ConstructionLoader::loadConstructionFromConfig);
            }

        } catch (IOException e) {
            SchematicMarket.LOGGER.error("Failed to load constructions from config", e);
        }
    }

    /**
     * Load a custom construction from config directory
     */
    private static void loadConstructionFromConfig(Path constructionDir) {
        String id = constructionDir.getFileName().toString();

        try {
            SchematicMarket.LOGGER.info("Loading construction from config: {}", id);

            // Find schematic file (prioritize .schem)
            Path schematicPath = findSchematicFile(constructionDir);
            // A null result means neither schematic name exists in the folder.
            if (schematicPath == null) {
                SchematicMarket.LOGGER.warn("No schematic file found in: {}", constructionDir);
                return;
            }

            // Read schematic
            SchematicData schematicData = SchematicReader.read(schematicPath);

            // Load metadata
            Path infoPath = constructionDir.resolve("info.json");
            // Uses the same file name and loader as the bundled path.
            ConstructionMetadata metadata = ConstructionMetadata.load(infoPath);

            // Load custom images from directory
            List<Path> imagePaths = findImages(constructionDir);

            // Calculate price
            long basePrice = PriceCalculator.calculatePrice(schematicData.getBlockCounts(), 1.0);

            // Create construction
            Construction construction = new Construction(
                    id,
                    metadata.getName(),
                    metadata.getDescription(),
                    metadata.getAuthor(),
                    metadata.getCategory(),
                    metadata.getTags(),
                    schematicPath,
                    imagePaths, // Pass discovered image paths
                    schematicData.getWidth(),
                    schematicData.getHeight(),
                    schematicData.getLength(),
                    schematicData.getBlockCounts(),
                    basePrice,
                    metadata.getPriceMultiplier(),
                    metadata.getThumbnail()
            );

            // Runs after the resource scan, so a config folder sharing a bundled folder's name
            // replaces that entry.
            CONSTRUCTIONS.put(id, construction);

            SchematicMarket.LOGGER.info("✓ Loaded from config: {} - {} (Price: {})",
                    id, construction.getName(), construction.getFinalPrice());

        } catch (Exception e) {
            SchematicMarket.LOGGER.error("Failed to load construction from config: {}", id, e);
        }
    }


    /**
     * Find the schematic file in a construction directory
     */
    private static Path findSchematicFile(Path dir) throws IOException {
        // Try .schem first
        Path schemPath = dir.resolve("construction.schem");
        // When both files exist, .schem is returned and .schematic is never looked at.
        if (Files.exists(schemPath)) return schemPath;

        // Then try .schematic
        Path schematicPath = dir.resolve("construction.schematic");
        if (Files.exists(schematicPath)) return schematicPath;

        // Null is the not-found signal the caller checks for.
        return null;
    }

    /**
     * Find all images in a directory (0.png to 9.png)
     */
    private static List<Path> findImages(Path dir) {
        List<Path> images = new ArrayList<>();

        // Check for images 0-9
        for (int i = 0; i < 10; i++) {
            // Candidate names run 0.png to 9.png, so at most ten images are returned.
            Path imagePath = dir.resolve(i + ".png");
            // The scan stops at the first missing number. With 0.png, 1.png and 3.png, it adds 0
            // and 1, misses 2 and breaks, so 3.png is ignored. Without 0.png the list is empty.
            if (Files.exists(imagePath)) {
                images.add(imagePath);
            } else {
                // Stop at first gap - assumes sequential numbering
                break;
            }
        }

        // Images are in numeric order, starting at 0.png.
        return images;
    }

    /**
     * Check if directory is empty
     */
    private static boolean isEmpty(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            // A missing directory counts as empty.
            return true;
        }

        try (Stream<Path> entries = Files.list(dir)) {
            // findAny stops after the first entry, so large folders are not fully listed.
            return entries.findAny().isEmpty();
        }
    }

    /**
     * Create an example construction in the config directory to help admins
     */
    private static void createExampleConstruction() {
        try {
            // This is the folder the following scan will pick up as id example_construction.
            Path exampleDir = CONFIG_CONSTRUCTIONS_DIR.resolve("example_construction");
            Files.createDirectories(exampleDir);

            // Create example info.json
            String exampleInfo = "{\n" +
                    "  \"name\": \"Custom Server Construction\",\n" +
                    "  \"description\": \"Place your .schem file here and edit this info.json. Delete this example when ready.\",\n" +
                    "  \"author\": \"Server Admin\",\n" +
                    "  \"category\": \"Custom\",\n" +
                    "  \"price_multiplier\": 1.0,\n" +
                    "  \"tags\": [\"custom\", \"server\"],\n" +
                    "  \"thumbnail\": null\n" +
                    "}\n";
            // writeString replaces any existing info.json.
            Files.writeString(exampleDir.resolve("info.json"), exampleInfo);

            // Create README
            String readme = "HOW TO ADD CUSTOM CONSTRUCTIONS TO THE SERVER\n" +
                    "=============================================\n\n" +
                    "IMPORTANT: Constructions included in the mod should be placed in:\n" +
                    "src/main/resources/assets/schematicmarket/constructions/\n\n" +
                    "This folder (config/schematicmarket/constructions/) is for\n" +
                    "CUSTOM SERVER-SIDE constructions that admins can add without\n" +
                    "updating the mod.\n\n" +
                    "To add a custom construction:\n" +
                    "1. Create a folder with the construction name\n" +
                    "2. Add construction.schem or construction.schematic\n" +
                    "3. Add info.json (see example below)\n" +
                    "4. Restart server or use /reload\n\n" +
                    "Note: Custom constructions from config won't show thumbnails\n" +
                    "unless you implement a texture sync system.\n";
            // The README is written next to info.json inside the example folder.
            Files.writeString(exampleDir.resolve("README.txt"), readme);

            SchematicMarket.LOGGER.info("Created example construction directory");

        } catch (IOException e) {
            SchematicMarket.LOGGER.error("Failed to create example construction", e);
        }
    }

    // Public API methods
    public static Map<String, Construction> getAllConstructions() {
        // Returns a copy of the map, so callers cannot add or remove registry entries; the
        // Construction objects themselves are shared.
        return new HashMap<>(CONSTRUCTIONS);
    }

    public static Construction getConstruction(String id) {
        // Returns null for an unknown id, or for any id before loadAll has run.
        return CONSTRUCTIONS.get(id);
    }

    public static List<Construction> getByCategory(String category) {
        // Category matching ignores case. Stream.toList gives an unmodifiable list whose order
        // follows the HashMap's unspecified iteration.
        return CONSTRUCTIONS.values().stream()
                .filter(c -> c.getCategory().equalsIgnoreCase(category))
                .toList();
    }

    public static List<Construction> getConstructions() {
        // Return constructions sorted by category and name
        List<Construction> constructions = new ArrayList<>(CONSTRUCTIONS.values());
        // Sorts by category, then by name, both ignoring case. For example, category Custom, name
        // Barn sorts before category houses, name Arch, because c precedes h.
        constructions.sort((a, b) -> {
            int categoryCompare = a.getCategory().compareToIgnoreCase(b.getCategory());
            if (categoryCompare != 0) return categoryCompare;
            return a.getName().compareToIgnoreCase(b.getName());
        });
        // A fresh mutable list is built on every call, so sorting never touches the registry.
        return constructions;
    }
}
