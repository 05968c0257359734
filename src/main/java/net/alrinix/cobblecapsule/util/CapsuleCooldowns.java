package net.alrinix.cobblecapsule.util;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.Config;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

/**
 * Kapsel-Cooldowns pro Spieler, im Speicher gehalten.
 *
 * Ablaufzeitpunkte werden als absolute Tick-Werte je Spieler und Schlüssel
 * gespeichert.
 */
public final class CapsuleCooldowns {
    /**
     * Both levels are concurrent maps. Entries live only in memory and stay until clearCooldown
     * removes them.
     */
    private static final Map<UUID, Map<String, Long>> EXPIRATIONS = new ConcurrentHashMap<>();

    private CapsuleCooldowns() {
    }

    /** Liefert den gespeicherten Ablaufzeitpunkt oder 0 ohne Cooldown. */
    public static long getExpiresAt(ServerPlayer player, String key) {
        Map<String, Long> playerCooldowns = EXPIRATIONS.get(player.getUUID());
        return playerCooldowns == null ? 0L : playerCooldowns.getOrDefault(key, 0L);
    }

    /** Speichert einen neuen absoluten Ablaufzeitpunkt für eine Spielerfunktion. */
    public static void setExpiresAt(ServerPlayer player, String key, long expiresAt) {
        EXPIRATIONS.computeIfAbsent(player.getUUID(), ignored -> new ConcurrentHashMap<>())
            .put(key, expiresAt);
    }

    /** Entfernt den Eintrag und löscht leere Spielerkarten, damit ihre UUID nicht haften bleibt. */
    public static void clearCooldown(ServerPlayer player, String key) {
        UUID playerId = player.getUUID();
        Map<String, Long> playerCooldowns = EXPIRATIONS.get(playerId);
        if (playerCooldowns == null) {
            return;
        }

        playerCooldowns.remove(key);
        if (playerCooldowns.isEmpty()) {
            // The two-argument remove drops the player only while still mapped to this same inner
            // map instance.
            EXPIRATIONS.remove(playerId, playerCooldowns);
        }
    }

    /**
     * @return true, wenn der Spieler die Aktion wegen eines noch aktiven
     *     Cooldown-Fensters nicht benutzen darf
     */
    public static boolean handleCooldown(ServerPlayer player, String key, long currentTick) {
        long expiresAt = getExpiresAt(player, key);
        // A stored value of 0 or less counts as no cooldown.
        if (expiresAt <= 0L) {
            return false;
        }

        long remainingTicks = expiresAt - currentTick;
        // The config value is multiplied by 20, so 5 gives a 100-tick window. An expiry more than
        // that window ahead is treated as stale and cleared rather than blocking.
        if (remainingTicks > 0L && remainingTicks <= getCooldownTicks() * 20L) {
            sendCooldownMessage(player, remainingTicks);
            return true;
        }

        // Reached when the cooldown has expired or is stale, so the entry is removed.
        clearCooldown(player, key);
        return false;
    }

    /** Zeigt die Restzeit in Sekunden mit einer Nachkommastelle in der Actionbar. */
    public static void sendCooldownMessage(ServerPlayer player, long remainingTicks) {
        double remainingSeconds = remainingTicks / 20.0;
        // Locale.ROOT keeps a dot as decimal separator, so 30 ticks shows as "1.5".
        String totalSeconds = String.format(Locale.ROOT, "%.1f", remainingSeconds);
        Component message = Component.translatable("message.%s.cooldown".formatted(CobbleCapsule.MOD_ID), totalSeconds);
        player.connection.send(new ClientboundSetActionBarTextPacket(message));
    }

    /** Liest die aktuell konfigurierte Kapsel-Cooldown-Dauer. */
    public static long getCooldownTicks() {
        return Config.getCapsuleCooldownTicks();
    }
}
