/*
 * Opens the catalog by queuing a screen switch on the client through execute; every call builds a
 * fresh CatalogScreen, so no screen instance is reused.
 */
package com.synodor.schematicmarket.client.command;

import com.synodor.schematicmarket.client.gui.CatalogScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class CatalogCommand {

    public static void openCatalog() {
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            client.method_1507(new CatalogScreen());
        });
    }
}
