/*
 * Handles a client request to buy a construction by id at a chosen rotation. receive reads the id
 * and rotation from the buffer and queues processPurchase on the server. processPurchase looks the
 * construction up through ConstructionLoader and compares the EconomyManager balance with the
 * final price. If the balance covers the price, it deducts the price, sends the new balance with
 * SyncBalanceS2CPacket and gives the player an item tagged with the id and rotation. Requests are
 * handled only after register has run.
 */
package com.synodor.schematicmarket.network;

import com.synodor.schematicmarket.construction.Construction;
import com.synodor.schematicmarket.construction.ConstructionLoader;
import com.synodor.schematicmarket.economy.EconomyManager;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public class PurchaseConstructionC2SPacket {
    public static final class_2960 ID = new class_2960("schematicmarket", "purchase_construction");

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ID, PurchaseConstructionC2SPacket::receive);
    }

    private static void receive(MinecraftServer server, class_3222 player,
                                class_3244 handler,
                                class_2540 buf, PacketSender responseSender) {
        String constructionId = buf.method_19772();
        // floorMod folds any int, negatives included, into 0 to 3. For example, -1 becomes 3 and 5
        // becomes 1, so the stored rotation is always a count of quarter turns.
        int rotation = Math.floorMod(buf.readInt(), 4);

        // Fabric runs this callback off the main server thread, so the lookup, the balance change
        // and the inventory change are queued onto the server thread.
        server.execute(() -> processPurchase(player, constructionId, rotation));
    }

    private static void processPurchase(class_3222 player, String constructionId, int rotation) {
        Construction construction = ConstructionLoader.getConstruction(constructionId);

        if (construction == null) {
            player.method_7353(class_2561.method_43470("§c✗ Construction not found"), false);
            return;
        }

        EconomyManager economy = EconomyManager.getInstance();
        long playerBalance = economy.getBalance(player.method_5667());
        long price = construction.getFinalPrice();

        // A balance exactly equal to the price is enough, and neither failure path deducts
        // anything.
        if (playerBalance < price) {
            player.method_7353(class_2561.method_43470("§c✗ Insufficient funds"), false);
            return;
        }

        // Deduct money
        economy.removeBalance(player.method_5667(), price);
        // The balance sent is read back after the removal.
        SyncBalanceS2CPacket.send(player, economy.getBalance(player.method_5667()));

        // Create construction item with rotation
        class_1799 constructionItem = createConstructionItem(construction, rotation);

        if (!player.method_31548().method_7394(constructionItem)) {
            player.method_7328(constructionItem, false);
        }

        player.method_7353(class_2561.method_43470(String.format("§a✓ Purchased %s for %d",
                construction.getName(), price)), false);
    }

    /**
     * Whatever reads this stack later depends on these exact keys and types: ConstructionId as a
     * string, Rotation as an int and IsConstruction as a boolean.
     */
    private static class_1799 createConstructionItem(Construction construction, int rotation) {
        class_1799 stack = new class_1799(class_1802.field_8407);
        class_2487 nbt = stack.method_7948();
        nbt.method_10582("ConstructionId", construction.getId());
        nbt.method_10569("Rotation", rotation);
        nbt.method_10556("IsConstruction", true);

        // The name shows the rotation in degrees, so rotation 3 displays as 270°.
        stack.method_7977(class_2561.method_43470("§6" + construction.getName() + " §7[" + (rotation * 90) + "°]"));
        return stack;
    }
}
