// Stand-in for the game's LeverBlock (class_2401).
package net.minecraft;

public class class_2401 extends class_2248 {
    public class_2401(String path) {
        super(path);
    }
}
