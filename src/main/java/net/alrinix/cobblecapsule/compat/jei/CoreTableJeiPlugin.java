/*
 * Registers the mod's two JEI categories: core table crafting recipes and per-capsule loot tables.
 * Every hook first checks the JEI integration config flag and registers nothing when it is off.
 * Core table recipes are read from the client level's recipe manager. Loot recipes are built from
 * each loot capsule item in the mod's namespace whose loot table has a display, split into pages
 * sized to the loot category's grid. The recipe types declared here are the ones the two category
 * classes return, which links each category to its recipes.
 */
package net.alrinix.cobblecapsule.compat.jei;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.alrinix.cobblecapsule.Config;
import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.item.capsule.LootCapsuleItem;
import net.alrinix.cobblecapsule.menu.CoreTableMenu;
import net.alrinix.cobblecapsule.menu.ModMenuTypes;
import net.alrinix.cobblecapsule.recipe.CoreTableRecipe;
import net.alrinix.cobblecapsule.recipe.ModRecipes;
import net.alrinix.cobblecapsule.screen.CoreTableScreen;
import net.alrinix.cobblecapsule.util.CapsuleLootManager;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

@JeiPlugin
public class CoreTableJeiPlugin implements IModPlugin {
    /**
     * Shared with the category classes through getRecipeType, so registered recipes and categories
     * must use these same instances.
     */
    static final RecipeType<CoreTableRecipe> CORE_TABLE_RECIPE_TYPE =
            RecipeType.create("cobblecapsule", "core_table", CoreTableRecipe.class);
    static final RecipeType<CapsuleLootRecipe> CAPSULE_LOOT_RECIPE_TYPE =
            RecipeType.create("cobblecapsule", "capsule_loot", CapsuleLootRecipe.class);

    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("cobblecapsule", "core_table");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        if (!Config.isJeiIntegrationEnabled()) return;
        registration.addRecipeCategories(
                new CoreTableRecipeCategory(registration.getJeiHelpers().getGuiHelper()),
                new CapsuleLootRecipeCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        if (!Config.isJeiIntegrationEnabled()) return;
        Minecraft minecraft = Minecraft.getInstance();
        Level level = minecraft.level;
        // Recipes come from the client world's recipe manager, so with no world loaded nothing is
        // registered.
        if (level == null) {
            return;
        }
        List<CoreTableRecipe> recipes = level.getRecipeManager().getAllRecipesFor(ModRecipes.CORE_TABLE_TYPE.get())
                .stream()
                .map(RecipeHolder::value)
                .toList();
        registration.addRecipes(CORE_TABLE_RECIPE_TYPE, recipes);

        // Capsules whose loot table yields no display are dropped by Optional::stream, and each
        // remaining capsule contributes one recipe per page.
        List<CapsuleLootRecipe> capsuleLootRecipes = getLootCapsuleItems().stream()
                .map(capsule -> CapsuleLootManager.getDisplay(capsule.getLootTable())
                        .map(display -> createPagedLootRecipes(capsule, display)))
                .flatMap(Optional::stream)
                .flatMap(Collection::stream)
                .toList();
        registration.addRecipes(CAPSULE_LOOT_RECIPE_TYPE, capsuleLootRecipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        if (!Config.isJeiIntegrationEnabled()) return;
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.CORE_TABLE.get()), CORE_TABLE_RECIPE_TYPE);
        // Each loot capsule is a catalyst, so looking up the uses of a capsule opens its loot
        // pages.
        getLootCapsuleItems().forEach(capsule -> registration.addRecipeCatalyst(new ItemStack(capsule), CAPSULE_LOOT_RECIPE_TYPE));
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        if (!Config.isJeiIntegrationEnabled()) return;
        // This click area is the same 93, 36, 22 × 17 rectangle that the core table category draws
        // its arrow in.
        registration.addRecipeClickArea(CoreTableScreen.class, 93, 36, 22, 17, CORE_TABLE_RECIPE_TYPE);
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        if (!Config.isJeiIntegrationEnabled()) return;
        // Recipe slots are menu slots 0 to 2 (start 0, count 3), and the player inventory starts
        // at slot 4 and spans 36 slots.
        registration.addRecipeTransferHandler(CoreTableMenu.class, ModMenuTypes.CORE_TABLE_MENU.get(), CORE_TABLE_RECIPE_TYPE,
                0, 3, 4, 36);
    }

    private static List<LootCapsuleItem> getLootCapsuleItems() {
        return BuiltInRegistries.ITEM.stream()
                .filter(item -> item instanceof LootCapsuleItem)
                .filter(item -> "cobblecapsule".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace()))
                .map(LootCapsuleItem.class::cast)
                .collect(Collectors.toList());
    }

    /**
     * Splits entries into pages of 54, so 120 entries become pages of 54, 54 and 12 taken as
     * subList views, which the record copies.
     */
    private static List<CapsuleLootRecipe> createPagedLootRecipes(LootCapsuleItem capsule, CapsuleLootManager.CapsuleLootDisplay display) {
        List<CapsuleLootManager.CapsuleLootDisplayEntry> entries = display.entries();
        // An empty loot table still yields one page, so the capsule and its roll info still show
        // up.
        if (entries.isEmpty()) {
            // Duplicates count as allowed only if both the capsule item and the loot display allow
            // them.
            return List.of(new CapsuleLootRecipe(new ItemStack(capsule), display, capsule.allowsDuplicates() && display.allowDuplicates(), List.of()));
        }

        List<CapsuleLootRecipe> recipes = new ArrayList<>();
        final int pageSize = CapsuleLootRecipeCategory.SLOTS_PER_PAGE;
        for (int index = 0; index < entries.size(); index += pageSize) {
            int toIndex = Math.min(index + pageSize, entries.size());
            List<CapsuleLootManager.CapsuleLootDisplayEntry> pageEntries = entries.subList(index, toIndex);
            recipes.add(new CapsuleLootRecipe(new ItemStack(capsule), display, capsule.allowsDuplicates() && display.allowDuplicates(), pageEntries));
        }
        return recipes;
    }
}
