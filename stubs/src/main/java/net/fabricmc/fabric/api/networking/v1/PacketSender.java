// Stand-in for Fabric API's PacketSender: no networking in the stand-in, so nothing to send with.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
