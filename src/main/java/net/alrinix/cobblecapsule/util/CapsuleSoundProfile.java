package net.alrinix.cobblecapsule.util;

/**
 * Family and tier of a capsule item. The helpers use this profile to pick the
 * matching sound and particle effects.
 */
public record CapsuleSoundProfile(Family family, Tier tier) {
    /**
     * A new family also needs cues in CapsuleSoundHelper and a palette in CapsuleParticleHelper.
     */
    public enum Family {
        COMBAT,
        HEALING,
        RESOURCE,
        POKEMON
    }

    public enum Tier {
        BASIC,
        RARE,
        EPIC
    }
}
