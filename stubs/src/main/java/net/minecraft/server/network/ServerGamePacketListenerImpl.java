// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; packets are recorded and handed to the player's client, if one is joined.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();
    public final java.util.Set<net.minecraft.resources.ResourceLocation> channels = new java.util.HashSet<>();
    private final Consumer<Packet<?>> client;

    public ServerGamePacketListenerImpl(Consumer<Packet<?>> client) { this.client = client; }

    public boolean hasClient() { return client != null; }

    public void send(Packet<?> packet) {
        sent.add(packet);
        if (client != null) client.accept(packet);
    }
}
