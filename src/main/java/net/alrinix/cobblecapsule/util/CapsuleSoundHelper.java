/*
 * Plays vanilla sounds for capsule events: each family and tier pair maps to a fixed cue, and a
 * separate cue serves rare-drop fanfares. fromVanilla looks up each cue in the sound-event
 * registry once, when the class initialises. A failed lookup gives an empty Optional that stays
 * empty and is warned about once. Callers get a profile from a stack with resolveProfile, then
 * play it at a player or a block position; resolveCue picks the cue, and an empty cue plays
 * nothing.
 */
package net.alrinix.cobblecapsule.util;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.item.capsule.LootCapsuleItem;
import net.alrinix.cobblecapsule.item.capsule.PokemonCapsuleItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Centralised helper that maps capsule families and tiers to vanilla sound
 * cues. Sound events that are not registered resolve to no cue and are logged
 * once.
 */
public final class CapsuleSoundHelper {
    /**
     * add returns false for an id already present, so each missing id is warned about only once.
     * Declared before the cues, so it exists while they are resolved.
     */
    private static final Set<ResourceLocation> MISSING_LOGGED = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Each cue is built during class initialisation, so the vanilla sound registry must be filled
     * before this class is first used; volume comes before pitch, and every cue plays in the
     * RECORDS category.
     */
    private static final Optional<CapsuleSoundCue> COMBAT_BASIC = fromVanilla("item.armor.equip_iron", 0.8f, 1.05f);
    private static final Optional<CapsuleSoundCue> COMBAT_RARE = fromVanilla("item.armor.equip_diamond", 0.9f, 1.0f);
    private static final Optional<CapsuleSoundCue> COMBAT_EPIC = fromVanilla("block.anvil.use", 1.0f, 0.95f);
    private static final Optional<CapsuleSoundCue> HEALING_BASIC = fromVanilla("block.amethyst_block.step", 0.8f, 1.2f);
    private static final Optional<CapsuleSoundCue> HEALING_RARE = fromVanilla("block.amethyst_block.hit", 0.85f, 1.15f);
    private static final Optional<CapsuleSoundCue> HEALING_EPIC = fromVanilla("block.amethyst_cluster.break", 0.9f, 0.95f);
    private static final Optional<CapsuleSoundCue> RESOURCE_BASIC = fromVanilla("block.stone.place", 0.8f, 1.0f);
    private static final Optional<CapsuleSoundCue> RESOURCE_RARE = fromVanilla("block.anvil.hit", 0.9f, 1.05f);
    private static final Optional<CapsuleSoundCue> RESOURCE_EPIC = fromVanilla("block.anvil.land", 1.0f, 0.9f);
    private static final Optional<CapsuleSoundCue> POKEMON_BASIC = fromVanilla("entity.experience_orb.pickup", 0.85f, 1.2f);
    private static final Optional<CapsuleSoundCue> POKEMON_RARE = fromVanilla("entity.ender_eye.death", 0.9f, 1.1f);
    private static final Optional<CapsuleSoundCue> POKEMON_EPIC = fromVanilla("entity.evoker.prepare_summon", 1.0f, 0.95f);
    private static final Optional<CapsuleSoundCue> RARE_DROP_CUE = fromVanilla("ui.toast.challenge_complete", 0.7f, 1.1f);

    private CapsuleSoundHelper() {}

