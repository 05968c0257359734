// Stand-in for Architectury's PlayerEvent (join only).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.level.ServerPlayer;

public interface PlayerEvent {
    /**
     * Join only here; Architectury declares many more player events.
     */
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.createLoop(PlayerJoin.class);

    interface PlayerJoin {
        void join(ServerPlayer player);
    }
}
