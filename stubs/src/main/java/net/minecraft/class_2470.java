// Stand-in for the game's BlockRotation (class_2470): quarter turns clockwise seen from above.
package net.minecraft;

public enum class_2470 {
    field_11467(0),
    field_11463(1),
    field_11464(2),
    field_11465(3);

    private final int quarterTurns;

    class_2470(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    public class_2350 method_10503(class_2350 direction) {
        for (int i = 0; i < quarterTurns; i++) {
            direction = direction.method_10170();
        }
        return direction;
    }

    /**
     * Stand-in helper: a quarter turn one way or the other swaps the x and z axes.
     */
    public boolean swapsAxes() {
        return quarterTurns % 2 == 1;
    }
}
