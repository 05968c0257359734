/*
 * Loads Config against hand-written files in config/cobblecapsule and checks what it creates, how
 * it repairs values, what happens when a file cannot be read, and how the old single file is
 * migrated. Each test starts with the folder deleted, so a load sees only the files that test
 * wrote.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigFilesTest {
    /**
     * All three config files and the external data folders sit here, relative to the working
     * directory.
     */
    private static final Path DIR = Path.of("config", "cobblecapsule");

    /**
     * Runs before every test, so no file from an earlier test is read.
     */
    @BeforeEach
    void freshConfigFolder() {
        TestHost.deleteConfig();
    }

    @Test
    void firstLoadWritesTheThreeDefaultFilesAndTheExternalFolders() {
        // With no files present the load writes defaults; 60 cooldown ticks and a shiny max level
        // of 100 are among them.
        Config.load();

        for (String name : List.of("cobblecapsule-common.json", "cobblecapsule-server.json", "cobblecapsule-client.json",
                "pokemon_capsules", "loot_tables", "capsule_bonus")) {
            assertTrue(Files.exists(DIR.resolve(name)), name);
        }
        assertEquals(60, Config.getCapsuleCooldownTicks());
        assertEquals(100, Config.getPokemonCapsuleMaxLevel(true));
    }

    @Test
    void valuesAreClampedRangesSwappedAndListsTrimmedAndDeduplicated() {
        // Every value here is out of shape: the levels come in reversed, the shiny range is too
        // wide, the whitelist has padding, a duplicate, an empty string and a number, the item id
        // has capitals and a trailing space, and the stack sizes and cooldown lie beyond their
        // limits.
        TestHost.writeConfig("cobblecapsule-server.json", """
                {"pokemon_capsules": {"pokemon_capsule_min_level": 80, "pokemon_capsule_max_level": 20,
                  "pokemon_capsule_shiny_min_level": 0, "pokemon_capsule_shiny_max_level": 150,
                  "pokemon_whitelist": [" Pikachu ", "Pikachu", "", 3, "Eevee"], "pokemon_blacklist": ["eevee"]},
                 "loot_items": {"item_blacklist": ["minecraft:DIRT "]},
                 "stack_limits": {"capsule_stack_size": 100, "core_stack_size": -5},
                 "gameplay": {"capsule_cooldown_ticks": 999999}}""");
        Config.load();

        // The reversed 80 and 20 are swapped to 20 and 80, while the shiny 0 and 150 are clamped
        // to 1 and 100.
        assertEquals(List.of(20, 80, 1, 100), List.of(Config.getPokemonCapsuleMinLevel(false), Config.getPokemonCapsuleMaxLevel(false),
                Config.getPokemonCapsuleMinLevel(true), Config.getPokemonCapsuleMaxLevel(true)));
        // Stack sizes are clamped into 1 to 64, so 100 becomes 64 and -5 becomes 1; the cooldown
        // of 999999 is capped at 72000.
        assertEquals(List.of(64, 1), List.of(Config.getCapsuleStackLimit(), Config.getCoreStackLimit()));
        assertEquals(72000, Config.getCapsuleCooldownTicks());
        // " Pikachu " is trimmed, the second Pikachu is dropped as a duplicate, and the empty
        // string and the number 3 are left out, keeping first-seen order.
        assertEquals(List.of("Pikachu", "Eevee"), Config.getPokemonWhitelist());

        // A whitelist admits only its names, case aside; the blacklist wins over it.
        assertTrue(Config.isPokemonAllowed("PIKACHU"));
        assertFalse(Config.isPokemonAllowed("bulbasaur"));
        assertFalse(Config.isPokemonAllowed("Eevee"));
        // The blacklisted "minecraft:DIRT " matches minecraft:dirt, so item ids are trimmed and
        // compared without case.
        assertFalse(Config.isItemAllowed(ResourceLocation.parse("minecraft:dirt")));
        assertTrue(Config.isItemAllowed(ResourceLocation.parse("minecraft:stone")));
    }

    @Test
    void aFileThatDoesNotReadGivesThatFilesDefaultsAndStaysAsItIs() throws Exception {
        // The server file parses as JSON, but core_stack_size has the wrong type, and the whole
        // file falls back: the cooldown reads the default 60, not 100.
        TestHost.writeConfig("cobblecapsule-server.json", "{\"gameplay\": {\"capsule_cooldown_ticks\": 100}, \"stack_limits\": {\"core_stack_size\": \"lots\"}}");
        TestHost.writeConfig("cobblecapsule-common.json", "{ not json");
        TestHost.writeConfig("cobblecapsule-client.json", "{\"ui\": {\"enable_cloth_config_screen\": false}}");
        Config.load();

        assertEquals(60, Config.getCapsuleCooldownTicks());
        // The common file is not JSON at all, so its defaults apply; the client file reads fine
        // and keeps its own false.
        assertTrue(Config.isJeiIntegrationEnabled());
        assertFalse(Config.isClothConfigScreenEnabled());
        // A file that failed to read is left exactly as written, not replaced with defaults.
        assertEquals("{ not json", Files.readString(DIR.resolve("cobblecapsule-common.json")));
    }

    @Test
    void theLegacyFileIsMigratedIntoTheServerFileOnce() throws Exception {
        Files.createDirectories(DIR);
        // Only the old single file exists at the first load; its values land in the server
        // settings, with the levels 30 and 10 swapped as usual.
        Files.writeString(Path.of("config", "cobblecapsule.json"), """
                {"pokemon_capsules": {"pokemon_capsule_min_level": 30, "pokemon_capsule_max_level": 10},
                 "stack_limits": {"capsule_stack_size": 8}}""");
        Config.load();

        // 60L because List.equals compares boxed values and an Integer 60 never equals a Long 60,
        // so this element must match the boxed type of the cooldown getter.
        assertEquals(List.of(10, 30, 8, 60L), List.of(Config.getPokemonCapsuleMinLevel(false), Config.getPokemonCapsuleMaxLevel(false),
                Config.getCapsuleStackLimit(), Config.getCapsuleCooldownTicks()));
        // Migration leaves the old file in place.
        assertTrue(Files.exists(Path.of("config", "cobblecapsule.json")));

        // Changing the old file to 32 has no effect on the next load: the stack limit stays 8, so
        // migration happens only once.
        Files.writeString(Path.of("config", "cobblecapsule.json"), "{\"stack_limits\": {\"capsule_stack_size\": 32}}");
        Config.load();
        assertEquals(8, Config.getCapsuleStackLimit());
    }
}
