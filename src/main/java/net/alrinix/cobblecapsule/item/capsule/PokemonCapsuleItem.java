/*
 * Capsule that spawns a randomly chosen Pokémon at the player's position. It picks an entry from
 * PokemonCapsuleRegistry and rolls a level within the configured range for the regular or shiny
 * variant. It then builds the Pokémon from a property string and adds it to the world; sound and
 * particles play only after that succeeds. Every failure path goes through failActivation, which
 * clears this capsule's cooldown, shows an action-bar message and returns false.
 */
package net.alrinix.cobblecapsule.item.capsule;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Optional;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.Config;
import net.alrinix.cobblecapsule.util.CapsuleCooldowns;
import net.alrinix.cobblecapsule.util.CapsuleParticleHelper;
import net.alrinix.cobblecapsule.util.CapsuleSoundHelper;
import net.alrinix.cobblecapsule.util.CapsuleSoundProfile;
import net.alrinix.cobblecapsule.util.PokemonCapsuleRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class PokemonCapsuleItem extends AbstractCapsuleItem {
    private final boolean shiny;
    private final CapsuleSoundProfile soundProfile;

    public PokemonCapsuleItem(Properties properties, boolean shiny, CapsuleSoundProfile soundProfile) {
        // This string is passed again to CapsuleCooldowns.clearCooldown in failActivation, so the
        // two places must stay identical.
        super(properties, shiny ? "pokemon_shiny" : "pokemon_regular");
        this.shiny = shiny;
        this.soundProfile = soundProfile;
    }

    public CapsuleSoundProfile getSoundProfile() {
        return soundProfile;
    }

    public boolean isShiny() {
        return shiny;
    }

    @Override
    protected boolean activate(ServerLevel level, ServerPlayer player, ItemStack consumedStack) {
        Optional<String> pokemon = PokemonCapsuleRegistry.pickRandomPokemon(level.getRandom());
        // An empty result means nothing could be picked, and the capsule fails before any level or
        // entity work.
        if (pokemon.isEmpty()) {
            return failActivation(player, "message.%s.pokemon_capsule_empty".formatted(CobbleCapsule.MOD_ID));
        }

        int minLevel = Config.getPokemonCapsuleMinLevel(this.shiny);
        int maxLevel = Config.getPokemonCapsuleMaxLevel(this.shiny);
        // Mth.nextInt includes both ends and returns minLevel whenever minLevel >= maxLevel. With
        // 5 and 10, the level is anywhere from 5 to 10.
        int levelValue = Mth.nextInt(level.getRandom(), minLevel, maxLevel);
        // Builds a spec string from the entry followed by, for example, " level=7 shiny=false".
        PokemonProperties properties = PokemonProperties.Companion.parse(pokemon.get() + " level=" + levelValue + " shiny=" + shiny);
        // An entry whose species cannot be resolved is logged and reported instead of spawned.
        if (properties.getSpecies() == null) {
            CobbleCapsule.LOGGER.warn("Ignoring invalid Pokémon capsule entry: {}", pokemon.get());
            return failActivation(player, "message.%s.pokemon_capsule_spawn_failed".formatted(CobbleCapsule.MOD_ID));
        }

        try {
            PokemonEntity pokemonEntity = properties.createEntity(level, player);
            Vec3 spawnPosition = player.position();
            BlockPos spawnBlockPos = BlockPos.containing(spawnPosition);
            // Checked on the player's block position before the entity is placed, so a player
            // outside the spawnable bounds only gets the failure message.
            if (!ServerLevel.isInSpawnableBounds(spawnBlockPos)) {
                return failActivation(player, "message.%s.pokemon_capsule_spawn_failed".formatted(CobbleCapsule.MOD_ID));
            }

            pokemonEntity.moveTo(spawnPosition.x, spawnPosition.y, spawnPosition.z, pokemonEntity.getYRot(), pokemonEntity.getXRot());
            // Gives a random facing in [0, 360) degrees, written to the entity's synced
            // spawn-direction value.
            pokemonEntity.getEntityData().set(PokemonEntity.getSPAWN_DIRECTION(), pokemonEntity.getRandom().nextFloat() * 360.0F);
            // Uses the COMMAND spawn type and passes no extra spawn data.
            pokemonEntity.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnBlockPos), MobSpawnType.COMMAND, null);

            if (!level.addFreshEntity(pokemonEntity)) {
                CobbleCapsule.LOGGER.warn("Cobblemon refused to spawn {} from a capsule", pokemon.get());
                return failActivation(player, "message.%s.pokemon_capsule_spawn_failed".formatted(CobbleCapsule.MOD_ID));
            }
        } catch (Exception exception) {
            CobbleCapsule.LOGGER.error("Failed to spawn {} from a Pokémon capsule", pokemon.get(), exception);
            return failActivation(player, "message.%s.pokemon_capsule_spawn_failed".formatted(CobbleCapsule.MOD_ID));
        }

        // Effects run only after a successful spawn, and shiny capsules pass true for the particle
        // burst.
        CapsuleSoundHelper.playCapsuleSound(level, player, soundProfile);
        CapsuleParticleHelper.spawnCapsuleBurst(level, player, soundProfile, shiny);

        return true;
    }

    /**
     * Clears the cooldown under the same key given to the constructor so a failed use can be
     * retried at once. It then shows the message above the hotbar and returns false.
     */
    private boolean failActivation(ServerPlayer player, String translationKey) {
        CapsuleCooldowns.clearCooldown(player, shiny ? "pokemon_shiny" : "pokemon_regular");
        player.displayClientMessage(Component.translatable(translationKey), true);
        return false;
    }
}
