// Stand-in for the game's DoubleBlockHalf (class_2756), with the ids of blockstate strings.
package net.minecraft;

public enum class_2756 {
    field_12609("upper"),
    field_12607("lower");

    private final String id;

    class_2756(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
