/*
 * Checks how item tooltips read the config: values the server sends while connected, local values
 * once the client has quit, and the shift-gated detail lines. The host boots with no player; each
 * test joins its own. Tooltips are rendered by setting the global shift flag and then asking the
 * host for the lines.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.client.ClientCapsuleConfig;
import net.alrinix.cobblecapsule.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class TooltipAndSyncTest {
    private static GameHost host;

    @BeforeAll
    static void boot() {
        host = TestHost.start(Dist.CLIENT);
    }

    private static List<String> tooltip(Item item, boolean shift) {
        // The shift flag is global, so every call sets it before reading the tooltip.
        Screen.setShiftDown(shift);
        return host.tooltip(new ItemStack(item)).stream().map(Component::getString).toList();
    }

    private static long payloads(ServerPlayer player) {
        // Counts custom payload packets sent to the player, which carry the synced config values.
        return player.connection.sent.stream().filter(ClientboundCustomPayloadPacket.class::isInstance).count();
    }

    @Test
    void theClientShowsTheValuesTheServerSentUntilItQuits() {
        TestHost.writeConfig("cobblecapsule-server.json", "{\"pokemon_capsules\": {\"pokemon_capsule_min_level\": 5}}");
        Config.load();
        ServerPlayer local = host.join("Local", 4);
        ServerPlayer remote = host.join("Remote", 0);
        // Joining sends one payload to the first player and none to the second.
        assertEquals(1, payloads(local));
        assertEquals(0, payloads(remote));
        // The minimum level from the server file, 5, is what the client reports.
        assertEquals(5, ClientCapsuleConfig.getPokemonMinLevel(false));

        TestHost.writeConfig("cobblecapsule-server.json", "{\"pokemon_capsules\": {\"pokemon_capsule_shiny_min_level\": 40,"
                + " \"pokemon_capsule_shiny_max_level\": 60}, \"gameplay\": {\"capsule_cooldown_ticks\": 30}}");
        // The reload command reads the new file; the second player still receives nothing.
        host.runCommand(local, "cobblecapsule reload");
        assertEquals(0, payloads(remote));
        // Local values that the server never sent do not show while connected.
        TestHost.writeConfig("cobblecapsule-server.json", "{\"gameplay\": {\"capsule_cooldown_ticks\": 200}}");
        Config.load();

        // Levels 40 to 60 come from the values the server sent, and 30 ticks show as 1.5 s; the
        // local 200 is ignored.
        assertEquals(List.of("Shiny Pokémon Capsule", "Category: Pokémon", "Rarity: Epic", "Pokémon level: 40 to 60",
                "Releases a random Pokémon from the capsule pool", "Cooldown: 1.5 s"), tooltip(ModItems.POKEMON_CAPSULE_SHINY.get(), true));

        host.quitClient();
        // After quitting, the local file applies: 200 ticks at 20 per second is 10 s.
        assertEquals("Cooldown: 10 s", tooltip(ModItems.POKEMON_CAPSULE_SHINY.get(), true).getLast());
        // The local file sets no levels, so the tooltip shows the range 1 to 100.
        assertEquals("Pokémon level: 1 to 100", tooltip(ModItems.POKEMON_CAPSULE_SHINY.get(), true).get(3));
    }

    @Test
    void withoutShiftOnlyTheHintShowsAndWithShiftTheDetails() {
        assertEquals(List.of("Rare Combat Capsule", "Hold Shift for details"), tooltip(ModItems.COMBAT_CAPSULE_RARE.get(), false));
        assertEquals(List.of("Core Table", "Hold Shift for details"), tooltip(ModBlocks.CORE_TABLE.get().asItem(), false));
        // The capsule core has no details, so there is no shift hint either.
        assertEquals(List.of("Basic Capsule Core"), tooltip(ModItems.CAPSULE_CORE_BASIC.get(), false));

        List<String> details = tooltip(ModItems.COMBAT_CAPSULE_RARE.get(), true);
        assertEquals(List.of("Rare Combat Capsule", "Category: Combat", "Rarity: Rare", "Loot pool: cobblecapsule:capsules/combat_capsule_rare"),
                details.subList(0, 4));
        // The cooldown value depends on the config, so only its prefix is checked, along with the
        // exact line count of five.
        assertTrue(details.get(4).startsWith("Cooldown: ") && details.size() == 5);
        // With shift held, the table lists the comparator signal ranges.
        assertEquals(List.of("Core Table", "Comparator output:", "0: Idle", "1-13: Crafting progress", "14: Output blocked",
                "15: Result ready"), tooltip(ModBlocks.CORE_TABLE.get().asItem(), true));
    }
}
