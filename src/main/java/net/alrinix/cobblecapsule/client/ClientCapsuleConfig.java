/*
 * Holds the capsule settings that the server sends to this client, and answers level and cooldown
 * queries from them. Until a payload arrives, or after the player quits, each getter falls back to
 * the local `Config` values.
 */
package net.alrinix.cobblecapsule.client;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.alrinix.cobblecapsule.Config;
import net.alrinix.cobblecapsule.network.CapsuleConfigPayload;

public final class ClientCapsuleConfig {
    /**
     * Written on the client thread by the queued receiver task and cleared on quit; `volatile`
     * makes each write visible to later reads. Null means no server values are held.
     */
    private static volatile CapsuleConfigPayload serverValues;

    private ClientCapsuleConfig() {
    }

    public static void register() {
        NetworkManager.registerReceiver(
                NetworkManager.Side.S2C,
                CapsuleConfigPayload.TYPE,
                CapsuleConfigPayload.STREAM_CODEC,
                (payload, context) -> context.queue(() -> serverValues = payload)
        );

        // Clearing on quit stops one server's values from leaking into the next world or server
        // session before that one sends its own.
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(player -> serverValues = null);
    }

    public static int getPokemonMinLevel(boolean shiny) {
        // Reading the field once into a local keeps the null check and the component reads on the
        // same payload, even if the field changes between them.
        CapsuleConfigPayload values = serverValues;
        return values == null ? Config.getPokemonCapsuleMinLevel(shiny) : shiny ? values.shinyMinLevel() : values.regularMinLevel();
    }

    public static int getPokemonMaxLevel(boolean shiny) {
        CapsuleConfigPayload values = serverValues;
        return values == null ? Config.getPokemonCapsuleMaxLevel(shiny) : shiny ? values.shinyMaxLevel() : values.regularMaxLevel();
    }

    public static long getCooldownTicks() {
        CapsuleConfigPayload values = serverValues;
        return values == null ? Config.getCapsuleCooldownTicks() : values.cooldownTicks();
    }
}
