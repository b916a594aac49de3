/*
 * Registers the client handler for balance packets. The handler reads the long and then, on the
 * client thread, stores it through EconomyManager.setClientBalance and refreshes the balance on
 * whichever of CatalogScreen or ConstructionDetailScreen is open.
 */
package com.synodor.schematicmarket.network;

import com.synodor.schematicmarket.client.gui.CatalogScreen;
import com.synodor.schematicmarket.client.gui.ConstructionDetailScreen;
import com.synodor.schematicmarket.economy.EconomyManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class SyncBalanceS2CPacketClient {
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                SyncBalanceS2CPacket.ID,
                (client, handler, buf, responseSender) -> {
                    // The long is read here, not inside the queued task, because Fabric does not
                    // keep the buffer after the callback returns.
                    long balance = buf.readLong();
                    client.execute(() -> {
                        EconomyManager.setClientBalance(balance);

                        if (client.field_1755 instanceof CatalogScreen screen) {
                            screen.updateBalance(balance);
                        } else if (client.field_1755 instanceof ConstructionDetailScreen screen) {
                            screen.updateBalance(balance);
                        }
                    });
                }
        );
    }
}
