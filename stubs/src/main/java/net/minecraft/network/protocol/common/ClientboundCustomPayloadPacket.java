// Stand-in for Minecraft's ClientboundCustomPayloadPacket (a mod payload as the bytes its stream codec wrote).
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;

public record ClientboundCustomPayloadPacket(ResourceLocation type, byte[] data) implements Packet<ClientGamePacketListener> {
}
