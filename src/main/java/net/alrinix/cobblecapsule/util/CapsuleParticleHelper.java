/*
 * Spawns a particle burst, broadcast from the server, around a player when a capsule is used. The
 * capsule's family picks the particle kinds, and its tier sets the counts, spread and speed. Two
 * static EnumMaps, filled once in the static block, hold the palettes per family and the shapes
 * per tier. spawnCapsuleBurst looks up both, boosts the shape for a special use, then sends up to
 * three palette layers from one origin, plus two fixed dust layers when special.
 */
package net.alrinix.cobblecapsule.util;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Server-side particle helper that maps capsule families and tiers to
 * particle bursts built from vanilla particle types.
 */
public final class CapsuleParticleHelper {
    /**
     * Each family gets a primary, secondary and accent particle; dust entries get a custom colour
     * through dust().
     */
    private static final Map<CapsuleSoundProfile.Family, ParticlePalette> FAMILY_PALETTES = new EnumMap<>(CapsuleSoundProfile.Family.class);
    /**
     * Shape values grow from BASIC to EPIC: counts are particles per layer, spreads are the offset
     * ranges passed to sendParticles, and speeds are its speed argument.
     */
    private static final Map<CapsuleSoundProfile.Tier, BurstShape> TIER_SHAPES = new EnumMap<>(CapsuleSoundProfile.Tier.class);

    static {
        FAMILY_PALETTES.put(CapsuleSoundProfile.Family.COMBAT,
                new ParticlePalette(ParticleTypes.CRIT, dust(0.85f, 0.2f, 0.15f, 0.9f), ParticleTypes.SMALL_FLAME));
        FAMILY_PALETTES.put(CapsuleSoundProfile.Family.HEALING,
                new ParticlePalette(ParticleTypes.HAPPY_VILLAGER, ParticleTypes.HEART, dust(0.8f, 0.35f, 0.75f, 0.85f)));
        FAMILY_PALETTES.put(CapsuleSoundProfile.Family.RESOURCE,
                new ParticlePalette(dust(1f, 0.82f, 0.32f, 1f), ParticleTypes.END_ROD, ParticleTypes.CRIT));
        FAMILY_PALETTES.put(CapsuleSoundProfile.Family.POKEMON,
                new ParticlePalette(ParticleTypes.ENCHANT, dust(0.35f, 0.15f, 0.85f, 0.9f), ParticleTypes.PORTAL));

        TIER_SHAPES.put(CapsuleSoundProfile.Tier.BASIC, new BurstShape(12, 4, 1, 0.30D, 0.18D, 0.03D, 0.02D, 0.01D));
        TIER_SHAPES.put(CapsuleSoundProfile.Tier.RARE, new BurstShape(20, 8, 2, 0.45D, 0.24D, 0.04D, 0.025D, 0.015D));
        TIER_SHAPES.put(CapsuleSoundProfile.Tier.EPIC, new BurstShape(32, 12, 4, 0.62D, 0.30D, 0.055D, 0.03D, 0.02D));
    }

    private CapsuleParticleHelper() {
    }

    public static void spawnCapsuleBurst(ServerLevel level, ServerPlayer player, CapsuleSoundProfile profile, boolean special) {
        ParticlePalette palette = FAMILY_PALETTES.get(profile.family());
        // Only a family missing from the map, such as a null one, ends here, and nothing is
        // spawned.
        if (palette == null) {
            return;
        }

        // The origin sits at 60% of the player's bounding-box height, so the burst centres on the
        // body rather than the feet.
        Vec3 origin = player.position().add(0, player.getBbHeight() * 0.6, 0);
        // A tier missing from the map falls back to the BASIC shape instead of failing.
        BurstShape shape = TIER_SHAPES.getOrDefault(profile.tier(), TIER_SHAPES.get(CapsuleSoundProfile.Tier.BASIC));

        int primaryCount = shape.primaryCount();
        int secondaryCount = shape.secondaryCount();
        int accentCount = shape.accentCount();
        double horizontalSpread = shape.horizontalSpread();
        double verticalSpread = shape.verticalSpread();
        double primarySpeed = shape.primarySpeed();
        double secondarySpeed = shape.secondarySpeed();
        double accentSpeed = shape.accentSpeed();

        // A special use enlarges the burst: RARE goes from 20/8/2 particles to 25/12/8 and its
        // horizontal spread from 0.45 to 0.55, while rounding gives BASIC 15/6/7.
        if (special) {
            primaryCount = (int) Math.round(primaryCount * 1.25);
            secondaryCount = (int) Math.round(secondaryCount * 1.5);
            accentCount += 6;
            horizontalSpread += 0.10;
            verticalSpread += 0.05;
            primarySpeed += 0.01;
            secondarySpeed += 0.01;
            accentSpeed += 0.01;
        }

        // The horizontal spread is passed for both x and z, so the cloud is symmetric around the
        // vertical axis.
        level.sendParticles(palette.primary(), origin.x, origin.y, origin.z,
                primaryCount, horizontalSpread, verticalSpread, horizontalSpread, primarySpeed);

        // Each extra layer is skipped when its particle is null or its count is not positive; the
        // secondary layer uses a tighter 0.9 spread.
        if (palette.secondary() != null && secondaryCount > 0) {
            level.sendParticles(palette.secondary(), origin.x, origin.y, origin.z,
                    secondaryCount, horizontalSpread * 0.9D, verticalSpread * 0.9D,
                    horizontalSpread * 0.9D, secondarySpeed);
        }

        if (palette.accent() != null && accentCount > 0) {
            level.sendParticles(palette.accent(), origin.x, origin.y, origin.z,
                    accentCount, horizontalSpread * 0.75D, verticalSpread, horizontalSpread * 0.75D, accentSpeed);
        }

        // These gold and violet dust layers of ten particles each are the same for every family,
        // so they mark a special use whatever the palette.
        if (special) {
            level.sendParticles(dust(0.95f, 0.85f, 0.30f, 0.95f), origin.x, origin.y, origin.z,
                    10, horizontalSpread * 0.8D, verticalSpread * 1.1D, horizontalSpread * 0.8D, 0.04D);
            level.sendParticles(dust(0.4f, 0.2f, 0.9f, 0.9f), origin.x, origin.y, origin.z,
                    10, horizontalSpread * 0.8D, verticalSpread * 1.1D, horizontalSpread * 0.8D, 0.04D);
        }
    }

    /**
     * Colour channels are floats from 0 to 1, and scale sets the particle size.
     */
    private static DustParticleOptions dust(float r, float g, float b, float scale) {
        return new DustParticleOptions(new Vector3f(r, g, b), scale);
    }

    private record ParticlePalette(ParticleOptions primary, ParticleOptions secondary, ParticleOptions accent) {
    }

    private record BurstShape(int primaryCount, int secondaryCount, int accentCount,
                              double horizontalSpread, double verticalSpread,
                              double primarySpeed, double secondarySpeed, double accentSpeed) {
    }
}
