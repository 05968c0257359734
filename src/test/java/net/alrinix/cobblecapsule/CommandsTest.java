/*
 * Runs the /cobblecapsule commands through the host as an operator and as a level-0 player and
 * checks the lines they print. It also pins the two-step reload: reload rereads the config files
 * at once, while the Pokémon entry count changes only after reload_data.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class CommandsTest {
    @Test
    void operatorsRunTheFourCommandsAndLevelZeroPlayersAreRefused() {
        GameHost host = TestHost.start(Dist.DEDICATED_SERVER);
        // Permission level 2 for the operator and 0 for the guest; the guest's refusals show the
        // commands need more than level 0.
        ServerPlayer operator = host.join("Operator", 2);
        ServerPlayer guest = host.join("Guest", 0);

        assertEquals(List.of("Cobble Capsule debug:", "Pokemon entries: 12", "Pokemon whitelist: 0, blacklist: 0",
                "Item whitelist: 0, blacklist: 0", "Capsule cooldown ticks: 60"), host.runCommand(operator, "cobblecapsule debug"));
        // The guest gets the parser's unknown-command error rather than a permission message, so
        // the command is not offered to level 0 at all.
        assertTrue(host.runCommand(guest, "cobblecapsule debug").get(0).startsWith("Error: Unknown or incomplete command"));
        assertTrue(host.runCommand(guest, "cobblecapsule reload").get(0).startsWith("Error: "));

        List<String> paths = host.runCommand(operator, "cobblecapsule paths");
        // paths prints seven lines; the third names the server file and is checked by its ending,
        // so the test holds wherever the game directory is.
        assertEquals(7, paths.size());
        assertTrue(paths.get(2).startsWith("Server: ") && paths.get(2).endsWith("config/cobblecapsule/cobblecapsule-server.json"));

        // An edited server file counts after reload; the Pokémon pool is filtered again only on a data reload.
        TestHost.writeConfig("cobblecapsule-server.json",
                "{\"gameplay\": {\"capsule_cooldown_ticks\": 100}, \"pokemon_capsules\": {\"pokemon_blacklist\": [\"snorlax\"]}}");
        assertEquals(List.of("Cobble Capsule config reloaded. Use /cobblecapsule reload_data or /reload for Pokemon and loot JSON."),
                host.runCommand(operator, "cobblecapsule reload"));
        assertEquals(100, Config.getCapsuleCooldownTicks());
        assertEquals("Pokemon entries: 12", host.runCommand(operator, "cobblecapsule debug").get(1));

        assertEquals(List.of("Cobble Capsule requested a full data reload."), host.runCommand(operator, "cobblecapsule reload_data"));
        // After reload_data the blacklisted snorlax drops out: 12 entries become 11, the blacklist
        // count reads 1, and the cooldown of 100 from the edited file stays.
        assertEquals(List.of("Cobble Capsule debug:", "Pokemon entries: 11", "Pokemon whitelist: 0, blacklist: 1",
                "Item whitelist: 0, blacklist: 0", "Capsule cooldown ticks: 100"), host.runCommand(operator, "cobblecapsule debug"));
    }
}
