// Stand-in for Minecraft's Potions (the vanilla potions the mod's data names, registered at bootstrap).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> HEALING = register("healing");
    public static final Holder<Potion> STRONG_HEALING = register("strong_healing");
    public static final Holder<Potion> REGENERATION = register("regeneration");
    public static final Holder<Potion> LONG_REGENERATION = register("long_regeneration");
    public static final Holder<Potion> STRONG_REGENERATION = register("strong_regeneration");

    private Potions() {
    }

    private static Holder<Potion> register(String name) {
        // Each potion here has only a name and no mob effects, unlike vanilla's healing and
        // regeneration.
        return BuiltInRegistries.POTION.wrapAsHolder(Registry.register(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), new Potion(name)));
    }
}
