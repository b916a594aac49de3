// Stand-in for the game's SignBlock (class_2508).
package net.minecraft;

public class class_2508 extends class_2248 {
    public class_2508(String path) {
        super(path);
    }
}
