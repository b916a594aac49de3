/*
 * Server-side entry point that prepares translations and the loaded constructions, registers the
 * purchase packet and item handling, and ties the economy into server start, command registration
 * and player joins. Balances travel one way, from EconomyManager to the client through
 * SyncBalanceS2CPacket, both when a player joins and whenever the client sends a request_balance
 * packet. EconomyManager is given the server only at SERVER_STARTING, while the receivers and
 * commands are wired earlier and run later. The sm_inspect command looks up a loaded construction
 * by id and prints its price breakdown to the command source. inspectSchematic gives a similar
 * breakdown, read from a schematic file and written to the log.
 */
package com.synodor.schematicmarket;

import com.synodor.schematicmarket.construction.Construction;
import com.synodor.schematicmarket.construction.ConstructionLoader;
import com.synodor.schematicmarket.construction.PriceCalculator;
import com.synodor.schematicmarket.construction.schematic.SchematicData;
import com.synodor.schematicmarket.construction.schematic.SchematicReader;
import com.synodor.schematicmarket.economy.EconomyManager;
import com.synodor.schematicmarket.economy.command.BalanceCommand;
import com.synodor.schematicmarket.economy.command.DepositCommand;
import com.synodor.schematicmarket.economy.command.PayCommand;
import com.synodor.schematicmarket.economy.command.WithdrawCommand;
import com.synodor.schematicmarket.economy.command.admin.BalanceSetCommand;
import com.synodor.schematicmarket.economy.command.admin.GiftCommand;
import com.synodor.schematicmarket.economy.command.admin.TakeCommand;
import com.synodor.schematicmarket.item.ConstructionItemHandler;
import com.synodor.schematicmarket.network.PurchaseConstructionC2SPacket;
import com.synodor.schematicmarket.network.SyncBalanceS2CPacket;
import com.synodor.schematicmarket.util.TranslationManager;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SchematicMarket implements ModInitializer {
    /**
     * MOD_ID is both the logger name and the namespace of the request_balance channel;
     * SchematicMarketClient spells out the same "schematicmarket" string, so the two must be
     * changed together.
     */
    public static final String MOD_ID = "schematicmarket";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Schematic Market...");

        TranslationManager.initialize();

        // Constructions are loaded here during mod init, so sm_inspect lookups through
        // ConstructionLoader.getConstruction always run after this load.
        ConstructionLoader.loadAll();

        PurchaseConstructionC2SPacket.register();
        ConstructionItemHandler.register();

        // The client asks for its balance each time the catalog key is pressed.
        ServerPlayNetworking.registerGlobalReceiver(new class_2960(MOD_ID, "request_balance"),
                (server, player, handler, buf, responseSender) -> server.execute(() ->
                        SyncBalanceS2CPacket.send(player, EconomyManager.getInstance().getBalance(player.method_5667()))));

        // The economy is initialized with the server instance, which exists only once the server
        // starts, not during onInitialize.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            EconomyManager.getInstance().initialize(server);
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            BalanceCommand.register(dispatcher, registryAccess, environment);
            DepositCommand.register(dispatcher, registryAccess, environment);
            WithdrawCommand.register(dispatcher, registryAccess, environment);
            PayCommand.register(dispatcher, registryAccess, environment);
            GiftCommand.register(dispatcher, registryAccess, environment);
            TakeCommand.register(dispatcher, registryAccess, environment);
            BalanceSetCommand.register(dispatcher, registryAccess, environment);
        });

        LOGGER.info("Schematic Market initialized successfully!");

        // sm_inspect is registered in its own callback and only for sources that pass
        // method_9259(2); the id argument uses StringArgumentType.string(), so an id containing
        // spaces must be quoted.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170
                    .method_9247("sm_inspect")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("construction_id", StringArgumentType.string())
                            .executes(context -> {
                                String id = StringArgumentType.getString(context, "construction_id");
                                Construction construction = ConstructionLoader.getConstruction(id);

                                // An unknown id sends an error and returns 0, while a found one
                                // returns 1, following Brigadier's convention of returning a
                                // result count.
                                if (construction == null) {
                                    context.getSource().method_9213(class_2561.method_43470("Construction not found: " + id));
                                    return 0;
                                }

                                inspectConstructionPrice(construction, context.getSource());
                                return 1;
                            })
                    )
            );
        });

        // On join the balance lookup and send are queued with server.execute, so they run as a
        // server task rather than inside the connection callback itself.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;

            server.execute(() -> {
                long balance = EconomyManager.getInstance().getBalance(player.method_5667());
                SyncBalanceS2CPacket.send(player, balance);
            });
        });
    }


    /**
     * Failures while reading or pricing, such as a bad path, are caught and logged, so the caller
     * never gets an exception. The block total is the bounding-box volume, not the sum of the
     * block counts, so a 4x3x5 schematic reports 60 whatever it contains.
     */
    public static void inspectSchematic(String filePath) {
        try {
            Path path = Path.of(filePath);
            SchematicData data = SchematicReader.read(path);

            LOGGER.info("=== SCHEMATIC INSPECTION ===");
            LOGGER.info("Dimensions: {}x{}x{}", data.getWidth(), data.getHeight(), data.getLength());
            LOGGER.info("Total blocks: {}", data.getWidth() * data.getHeight() * data.getLength());
            LOGGER.info("Block types found: {}", data.getBlockCounts().size());
            LOGGER.info("Block breakdown:");

            // Blocks are listed from most to least used, and each line shows unit price times
            // count.
            data.getBlockCounts().entrySet().stream()
                    .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue()))
                    .forEach(entry -> {
                        class_2248 block = entry.getKey().method_26204();
                        int count = entry.getValue();
                        double price = PriceCalculator.getBlockPrice(block);
                        double total = price * count;
                        LOGGER.info("  {} x{} @ {} each = {} total",
                                block.method_9539(), count, price, total);
                    });

            // A multiplier of 1.0 is passed, so the logged price is the base price from
            // PriceCalculator with no construction-specific scaling.
            long totalPrice = PriceCalculator.calculatePrice(data.getBlockCounts(), 1.0);
            LOGGER.info("Calculated price: {}", totalPrice);
            LOGGER.info("===========================");

        } catch (Exception e) {
            LOGGER.error("Failed to inspect", e);
        }
    }

    /**
     * totalBlocks sums the per-state counts, unlike the volume used in inspectSchematic. Each
     * entry's value is price × count × 5, so 200 blocks at 0.05 add 50.0. Any exception is sent to
     * the source as an error and logged.
     */
    private static void inspectConstructionPrice(Construction construction, class_2168 source) {
        try {
            source.method_9226(() -> class_2561.method_43470("=== PRICE INSPECTION: " + construction.getName() + " ==="), false);

            Map<class_2680, Integer> blocks = construction.getBlockCounts();
            int totalBlocks = blocks.values().stream().mapToInt(Integer::intValue).sum();
            source.method_9226(() -> class_2561.method_43470("Total blocks: " + totalBlocks), false);
            source.method_9226(() -> class_2561.method_43470("Dimensions: " + construction.getWidth() + "x" + construction.getHeight() + "x" + construction.getLength()), false);

            // A TreeMap orders the categories alphabetically by label, not by price band.
            Map<String, Integer> priceCategories = new TreeMap<>();
            double totalValue = 0;

            for (Map.Entry<class_2680, Integer> entry : blocks.entrySet()) {
                class_2248 block = entry.getKey().method_26204();
                int count = entry.getValue();
                double price = PriceCalculator.getBlockPrice(block);
                double value = price * count * 5;
                totalValue += value;

                String category;
                // Only a price of exactly 0.01 goes to Very Cheap; any other price up to 0.05,
                // including one below 0.01, falls into Cheap.
                if (price == 0.01) {
                    category = "Very Cheap (0.01)";
                } else if (price <= 0.05) {
                    category = "Cheap (0.02-0.05)";
                } else if (price <= 0.15) {
                    category = "Medium (0.06-0.15)";
                } else if (price <= 0.5) {
                    category = "Expensive (0.16-0.50)";
                } else {
                    category = "Very Expensive (0.51+)";
                }

                // Each category adds up block counts, not values, so the percentages below are
                // shares of all blocks.
                priceCategories.put(category, priceCategories.getOrDefault(category, 0) + count);
            }

            source.method_9226(() -> class_2561.method_43470("\nBlocks by price category:"), false);
            for (Map.Entry<String, Integer> entry : priceCategories.entrySet()) {
                int count = entry.getValue();
                // For example, 150 of 600 blocks gives 25.0%. An empty construction leaves
                // priceCategories empty, so this loop never divides by a zero total.
                double percentage = (count * 100.0) / totalBlocks;
                source.method_9226(() -> class_2561.method_43470(String.format("  %s: %d blocks (%.1f%%)",
                        entry.getKey(), count, percentage)), false);
            }

            source.method_9226(() -> class_2561.method_43470("\nTop 10 most used blocks:"), false);
            // Entries are sorted by count in descending order and cut to 10, and each value uses
            // the same ×5 factor as the category pass.
            blocks.entrySet().stream()
                    .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue()))
                    .limit(10)
                    .forEach(e -> {
                        class_2248 block = e.getKey().method_26204();
                        int count = e.getValue();
                        double price = PriceCalculator.getBlockPrice(block);
                        double value = price * count * 5;
                        // Only the "block.minecraft." prefix is removed, so names from other
                        // namespaces keep their full string.
                        String blockName = block.method_9539().replace("block.minecraft.", "");
                        source.method_9226(() -> class_2561.method_43470(String.format("  %s x%d @ %.2f = %.2f",
                                blockName, count, price, value)), false);
                    });

            // This effectively final copy is needed because the lambda below cannot capture
            // totalValue, which the loop reassigns.
            double finalTotalValue = totalValue;

            source.method_9226(() -> class_2561.method_43470("\nCalculated value: " + finalTotalValue), false);
            // The final price comes from the construction itself and is not recomputed here, so it
            // can differ from the calculated value printed above.
            source.method_9226(() -> class_2561.method_43470("Final price: " + construction.getFinalPrice()), false);
            source.method_9226(() -> class_2561.method_43470("Price multiplier: " + construction.getPriceMultiplier()), false);
            source.method_9226(() -> class_2561.method_43470("================================="), false);

        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Error: " + e.getMessage()));
            LOGGER.error("Failed to inspect construction price", e);
        }
    }
}
