// Stand-in for Architectury's NetworkManager: payloads go through their stream codecs over a netty buffer.
package dev.architectury.networking;

import dev.architectury.utils.Env;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<ResourceLocation, StreamCodec<? super RegistryFriendlyByteBuf, ?>> S2C_CODECS = new HashMap<>();
    private static final Map<ResourceLocation, Consumer<RegistryFriendlyByteBuf>> CLIENT_RECEIVERS = new HashMap<>();

    private NetworkManager() {
    }

    public enum Side { S2C, C2S }

    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable runnable);

        Env getEnvironment();
    }

    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        S2C_CODECS.put(type.id(), codec);
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        if (side != Side.S2C) throw new UnsupportedOperationException("The stand-in carries server-to-client payloads only");
        registerS2CPayloadType(type, codec);
        PacketContext context = new PacketContext() {
            @Override public Player getPlayer() { return Minecraft.getInstance().player; }
            // Runs the task at once on the calling thread; Architectury queues it onto the game
            // thread.
            @Override public void queue(Runnable runnable) { runnable.run(); }
            @Override public Env getEnvironment() { return Env.CLIENT; }
        };
        CLIENT_RECEIVERS.put(type.id(), buffer -> receiver.receive(codec.decode(buffer), context));
    }

    public static java.util.Set<ResourceLocation> clientChannels() { return java.util.Set.copyOf(CLIENT_RECEIVERS.keySet()); }

    public static boolean canPlayerReceive(ServerPlayer player, CustomPacketPayload.Type<?> type) { return player.connection.channels.contains(type.id()); }

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) S2C_CODECS.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Unknown payload type " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
        codec.encode(buffer, payload);
        player.connection.send(new ClientboundCustomPayloadPacket(payload.type().id(), ByteBufUtil.getBytes(buffer.unwrap())));
    }

    public static void handleClientbound(ClientboundCustomPayloadPacket packet) {
        Consumer<RegistryFriendlyByteBuf> receiver = CLIENT_RECEIVERS.get(packet.type());
        if (receiver != null) receiver.accept(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(packet.data()), RegistryAccess.INSTANCE));
    }
}
