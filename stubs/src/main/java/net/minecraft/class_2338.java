// Stand-in for the game's BlockPos (class_2338).
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /**
     * A zero offset still gives a new position here, while the game's BlockPos returns itself.
     */
    public class_2338 method_10081(class_2382 offset) {
        return new class_2338(method_10263() + offset.method_10263(), method_10264() + offset.method_10264(),
                method_10260() + offset.method_10260());
    }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(method_10263() + direction.method_10148(), method_10264() + direction.method_10164(),
                method_10260() + direction.method_10165());
    }

    public class_2338 method_10095() {
        return method_10093(class_2350.field_11043);
    }
}
