/*
 * Pushes capsule settings to players. register sets up the payload type and a join listener.
 * sendTo builds a fresh payload from Config each time, so sendToAll sends the current values to
 * everyone online.
 */
package net.alrinix.cobblecapsule.network;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class CapsuleConfigSync {
    private CapsuleConfigSync() {
    }

    public static void register() {
        // The server-to-client payload type is registered here only when the platform reports a
        // server environment.
        if (Platform.getEnvironment() == Env.SERVER) {
            NetworkManager.registerS2CPayloadType(
                    CapsuleConfigPayload.TYPE,
                    CapsuleConfigPayload.STREAM_CODEC
            );
        }

        PlayerEvent.PLAYER_JOIN.register(CapsuleConfigSync::sendTo);
    }

    public static void sendTo(ServerPlayer player) {
        // A player whose client cannot receive this payload type is skipped rather than sent a
        // packet.
        if (NetworkManager.canPlayerReceive(player, CapsuleConfigPayload.TYPE)) {
            NetworkManager.sendToPlayer(player, CapsuleConfigPayload.fromServerConfig());
        }
    }

    public static void sendToAll(MinecraftServer server) {
        server.getPlayerList().getPlayers().forEach(CapsuleConfigSync::sendTo);
    }
}
