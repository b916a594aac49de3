// Stand-in for Fabric API's FabricDataGenerator: a run with no providers writes nothing.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
