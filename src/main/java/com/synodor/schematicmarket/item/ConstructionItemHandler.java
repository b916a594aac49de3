/*
 * Hooks the item-use callback so that using a tagged stack of one specific item places a stored
 * construction. onUseItem filters by item and by the IsConstruction flag, returns early on the
 * client, and looks up the construction by its ConstructionId. It then finds the block being
 * looked at, reads the construction's schematic and pastes it with the stored Rotation. The stack
 * is shrunk only after a paste that throws nothing.
 */
package com.synodor.schematicmarket.item;

import com.synodor.schematicmarket.SchematicMarket;
import com.synodor.schematicmarket.construction.Construction;
import com.synodor.schematicmarket.construction.ConstructionLoader;
import com.synodor.schematicmarket.construction.schematic.SchematicPaster;
import com.synodor.schematicmarket.construction.schematic.SchematicReader;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3965;

/**
 * Handles right-click events with construction items.
 */
public class ConstructionItemHandler {

    /**
     * Each call adds another listener to UseItemCallback.EVENT, so this should run once during
     * setup.
     */
    public static void register() {
        UseItemCallback.EVENT.register(ConstructionItemHandler::onUseItem);
    }

    private static class_1271<class_1799> onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // Check if it's a paper item
        if (stack.method_7909() != class_1802.field_8407) {
            // Any other item gets the method_22430 result, the same as an untagged stack below.
            return class_1271.method_22430(stack);
        }

        // Check if it has construction NBT data
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10577("IsConstruction")) {
            return class_1271.method_22430(stack);
        }

        // Server side only
        if (world.field_9236) {
            // The callback fires on both client and server; the client returns the same result
            // type as a successful paste and leaves the work to the server.
            return class_1271.method_22427(stack);
        }

        String constructionId = nbt.method_10558("ConstructionId");
        int rotation = nbt.method_10550("Rotation");

        Construction construction = ConstructionLoader.getConstruction(constructionId);
        // An id with no loaded construction keeps the item and reports the failure to the player.
        if (construction == null) {
            player.method_7353(class_2561.method_43470("§c✗ Construction not found"), false);
            return class_1271.method_22431(stack);
        }

        // Raycast to find where player is looking
        class_239 hitResult = player.method_5745(10.0, 0.0f, false);

        // Only a block hit continues; any other hit type keeps the item and tells the player to
        // look at a block.
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            player.method_7353(class_2561.method_43470("§c✗ Look at a block to place the construction"), false);
            return class_1271.method_22431(stack);
        }

        // This cast holds because the type check above confirmed a block hit.
        class_3965 blockHit = (class_3965) hitResult;
        // The paste origin is the hit block position offset by the hit's side value, not the hit
        // block itself.
        class_2338 targetPos = blockHit.method_17777().method_10093(blockHit.method_17780());

        // Paste the construction
        try {
            class_2487 schematicNbt = SchematicReader.read(construction.getSchematicPath()).getRawNbt();

            // This cast holds because the client side returned earlier, so world here is the
            // server world.
            SchematicPaster.paste((class_3218) world, targetPos, schematicNbt, rotation);

            player.method_7353(class_2561.method_43470(String.format("§a✓ Placed %s", construction.getName())), false);

            // Consume the item if not in creative mode
            if (!player.method_7337()) {
                // Shrinking happens only after paste returns, so any exception leaves the stack as
                // it was, and players for whom method_7337 is true keep it either way.
                stack.method_7934(1);
            }

            return class_1271.method_22427(stack);
        } catch (Exception e) {
            SchematicMarket.LOGGER.error("Failed to place construction", e);
            player.method_7353(class_2561.method_43470("§c✗ Failed to place construction"), false);
            return class_1271.method_22431(stack);
        }
    }
}
