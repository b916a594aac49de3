// Stand-in for Fabric API's PacketSender: handed to handlers, which here never send through it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
