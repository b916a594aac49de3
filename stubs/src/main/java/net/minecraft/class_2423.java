// Stand-in for the game's NetherPortalBlock (class_2423).
package net.minecraft;

public class class_2423 extends class_2248 {
    public static final class_2754<class_2350.class_2351> field_11310 = class_2754.method_11850("axis", class_2350.class_2351.field_11048, class_2350.class_2351.field_11051);

    public class_2423(String path) {
        super(path, field_11310);
    }
}
