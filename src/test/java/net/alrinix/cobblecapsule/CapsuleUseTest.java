/*
 * Drives capsule use end to end. Each test joins a new player on a shared dedicated server, puts a
 * capsule in the main hand and calls host.useItem. It then checks the held stack, the inventory,
 * the last packet sent, spawned entities, and recorded sounds and particles. Config is rewritten
 * and reloaded per test through reloadWith, and host.tick(60) lets the per-player capsule cooldown
 * run out between uses.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;

import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.util.PokemonCapsuleRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class CapsuleUseTest {
    private static GameHost host;
    private ServerPlayer player;

    @BeforeAll
    static void boot() {
        host = TestHost.start(Dist.DEDICATED_SERVER);
    }

    @BeforeEach
    void newPlayer() {
        // The name uses the current player count, so each test gets a new player with no running
        // cooldown; earlier players stay joined.
        player = host.join("Player" + host.server.getPlayerList().getPlayers().size(), 0);
    }

    private static void reloadWith(String file, String json) {
        // Wiping first leaves exactly one config file beside the shipped data after each call.
        TestHost.deleteConfig();
        TestHost.writeConfig(file, json);
        host.server.reloadResources(host.server.getPackRepository().getSelectedIds());
    }

    private ItemStack hold(Item capsule, int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(capsule, count));
        // Returns the hand's own stack, which use() shrinks and grows in place, so later count
        // checks see every change.
        return player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    private String actionBar() {
        // Messages are read from the last packet sent, either an action-bar packet or a system
        // chat packet marked as overlay; anything else gives "".
        Packet<?> last = player.connection.sent.getLast();
        return last instanceof ClientboundSetActionBarTextPacket bar ? bar.text().getString()
                : last instanceof ClientboundSystemChatPacket chat && chat.overlay() ? chat.content().getString() : "";
    }

    private List<PokemonEntity> pokemon() {
        return host.server.overworld().getEntities().stream().filter(PokemonEntity.class::isInstance).map(PokemonEntity.class::cast).toList();
    }

    @Test
    void aLootCapsuleIsUsedUpForLootAndASecondUseAtOnceWaitsForTheCooldown() {
        reloadWith("cobblecapsule-server.json", "{}");
        ItemStack held = hold(ModItems.HEALING_CAPSULE_BASIC.get(), 2);

        assertEquals(InteractionResult.CONSUME, host.useItem(player, InteractionHand.MAIN_HAND).getResult());
        assertEquals(1, held.getCount());
        // Loot is every other non-empty inventory stack, compared by identity so that the capsule
        // stack is left out.
        List<String> loot = player.getInventory().items.stream().filter(stack -> !stack.isEmpty() && stack != held)
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList();
        assertFalse(loot.isEmpty());
        assertTrue(List.of("minecraft:potion", "minecraft:bread", "minecraft:cooked_beef", "minecraft:honey_bottle", "cobblemon:potion",
                "cobblemon:super_potion", "cobblemon:revive").containsAll(loot), loot.toString());
        assertFalse(player.notifySounds.isEmpty());
        assertFalse(host.server.overworld().sentParticles.isEmpty());

        // In the same tick the cooldown refuses the use before a capsule is taken. The count stays
        // 1 and the message shows 3.0 s, which is 60 ticks at 20 ticks a second.
        assertEquals(InteractionResult.FAIL, host.useItem(player, InteractionHand.MAIN_HAND).getResult());
        assertEquals(1, held.getCount());
        assertEquals("Capsule on cooldown: 3.0 s left", actionBar());

        host.tick(60);
        assertEquals(InteractionResult.CONSUME, host.useItem(player, InteractionHand.MAIN_HAND).getResult());
        assertEquals(0, held.getCount());
    }

    @Test
    void aPokemonCapsuleSpawnsOnePoolSpeciesInTheConfiguredLevelRange() {
        reloadWith("cobblecapsule-server.json", "{\"pokemon_capsules\": {\"pokemon_capsule_min_level\": 10, \"pokemon_capsule_max_level\": 20,"
                + " \"pokemon_capsule_shiny_min_level\": 50, \"pokemon_capsule_shiny_max_level\": 50}}");
        int before = pokemon().size();
        hold(ModItems.POKEMON_CAPSULE.get(), 1);
        host.useItem(player, InteractionHand.MAIN_HAND);
        hold(ModItems.POKEMON_CAPSULE_SHINY.get(), 1);
        // The shiny capsule is used right after the plain one and still spawns, so the plain
        // capsule's cooldown does not block it.
        host.useItem(player, InteractionHand.MAIN_HAND);

        // New entities are taken as appended in spawn order, so index 0 comes from the plain
        // capsule and index 1 from the shiny one.
        List<PokemonEntity> spawned = pokemon().subList(before, pokemon().size());
        assertEquals(2, spawned.size());
        assertTrue(PokemonCapsuleRegistry.getPokemon().contains(spawned.get(0).getPokemon().getSpecies().getName()));
        assertTrue(spawned.get(0).getPokemon().getLevel() >= 10 && spawned.get(0).getPokemon().getLevel() <= 20);
        assertFalse(spawned.get(0).getPokemon().getShiny());
        assertEquals(50, spawned.get(1).getPokemon().getLevel());
        assertTrue(spawned.get(1).getPokemon().getShiny());
        assertEquals(player.getX(), spawned.get(1).getX());
    }

    @Test
    void failedPokemonCapsulesShowWhyKeepTheCapsuleAndClearTheCooldown() {
        reloadWith("cobblecapsule-server.json", "{\"pokemon_capsules\": {\"pokemon_whitelist\": [\"mew\"]}}");
        ItemStack held = hold(ModItems.POKEMON_CAPSULE.get(), 1);
        host.useItem(player, InteractionHand.MAIN_HAND);
        // The second use shows the same message instead of the cooldown text, because a failed
        // activation clears its cooldown.
        host.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals("This capsule has no Pokémon to release.", actionBar());
        assertEquals(1, held.getCount());

        reloadWith("pokemon_capsules/unknown.json", "{\"pokemon\": [\"missingno\"]}");
        // reloadWith has just wiped the config, so the whitelist is written again beside the
        // pokemon file; the listed species is expected to be unknown, so the release fails.
        TestHost.writeConfig("cobblecapsule-server.json", "{\"pokemon_capsules\": {\"pokemon_whitelist\": [\"missingno\"]}}");
        host.server.reloadResources(host.server.getPackRepository().getSelectedIds());
        host.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals("The Pokémon could not be released.", actionBar());

        reloadWith("cobblecapsule-server.json", "{}");
        // At this height the spawn fails, and both the Pokémon count and the capsule count stay
        // unchanged.
        player.setPos(0.5, 30000000, 0.5);
        int before = pokemon().size();
        host.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals("The Pokémon could not be released.", actionBar());
        assertEquals(before, pokemon().size());
        assertEquals(1, held.getCount());
    }

    @Test
    void lootThatDoesNotFitDropsAndCreativePlayersKeepTheirCapsule() {
        reloadWith("cobblecapsule-server.json", "{}");
        // With slots 1 to 35 full and the capsule's stack still in the hand, the loot has no room
        // and is dropped into the world as item entities.
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().items.set(slot, new ItemStack(Items.STICK, 64));
        }
        ItemStack held = hold(ModItems.RESOURCE_CAPSULE_BASIC.get(), 2);
        host.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(host.server.overworld().getEntities().stream().anyMatch(entity -> entity instanceof ItemEntity));

        // In creative mode the capsule is not taken, so after the cooldown the count stays at 1.
        player.getAbilities().instabuild = true;
        host.tick(60);
        host.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(1, held.getCount());
    }

    @Test
    void theFanfarePlaysForRareEpicOrFoilLootOnly() {
        reloadWith("loot_tables/capsules/combat_capsule_basic.json", "{\"items\": [{\"id\": \"minecraft:bread\"}]}");
        hold(ModItems.COMBAT_CAPSULE_BASIC.get(), 1);
        host.useItem(player, InteractionHand.MAIN_HAND);
        assertFalse(fanfarePlayed());

        // The golden apple and the enchanted golden apple give the rare or foil loot that the
        // bread lacked.
        for (String item : List.of("minecraft:golden_apple", "minecraft:enchanted_golden_apple")) {
            reloadWith("loot_tables/capsules/combat_capsule_basic.json", "{\"items\": [{\"id\": \"" + item + "\"}]}");
            // Each round clears the recorded sounds and waits out the cooldown, so only this use's
            // sounds count and the use is not refused.
            host.server.overworld().playedSounds.clear();
            host.tick(60);
            hold(ModItems.COMBAT_CAPSULE_BASIC.get(), 1);
            host.useItem(player, InteractionHand.MAIN_HAND);
            assertTrue(fanfarePlayed(), item);
        }
    }

    private boolean fanfarePlayed() {
        // The fanfare is recognised by the sound path ui.toast.challenge_complete.
        return host.server.overworld().playedSounds.stream().anyMatch(sound -> sound.sound().getLocation().getPath().equals("ui.toast.challenge_complete"));
    }
}
