// Stand-in for the game's Entity (class_1297): identity, name and the block it looks at.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final String name;
    protected final class_1937 world;
    private class_2338 targetPos;
    private class_2350 targetSide = class_2350.field_11036;

    public class_1297(class_1937 world, UUID uuid, String name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1937 method_37908() {
        return world;
    }

    /**
     * Stand-in for the crosshair: the block and face the entity looks at.
     */
    public void lookAt(class_2338 pos, class_2350 side) {
        this.targetPos = pos;
        this.targetSide = side;
    }

    /**
     * A block hit on the looked-at block when it is not air, else a miss.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        boolean missed = targetPos == null || world.method_8320(targetPos).method_26215();
        return new class_3965(targetPos, targetSide, missed);
    }
}
