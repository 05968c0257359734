// Stand-in for Cobblemon's items: those the mod's recipes and loot tables name, registered when Cobblemon loads.
package com.cobblemon.mod.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class CobblemonItems {
    private static final String[] NAMES = {"relic_coin_pouch", "ultra_ball", "potion", "super_potion", "hyper_potion", "max_potion",
            "full_restore", "full_heal", "revive", "max_revive", "x_attack", "x_defence", "x_special_attack", "x_special_defence",
            "x_speed", "x_accuracy", "dire_hit", "guard_spec"};

    private CobblemonItems() {
    }

    public static void register() {
        for (String name : NAMES) {
            // Each name becomes a plain Item with default properties, without Cobblemon's own item
            // classes.
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", name), new Item(new Item.Properties()));
        }
    }
}
