// Stand-in for Minecraft's RecipeUnlockedTrigger.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import standin.Json;

public final class RecipeUnlockedTrigger {
    public static Criterion unlocked(ResourceLocation recipe) { return Criterion.of("minecraft:recipe_unlocked", Json.object("recipe", recipe)); }
}
