// Stand-in for the game's TorchBlock (class_2527).
package net.minecraft;

public class class_2527 extends class_2248 {
    public class_2527(String path, class_2769<?>... properties) {
        super(path, properties);
    }
}
