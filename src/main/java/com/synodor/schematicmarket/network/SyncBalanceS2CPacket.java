/*
 * Sends a player's balance to their client as one long under the sync_balance id, which
 * SyncBalanceS2CPacketClient reads back as exactly one long.
 */
package com.synodor.schematicmarket.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class SyncBalanceS2CPacket {
    public static final class_2960 ID = new class_2960("schematicmarket", "sync_balance");

    public static void send(class_3222 player, long balance) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeLong(balance);
        ServerPlayNetworking.send(player, ID, buf);
    }
}
