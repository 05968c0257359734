// Stand-in for Minecraft's RecipeOutput: takes recipes with their advancements (crafting recipes, with no stand-in class, as JSON).
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

public interface RecipeOutput {
    void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement);

    void accept(ResourceLocation id, JsonObject recipe, AdvancementHolder advancement);

    Advancement.Builder advancement();
}
