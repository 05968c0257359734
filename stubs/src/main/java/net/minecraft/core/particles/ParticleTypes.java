// Stand-in for Minecraft's ParticleTypes (the vanilla types the mod names).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = of("smoke");
    public static final SimpleParticleType HAPPY_VILLAGER = of("happy_villager");
    public static final SimpleParticleType ELECTRIC_SPARK = of("electric_spark");
    public static final SimpleParticleType CRIT = of("crit");
    public static final SimpleParticleType SMALL_FLAME = of("small_flame");
    public static final SimpleParticleType HEART = of("heart");
    public static final SimpleParticleType END_ROD = of("end_rod");
    public static final SimpleParticleType ENCHANT = of("enchant");
    public static final SimpleParticleType PORTAL = of("portal");

    private ParticleTypes() {
    }

    private static SimpleParticleType of(String name) { return new SimpleParticleType("minecraft:" + name); }
}
