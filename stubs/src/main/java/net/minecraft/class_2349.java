// Stand-in for the game's FenceGateBlock (class_2349).
package net.minecraft;

public class class_2349 extends class_2248 {
    public class_2349(String path) {
        super(path);
    }
}
