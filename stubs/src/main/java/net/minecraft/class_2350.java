// Stand-in for the game's Direction (class_2350), with the ids of blockstate strings.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String id;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(String id, int offsetX, int offsetY, int offsetZ) {
        this.id = id;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public static class_2350 method_10168(String id) {
        for (class_2350 direction : values()) {
            if (direction.id.equals(id)) {
                return direction;
            }
        }
        return null;
    }

    public class_2350 method_10153() {
        for (class_2350 direction : values()) {
            if (direction.offsetX == -offsetX && direction.offsetY == -offsetY && direction.offsetZ == -offsetZ) {
                return direction;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * North, east, south, west, clockwise seen from above; up and down stay.
     */
    public class_2350 method_10170() {
        // Up and down come back unchanged, while the game's Direction throws IllegalStateException
        // for them.
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> this;
        };
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10164() {
        return offsetY;
    }

    public int method_10165() {
        return offsetZ;
    }

    @Override
    public String toString() {
        return id;
    }

    public enum class_2351 {
        field_11048("x"),
        field_11052("y"),
        field_11051("z");

        private final String id;

        class_2351(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
