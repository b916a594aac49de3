// Stand-in for the game's ServerPlayerEntity (class_3222).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Permission level here is a plain field starting at 0, not read from the server's operator list.
 */
public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    private final MinecraftServer server;
    private int permissionLevel;

    /**
     * The uuid comes from the name, as for an offline-mode player.
     */
    public class_3222(MinecraftServer server, String name) {
        super(server.method_30002(), offlineUuid(name), name, server.out());
        this.server = server;
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }
}
