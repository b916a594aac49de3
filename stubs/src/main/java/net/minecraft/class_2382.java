// Stand-in for the game's Vec3i (class_2382).
package net.minecraft;

import java.util.Comparator;

public class class_2382 implements Comparable<class_2382> {
    private static final Comparator<class_2382> ORDER = Comparator.comparingInt(class_2382::method_10264)
            .thenComparingInt(class_2382::method_10260).thenComparingInt(class_2382::method_10263);
    private final int x;
    private final int y;
    private final int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    @Override
    public int compareTo(class_2382 other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Prints the coordinates as "x y z", while the game's Vec3i prints named x, y and z
        // fields.
        return x + " " + y + " " + z;
    }
}
