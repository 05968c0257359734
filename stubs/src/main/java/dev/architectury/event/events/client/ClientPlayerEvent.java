// Stand-in for Architectury's ClientPlayerEvent (quit only).
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.client.player.LocalPlayer;

public interface ClientPlayerEvent {
    /**
     * Quit only here; Architectury also declares join and respawn events.
     */
    Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = EventFactory.createLoop(ClientPlayerQuit.class);

    interface ClientPlayerQuit {
        void quit(LocalPlayer player);
    }
}
