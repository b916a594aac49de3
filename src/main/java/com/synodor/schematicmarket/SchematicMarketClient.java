/*
 * Client entry point that registers the balance-sync receiver and a key binding for the catalog,
 * with C as the default key. At the end of every client tick, each pending press sends a
 * request_balance packet while a player is present, then opens the catalog screen.
 */
package com.synodor.schematicmarket;

import com.synodor.schematicmarket.client.command.CatalogCommand;
import com.synodor.schematicmarket.network.SyncBalanceS2CPacketClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SchematicMarketClient implements ClientModInitializer {
    /**
     * This is kept static so the tick lambda registered below can read the binding made in
     * onInitializeClient.
     */
    private static class_304 openCatalogKey;

    @Override
    public void onInitializeClient() {
        SchematicMarket.LOGGER.info("Initializing Schematic Market Client...");

        SyncBalanceS2CPacketClient.register();

        openCatalogKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.schematicmarket.open_catalog",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                "category.schematicmarket"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The body repeats while method_1436 returns true, so several presses in one tick each
            // go through it.
            while (openCatalogKey.method_1436()) {
                // The balance request is skipped while field_1724 is null, but the catalog still
                // opens.
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(
                            new class_2960("schematicmarket", "request_balance"),
                            PacketByteBufs.create()
                    );
                }
                CatalogCommand.openCatalog();
            }
        });
    }
}
