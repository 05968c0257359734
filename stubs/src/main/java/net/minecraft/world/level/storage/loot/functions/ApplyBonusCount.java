// Stand-in for Minecraft's ApplyBonusCount (its JSON form).
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.enchantment.Enchantment;
import standin.Json;

public final class ApplyBonusCount {
    public static JsonObject addOreBonusCount(Holder<Enchantment> enchantment) {
        return Json.object("function", "minecraft:apply_bonus", "enchantment", BuiltInRegistries.ENCHANTMENT.getKey(enchantment.value()), "formula", "minecraft:ore_drops");
    }
}
