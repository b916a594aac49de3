// Stand-in for the game's WallSignBlock (class_2551).
package net.minecraft;

public class class_2551 extends class_2248 {
    public class_2551(String path) {
        super(path);
    }
}
