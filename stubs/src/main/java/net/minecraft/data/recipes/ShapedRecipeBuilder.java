// Stand-in for Minecraft's ShapedRecipeBuilder: a crafting_shaped recipe, its pattern and key.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder extends CraftingRecipeBuilder {
    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        super("minecraft:crafting_shaped", category, result, count);
        json.add("key", new JsonObject());
        json.add("pattern", new JsonArray());
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) { return shaped(category, result, 1); }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) { return new ShapedRecipeBuilder(category, result, count); }

    public ShapedRecipeBuilder define(Character symbol, TagKey<Item> tag) { return define(symbol, Ingredient.of(tag)); }

    public ShapedRecipeBuilder define(Character symbol, ItemLike item) { return define(symbol, Ingredient.of(item)); }

    /**
     * A symbol defined twice is replaced here, whereas the game's builder throws.
     */
    public ShapedRecipeBuilder define(Character symbol, Ingredient ingredient) {
        json.getAsJsonObject("key").add(symbol.toString(), toJson(ingredient));
        return this;
    }

    /**
     * Rows of differing width are accepted here, unlike the game's builder, which throws.
     */
    public ShapedRecipeBuilder pattern(String row) {
        json.getAsJsonArray("pattern").add(row);
        return this;
    }
}
