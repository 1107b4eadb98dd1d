// Minecraft stand-in; its contents are not used.
package net.minecraft.network.protocol.game;

public record ClientboundLoginPacket() {
}
