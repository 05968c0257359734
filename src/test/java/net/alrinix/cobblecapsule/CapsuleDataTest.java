/*
 * Checks on a started dedicated server how capsule loot tables and the Pokémon pool are built from
 * shipped data, external config files and server config lists. Each test starts with the config
 * folder wiped and resources reloaded, then writes its own files, reloads again and reads the
 * results through CapsuleLootManager and PokemonCapsuleRegistry. Every test in the class shares
 * one server, so state from an earlier test is cleared only by that reset.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.alrinix.cobblecapsule.util.CapsuleLootManager;
import net.alrinix.cobblecapsule.util.PokemonCapsuleRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class CapsuleDataTest {
    private static final ResourceLocation HEALING_BASIC = CobbleCapsule.id("capsules/healing_capsule_basic");
    private static GameHost host;

    @BeforeAll
    static void boot() {
        host = TestHost.start(Dist.DEDICATED_SERVER);
    }

    @BeforeEach
    void shippedDataOnly() {
        // Without the wipe, files written by an earlier test would still replace or filter the
        // tables checked below.
        TestHost.deleteConfig();
        reload();
    }

    private static void reload() {
        // Reloads with the pack selection unchanged, which rebuilds the tables and the pool from
        // the current files.
        host.server.reloadResources(host.server.getPackRepository().getSelectedIds());
    }

    private static List<String> lootItems(ResourceLocation table) {
        // orElseThrow fails the test when the table did not load; items come back in entry order,
        // which the list comparisons depend on.
        return CapsuleLootManager.getDisplay(table).orElseThrow().entries().stream()
                .map(entry -> BuiltInRegistries.ITEM.getKey(entry.stack().getItem()).toString()).toList();
    }

    @Test
    void aShippedTableGivesItsItemsWithinItsRollAndStackRanges() throws Exception {
        JsonObject table;
        try (var reader = new InputStreamReader(getClass().getResourceAsStream("/data/cobblecapsule/loot_tables/capsules/healing_capsule_basic.json"))) {
            table = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, int[]> ranges = new HashMap<>();
        table.getAsJsonArray("items").forEach(element -> {
            JsonObject item = element.getAsJsonObject();
            var stack = item.getAsJsonArray("stack");
            // An item with no "stack" pair counts as exactly one; otherwise its [min, max] comes
            // from the JSON.
            ranges.put(item.get("id").getAsString(), stack == null ? new int[]{1, 1} : new int[]{stack.get(0).getAsInt(), stack.get(1).getAsInt()});
        });

        // Loot is random, so each of 200 draws is checked: the number of stacks returned must fall
        // within the table's roll range, and each stack's item must be listed with a count in its
        // range, so an unlisted item fails on the null check.
        for (int i = 0; i < 200; i++) {
            List<ItemStack> loot = CapsuleLootManager.generateLoot(host.server.overworld(), HEALING_BASIC);
            int rolls = loot.size();
            assertTrue(rolls >= table.getAsJsonObject("rolls").get("min").getAsInt() && rolls <= table.getAsJsonObject("rolls").get("max").getAsInt());
            for (ItemStack stack : loot) {
                int[] range = ranges.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                assertTrue(range != null && stack.getCount() >= range[0] && stack.getCount() <= range[1], stack.toString());
            }
        }
        // Exactly nine registered items, matching the nine loot capsules, must have a table at
        // capsules/<item path>; no other item may have one.
        assertEquals(9, BuiltInRegistries.ITEM.stream().filter(item -> CapsuleLootManager.getDisplay(
                CobbleCapsule.id("capsules/" + BuiltInRegistries.ITEM.getKey(item).getPath())).isPresent()).count());
    }

    @Test
    void thePoolHoldsTheShippedNames() {
        assertEquals(Set.of("bulbasaur", "charmander", "squirtle", "pikachu", "eevee", "jigglypuff", "meowth", "psyduck", "snorlax",
                "dratini", "magikarp", "gastly"), Set.copyOf(PokemonCapsuleRegistry.getPokemon()));
        // Set.copyOf drops duplicates, so only the size check shows that each of the twelve names
        // appears once.
        assertEquals(12, PokemonCapsuleRegistry.getPokemon().size());
    }

    @Test
    void externalTablesReplaceOrMergeWithTheDataPackAndBonusFilesJoinTheirTable() {
        TestHost.deleteConfig();
        String diamonds = "{\"items\": [{\"id\": \"minecraft:diamond\"}]}";
        // With default copying off, only the files written here are read as external data.
        TestHost.writeConfig("cobblecapsule-common.json", "{\"external_json\": {\"copy_default_external_json_files\": false}}");
        TestHost.writeConfig("loot_tables/capsules/healing_capsule_basic.json", diamonds);
        TestHost.writeConfig("capsule_bonus/capsules/healing_capsule_basic.json", "{\"items\": [{\"id\": \"minecraft:emerald\"}]}");
        reload();
        // The external table takes the place of the shipped healing table, and the bonus file's
        // emerald comes after its diamond.
        assertEquals(List.of("minecraft:diamond", "minecraft:emerald"), lootItems(HEALING_BASIC));
        // By default external tables replace the data pack entirely, so the shipped combat table
        // is gone.
        assertTrue(CapsuleLootManager.getDisplay(CobbleCapsule.id("capsules/combat_capsule_basic")).isEmpty());

        TestHost.writeConfig("cobblecapsule-common.json", "{\"external_json\": {\"copy_default_external_json_files\": false, "
                + "\"external_loot_tables_replace_datapack\": false}}");
        // Merging brings back the shipped tables that have no external file, while the external
        // healing table still wins for its own name.
        reload();
        assertEquals(List.of("minecraft:diamond", "minecraft:emerald"), lootItems(HEALING_BASIC));
        assertTrue(CapsuleLootManager.getDisplay(CobbleCapsule.id("capsules/combat_capsule_basic")).isPresent());
    }

    @Test
    void anExternalFileWithABadNameOrBadItemsIsSkippedAndTheOtherTablesStillLoad() {
        TestHost.writeConfig("cobblecapsule-common.json", "{\"external_json\": {\"copy_default_external_json_files\": false}}");
        TestHost.writeConfig("loot_tables/capsules/healing_capsule_basic.json", "{\"items\": [{\"id\": \"minecraft:diamond\"}]}");
        // A file name with a space and capitals is not a valid resource path, so that file is
        // skipped.
        TestHost.writeConfig("loot_tables/capsules/My Table.json", "{\"items\": [{\"id\": \"minecraft:coal\"}]}");
        // A non-number in "stack" drops the whole combat table, and with the data pack replaced
        // that name has no table at all.
        TestHost.writeConfig("loot_tables/capsules/combat_capsule_basic.json", "{\"items\": [{\"id\": \"minecraft:coal\", \"stack\": [\"one\", 2]}]}");
        // Bonus items written as plain strings are rejected, so the healing table keeps only its
        // diamond.
        TestHost.writeConfig("capsule_bonus/capsules/healing_capsule_basic.json", "{\"items\": [\"minecraft:emerald\"]}");
        reload();
        assertEquals(List.of("minecraft:diamond"), lootItems(HEALING_BASIC));
        assertTrue(CapsuleLootManager.getDisplay(CobbleCapsule.id("capsules/combat_capsule_basic")).isEmpty());
    }

    @Test
    void missingRequiredModsSkipAnEntryOrAWholeContributionAndTheItemListsFilter() {
        TestHost.deleteConfig();
        TestHost.writeConfig("cobblecapsule-common.json", "{\"external_json\": {\"copy_default_external_json_files\": false}}");
        TestHost.writeConfig("cobblecapsule-server.json", "{\"loot_items\": {\"item_blacklist\": [\"minecraft:gold_ingot\"]}}");
        // Five filters meet here. The first entry is dropped whole because one of its required
        // mods is absent, redstone needs the absent mod, gold is on the server blacklist and the
        // unknown id is dropped. The ultra ball stays because cobblemon is loaded.
        TestHost.writeConfig("loot_tables/capsules/resource_capsule_basic.json", """
                {"entries": [
                  {"required_mods": ["absent_mod", "cobblemon"], "items": [{"id": "minecraft:coal"}]},
                  {"items": [{"id": "minecraft:iron_ingot"}, {"id": "minecraft:redstone", "required_mod": "absent_mod"},
                             {"id": "minecraft:gold_ingot"}, {"id": "cobblemon:ultra_ball", "required_mod": "cobblemon"},
                             {"id": "minecraft:no_such_item"}]}]}""");
        reload();
        assertEquals(List.of("minecraft:iron_ingot", "cobblemon:ultra_ball"), lootItems(CobbleCapsule.id("capsules/resource_capsule_basic")));
    }

    @Test
    void thePokemonListsFilterThePoolAndAMalformedFileLeavesThePreviousPool() {
        // "Pikachu" still keeps pikachu, so names match regardless of case, and for snorlax the
        // blacklist wins over the whitelist.
        TestHost.writeConfig("cobblecapsule-server.json", "{\"pokemon_capsules\": {\"pokemon_whitelist\": [\"Pikachu\", \"eevee\", \"snorlax\"],"
                + " \"pokemon_blacklist\": [\"snorlax\"]}}");
        reload();
        assertEquals(List.of("eevee", "pikachu"), PokemonCapsuleRegistry.getPokemon().stream().sorted().collect(Collectors.toList()));

        // "pokemon" given as a string instead of a list makes the file malformed. The reload then
        // keeps the previous pool, already filtered by the old whitelist, even though the server
        // config is reset in the same reload.
        TestHost.writeConfig("pokemon_capsules/broken.json", "{\"pokemon\": \"magikarp\"}");
        TestHost.writeConfig("cobblecapsule-server.json", "{}");
        reload();
        assertEquals(List.of("eevee", "pikachu"), PokemonCapsuleRegistry.getPokemon().stream().sorted().collect(Collectors.toList()));
    }
}
