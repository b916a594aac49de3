// Stand-in for the game's RedstoneWireBlock (class_2457).
package net.minecraft;

public class class_2457 extends class_2248 {
    public class_2457(String path) {
        super(path);
    }
}
