// Stand-in for Minecraft's Enchantments (keys), with Fortune and Silk Touch registered at bootstrap.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune");
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch");

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Vanilla enchantments come from data packs into a dynamic registry, while here they sit
        // in a static one.
        Registry.register(BuiltInRegistries.ENCHANTMENT, id, new Enchantment(name));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
