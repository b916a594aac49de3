// Stand-in for the game's AbstractRedstoneGateBlock (class_2312).
package net.minecraft;

public class class_2312 extends class_2248 {
    public class_2312(String path) {
        super(path);
    }
}
