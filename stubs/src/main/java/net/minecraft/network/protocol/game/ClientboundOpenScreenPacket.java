// Stand-in for Minecraft's ClientboundOpenScreenPacket, with the extra data an extended menu writes.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

public record ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, byte[] extraData) implements Packet<ClientGamePacketListener> {
}
