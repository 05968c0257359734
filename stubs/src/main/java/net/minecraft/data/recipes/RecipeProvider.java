// Stand-in for Minecraft's RecipeProvider: writes the recipes buildRecipes gives, and their advancements, to data/<ns>/recipe and advancement.
package net.minecraft.data.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import standin.Json;

public abstract class RecipeProvider implements DataProvider {
    private static final AdvancementHolder ROOT = Advancement.Builder.recipeAdvancement().build(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT);
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput recipeOutput);

    protected static Criterion has(ItemLike item) {
        return Criterion.of("minecraft:inventory_changed", Json.object("items", Json.array(Json.object("items", BuiltInRegistries.ITEM.getKey(item.asItem())))));
    }

    /**
     * Unlike Minecraft's run, which takes a CachedOutput and returns a future, this one blocks on
     * the registry lookup and writes every file before it returns.
     */
    @Override
    public void run() {
        registries.join();
        Set<ResourceLocation> written = new HashSet<>();
        buildRecipes(new RecipeOutput() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement) {
                JsonObject json = ((JsonElement) ((MapCodec) recipe.getSerializer().codec()).codec().encodeStart(JsonOps.INSTANCE, recipe).getOrThrow()).getAsJsonObject();
                json.addProperty("type", BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer()).toString()); // saveStable puts "type" first
                accept(id, json, advancement);
            }

            @Override
            public void accept(ResourceLocation id, JsonObject recipe, AdvancementHolder advancement) {
                if (!written.add(id)) throw new IllegalStateException("Duplicate recipe " + id);
                DataProvider.saveStable(recipe, output.json("data", "recipe", id));
                if (advancement != null) DataProvider.saveStable(advancement.value().json(), output.json("data", "advancement", advancement.id()));
            }

            @Override
            public Advancement.Builder advancement() { return Advancement.Builder.recipeAdvancement().parent(ROOT); }
        });
    }
}