    /**
     * A ServerPlayer gets the cue through two paths: playNotifySound sends it to that player
     * alone, and level.playSound with that player as source sends it to others nearby while
     * leaving the player out, so nobody hears it twice. Any other Player reaches the else branch,
     * where a null source lets every nearby listener hear it.
     */
    public static void playCapsuleSound(ServerLevel level, Player player, CapsuleSoundProfile profile) {
        resolveCue(profile).ifPresent(cue -> {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.playNotifySound(cue.event(), SoundSource.RECORDS, cue.volume(), cue.pitch());
                level.playSound(serverPlayer, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                        cue.event(), SoundSource.RECORDS, cue.volume(), cue.pitch());
            } else {
                level.playSound(null, player.getX(), player.getY(), player.getZ(), cue.event(),
                        SoundSource.RECORDS, cue.volume(), cue.pitch());
            }
        });
    }

    /**
     * A null source at a block position means every nearby player hears the cue and none is left
     * out.
     */
    public static void playCapsuleSound(ServerLevel level, BlockPos pos, CapsuleSoundProfile profile) {
        resolveCue(profile).ifPresent(cue ->
                level.playSound(null, pos, cue.event(), SoundSource.RECORDS, cue.volume(), cue.pitch()));
    }

    /**
     * Played with a null source, so the player hears it along with others nearby; nothing plays
     * when the toast sound did not resolve.
     */
    public static void playRareDropFanfare(ServerLevel level, Player player) {
        RARE_DROP_CUE.ifPresent(cue -> level.playSound(null, player.getX(), player.getY(), player.getZ(),
                cue.event(), SoundSource.RECORDS, cue.volume(), cue.pitch()));
    }

    /**
     * Empty stacks and items of neither capsule kind give an empty profile, so callers can skip
     * the sound without null checks.
     */
    public static Optional<CapsuleSoundProfile> resolveProfile(ItemStack stack) {
        if (stack.isEmpty()) {
            return Optional.empty();
        }

        if (stack.getItem() instanceof LootCapsuleItem lootCapsuleItem) {
            return Optional.of(lootCapsuleItem.getSoundProfile());
        }
        if (stack.getItem() instanceof PokemonCapsuleItem pokemonCapsuleItem) {
            return Optional.of(pokemonCapsuleItem.getSoundProfile());
        }

        return Optional.empty();
    }

    /**
     * RARE and EPIC rarity always qualify; any other rarity qualifies only when the stack renders
     * an enchantment glint.
     */
    public static boolean shouldPlayRareFanfare(ItemStack stack) {
        return switch (stack.getRarity()) {
            case RARE, EPIC -> true;
            default -> stack.hasFoil();
        };
    }

    /**
     * Both switches are switch expressions over enums, so each must cover every constant: a new
     * Family or Tier needs a case here to compile, and a null family or tier throws
     * NullPointerException.
     */
    private static Optional<CapsuleSoundCue> resolveCue(CapsuleSoundProfile profile) {
        return switch (profile.family()) {
            case COMBAT -> switch (profile.tier()) {
                case BASIC -> COMBAT_BASIC;
                case RARE -> COMBAT_RARE;
                case EPIC -> COMBAT_EPIC;
            };
            case HEALING -> switch (profile.tier()) {
                case BASIC -> HEALING_BASIC;
                case RARE -> HEALING_RARE;
                case EPIC -> HEALING_EPIC;
            };
            case RESOURCE -> switch (profile.tier()) {
                case BASIC -> RESOURCE_BASIC;
                case RARE -> RESOURCE_RARE;
                case EPIC -> RESOURCE_EPIC;
            };
            case POKEMON -> switch (profile.tier()) {
                case BASIC -> POKEMON_BASIC;
                case RARE -> POKEMON_RARE;
                case EPIC -> POKEMON_EPIC;
            };
        };
    }

    private static Optional<CapsuleSoundCue> fromVanilla(String path, float volume, float pitch) {
        // Only the minecraft namespace is searched, so path must be a vanilla sound id such as
        // block.anvil.use.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        return BuiltInRegistries.SOUND_EVENT.getOptional(id)
                .map(event -> new CapsuleSoundCue(event, volume, pitch))
                .or(() -> {
                    if (MISSING_LOGGED.add(id)) {
                        CobbleCapsule.LOGGER.warn("Missing vanilla sound event: {}", id);
                    }
                    return Optional.empty();
                });
    }

    /**
     * Holds a resolved event with the volume and pitch passed to each playSound call.
     */
    private record CapsuleSoundCue(SoundEvent event, float volume, float pitch) {}
}
