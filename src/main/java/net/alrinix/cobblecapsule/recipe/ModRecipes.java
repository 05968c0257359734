/*
 * Registers the core table recipe serializer and recipe type under the "cobblecapsule" namespace
 * through deferred registers. The suppliers are only filled once register() submits both
 * registers, so CoreTableRecipe's getSerializer and getType depend on that call having run first.
 */
package net.alrinix.cobblecapsule.recipe;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create("cobblecapsule", Registries.RECIPE_SERIALIZER);

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create("cobblecapsule", Registries.RECIPE_TYPE);

    public static final RegistrySupplier<RecipeSerializer<CoreTableRecipe>> CORE_TABLE_SERIALIZER =
            RECIPE_SERIALIZERS.register("core_table", CoreTableRecipe.Serializer::new);

    public static final RegistrySupplier<RecipeType<CoreTableRecipe>> CORE_TABLE_TYPE =
            RECIPE_TYPES.register("core_table", () -> new RecipeType<CoreTableRecipe>() {
                @Override
                public String toString() {
                    return ResourceLocation.fromNamespaceAndPath("cobblecapsule", "core_table").toString();
                }
            });

    private ModRecipes() {
    }

    public static void register() {
        RECIPE_SERIALIZERS.register();
        RECIPE_TYPES.register();
    }
}
