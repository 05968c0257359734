// Stand-in for Minecraft's CraftingRecipeBuilder: a crafting recipe's JSON and unlock criteria, saved with its advancement.
package net.minecraft.data.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import standin.Json;

public abstract class CraftingRecipeBuilder {
    protected final JsonObject json;
    private final ResourceLocation result;
    private final RecipeCategory category;
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();

    protected CraftingRecipeBuilder(String type, RecipeCategory category, ItemLike result, int count) {
        this.result = BuiltInRegistries.ITEM.getKey(result.asItem());
        this.category = category;
        // The crafting book sorts apart building, equipment and redstone recipes; the mod's categories all go to misc.
        this.json = Json.object("type", type, "category", "misc", "result", Json.object("count", count, "id", this.result));
    }

    public CraftingRecipeBuilder unlockedBy(String name, Criterion criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void save(RecipeOutput output) { save(output, result); }

    public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        Advancement.Builder advancement = output.advancement().addCriterion("has_the_recipe", RecipeUnlockedTrigger.unlocked(id))
                .rewards(AdvancementRewards.Builder.recipe(id)).requirements(AdvancementRequirements.Strategy.OR);
        criteria.forEach(advancement::addCriterion);
        // The recipe goes out as JSON built here, whereas Minecraft hands the output a Recipe
        // object that its codec writes.
        output.accept(id, json, advancement.build(id.withPrefix("recipes/" + category.getFolderName() + "/")));
    }

    protected static JsonElement toJson(Ingredient ingredient) { return Ingredient.CODEC.encodeStart(JsonOps.INSTANCE, ingredient).getOrThrow(); }
}
