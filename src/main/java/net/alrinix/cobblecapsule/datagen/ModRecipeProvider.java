/*
 * Generates the mod's crafting recipes during data generation. buildRecipes emits vanilla shaped
 * and shapeless recipes for the mod's materials, cores and blocks, then calls
 * addCoreTableCapsuleRecipes for the custom core-table recipes. Items from the "cobblemon"
 * namespace are looked up in the built-in item registry before any recipe is saved. A lookup
 * throws if an item is absent, so generation stops before output begins. Core-table recipes go
 * through two helper overloads: the short one fills in a default weight and no extra results, and
 * the long one builds the recipe id, an unlock advancement and the CoreTableRecipe, then hands all
 * three to the RecipeOutput.
 */
package net.alrinix.cobblecapsule.datagen;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.recipe.CoreTableRecipe;
import net.alrinix.cobblecapsule.util.ModTags;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.IConditionBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Recipe datagen provider that the data generator drives through buildRecipes; it implements
 * IConditionBuilder but adds no load conditions to any recipe here.
 */
public class ModRecipeProvider extends RecipeProvider implements IConditionBuilder {
    /**
     * Namespace for every external item lookup in buildRecipes; the registry must already hold
     * these items when datagen runs.
     */
    private static final String COBBLEMON_MOD = "cobblemon";
    /**
     * Built once and shared by every core-table advancement as its parent, using the same root id
     * that the vanilla recipe builders attach their unlock advancements to.
     */
    private static final AdvancementHolder ROOT_RECIPE_ADVANCEMENT = Advancement.Builder.recipeAdvancement()
            .build(RecipeBuilder.ROOT_RECIPE_ADVANCEMENT);

    /**
     * Passes the output target and the registry lookup future straight to RecipeProvider, which
     * schedules buildRecipes.
     */
    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    @Override
    protected void buildRecipes(@NotNull RecipeOutput recipeOutput) {
        // All four external lookups run before the first save, so a missing Cobblemon item aborts
        // the whole provider instead of leaving a partial set. The revive item serves only as an
        // unlock criterion, never as an ingredient.
        Item cobblemonCoinPouch = getExternalItem(COBBLEMON_MOD, "relic_coin_pouch");
        Item cobblemonRevive = getExternalItem(COBBLEMON_MOD, "revive");
        Item cobblemonMaxRevive = getExternalItem(COBBLEMON_MOD, "max_revive");
        Item cobblemonUltraBall = getExternalItem(COBBLEMON_MOD, "ultra_ball");

        // Diagonal pattern of three items, so the activator takes one diamond, one iron ingot and
        // one stick.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.CORELINK_ACTIVATOR.get())
                .pattern("  D")
                .pattern(" I ")
                .pattern("S  ")
                .define('D', Items.DIAMOND)
                .define('I', Items.IRON_INGOT)
                .define('S', Items.STICK)
                .unlockedBy("has_diamond", has(Items.DIAMOND))
                .save(recipeOutput);

        // Nine shards compress into one crystal; nothing here turns a crystal back into shards.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.CORELITE_CRYSTAL.get())
                .pattern("SSS")
                .pattern("SSS")
                .pattern("SSS")
                .define('S', ModItems.CORELITE_SHARD.get())
                .unlockedBy("has_corelite_shard", has(ModItems.CORELITE_SHARD.get()))
                .save(recipeOutput);

        // Nine ingots make one block; the shapeless recipe below reverses this at the same 9:1
        // ratio.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModBlocks.CORELITE_BLOCK.get())
                .pattern("III")
                .pattern("III")
                .pattern("III")
                .define('I', ModItems.CORELITE_INGOT.get())
                .unlockedBy("has_corelite_ingot", has(ModItems.CORELITE_INGOT.get()))
                .save(recipeOutput);

        // Two recipes here produce the corelite ingot, and the default id comes from the result
        // item. Each therefore saves under its own explicit id so the two do not collide.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.CORELITE_INGOT.get(), 9)
                .requires(ModBlocks.CORELITE_BLOCK.get())
                .unlockedBy("has_corelite_block", has(ModBlocks.CORELITE_BLOCK.get()))
                .save(recipeOutput, ResourceLocation.fromNamespaceAndPath("cobblecapsule", "corelite_ingot_from_block"));

        // One crystal plus one iron ingot gives one ingot. The vanilla builders join multiple
        // criteria with OR, so owning either input unlocks the recipe.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.CORELITE_INGOT.get())
                .requires(ModItems.CORELITE_CRYSTAL.get())
                .requires(Items.IRON_INGOT)
                .unlockedBy("has_corelite_crystal", has(ModItems.CORELITE_CRYSTAL.get()))
                .unlockedBy("has_iron_ingot", has(Items.IRON_INGOT))
                .save(recipeOutput, ResourceLocation.fromNamespaceAndPath("cobblecapsule", "corelite_ingot_from_crystal"));

        // Eight shards around a single coal give one infused coal.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.INFUSED_COAL.get())
                .pattern("SSS")
                .pattern("SCS")
                .pattern("SSS")
                .define('S', ModItems.CORELITE_SHARD.get())
                .define('C', Items.COAL)
                .unlockedBy("has_corelite_shard", has(ModItems.CORELITE_SHARD.get()))
                .unlockedBy("has_coal", has(Items.COAL))
                .save(recipeOutput);

        // The core table consumes six ingots, two crystals and a vanilla crafting table.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModBlocks.CORE_TABLE.get())
                .pattern("III")
                .pattern("CTC")
                .pattern("III")
                .define('I', ModItems.CORELITE_INGOT.get())
                .define('C', ModItems.CORELITE_CRYSTAL.get())
                .define('T', Items.CRAFTING_TABLE)
                .unlockedBy("has_corelite_ingot", has(ModItems.CORELITE_INGOT.get()))
                .save(recipeOutput);

        // This is the only recipe here in the decorations category, and it yields two display
        // cases per craft.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModBlocks.DISPLAY_CASE.get(), 2)
                .pattern("GGG")
                .pattern("GIG")
                .pattern("PPP")
                .define('G', Items.GLASS)
                .define('I', ModItems.CORELITE_INGOT.get())
                .define('P', Items.SPRUCE_PLANKS)
                .unlockedBy("has_corelite_ingot", has(ModItems.CORELITE_INGOT.get()))
                .save(recipeOutput);

        // Entry tier of the capsule-core chain basic → rare → epic; each higher tier consumes the
        // one below it as its centre ingredient.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.CAPSULE_CORE_BASIC.get())
                .pattern(" S ")
                .pattern("SIS")
                .pattern(" S ")
                .define('S', ModItems.CORELITE_SHARD.get())
                .define('I', Items.IRON_INGOT)
                .unlockedBy("has_corelite_shard", has(ModItems.CORELITE_SHARD.get()))
                .save(recipeOutput);

        // Upgrades one basic core with two crystals and two gold ingots.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.CAPSULE_CORE_RARE.get())
                .pattern(" C ")
                .pattern("GBG")
                .pattern(" C ")
                .define('C', ModItems.CORELITE_CRYSTAL.get())
                .define('G', Items.GOLD_INGOT)
                .define('B', ModItems.CAPSULE_CORE_BASIC.get())
                .unlockedBy("has_capsule_core_basic", has(ModItems.CAPSULE_CORE_BASIC.get()))
                .save(recipeOutput);

        // Symbol letters are local to each recipe. Here 'B' is a diamond, while the consumed rare
        // cores sit at 'R' on both sides of the middle row.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.CAPSULE_CORE_EPIC.get())
                .pattern("ADA")
                .pattern("RBR")
                .pattern("ADA")
                .define('A', ModItems.CORELITE_INGOT.get())
                .define('D', Items.AMETHYST_SHARD)
                .define('R', ModItems.CAPSULE_CORE_RARE.get())
                .define('B', Items.DIAMOND)
                .unlockedBy("has_capsule_core_rare", has(ModItems.CAPSULE_CORE_RARE.get()))
                .save(recipeOutput);

        // 'H' is a tag, so any item in that tag fills each slot. The vanilla pattern handling
        // trims fully empty rows, so the blank top row does not pin the recipe to the lower grid
        // rows.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.HEALING_CORE.get())
                .pattern("   ")
                .pattern("HBH")
                .pattern("GGG")
                .define('H', ModTags.Items.COBBLEMON_HEALING_ITEMS)
                .define('G', Items.GLISTERING_MELON_SLICE)
                .define('B', ModItems.CAPSULE_CORE_BASIC.get())
                .unlockedBy("has_capsule_core_basic", has(ModItems.CAPSULE_CORE_BASIC.get()))
                .unlockedBy("has_revive", has(cobblemonRevive))
                .save(recipeOutput);

        // Consumes a rare core; the top slot accepts any item from the battle-items tag.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.COMBAT_CORE.get())
                .pattern(" X ")
                .pattern("SBS")
                .pattern(" F ")
                .define('F', Items.BLAZE_POWDER)
                .define('S', Items.IRON_SWORD)
                .define('X', ModTags.Items.COBBLEMON_BATTLE_ITEMS)
                .define('B', ModItems.CAPSULE_CORE_RARE.get())
                .unlockedBy("has_capsule_core_rare", has(ModItems.CAPSULE_CORE_RARE.get()))
                .save(recipeOutput);

        // Mixes a tag slot (beacon payment items) with a Cobblemon item looked up above; this one
        // also consumes a rare core.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.RESOURCE_CORE.get())
                .pattern(" A ")
                .pattern("PBP")
                .pattern(" E ")
                .define('E', ModTags.Items.BEACON_PAYMENT_ITEMS)
                .define('A', cobblemonCoinPouch)
                .define('P', Items.IRON_PICKAXE)
                .define('B', ModItems.CAPSULE_CORE_RARE.get())
                .unlockedBy("has_capsule_core_rare", has(ModItems.CAPSULE_CORE_RARE.get()))
                .save(recipeOutput);

        // The only vanilla recipe built on an epic core. It is unlocked by owning an epic core or
        // a revive, even though the recipe consumes max revives rather than revives.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.POKEMON_CORE.get())
                .pattern(" F ")
                .pattern("UBU")
                .pattern("ERE")
                .define('R', cobblemonMaxRevive)
                .define('E', Items.DRAGON_BREATH)
                .define('U', cobblemonUltraBall)
                .define('B', ModItems.CAPSULE_CORE_EPIC.get())
                .define('F', Items.ENDER_EYE)
                .unlockedBy("has_capsule_core_epic", has(ModItems.CAPSULE_CORE_EPIC.get()))
                .unlockedBy("has_revive", has(cobblemonRevive))
                .save(recipeOutput);

        // Core-table recipes go through the same RecipeOutput after all vanilla recipes have been
        // queued.
        addCoreTableCapsuleRecipes(recipeOutput);
    }

    /**
     * Each of the three focus cores gets one recipe per tier. The core level and crafting time
     * rise together: basic 1/160, rare 2/220, epic 3/280.
     */
    private void addCoreTableCapsuleRecipes(RecipeOutput recipeOutput) {
        coreTableCapsuleRecipe(recipeOutput, "healing_capsule_basic", ModItems.CAPSULE_CORE_BASIC, 1, ModItems.HEALING_CORE,
                new ItemStack(ModItems.HEALING_CAPSULE_BASIC.get()), 160);
        coreTableCapsuleRecipe(recipeOutput, "healing_capsule_rare", ModItems.CAPSULE_CORE_RARE, 2, ModItems.HEALING_CORE,
                new ItemStack(ModItems.HEALING_CAPSULE_RARE.get()), 220);
        coreTableCapsuleRecipe(recipeOutput, "healing_capsule_epic", ModItems.CAPSULE_CORE_EPIC, 3, ModItems.HEALING_CORE,
                new ItemStack(ModItems.HEALING_CAPSULE_EPIC.get()), 280);

        coreTableCapsuleRecipe(recipeOutput, "combat_capsule_basic", ModItems.CAPSULE_CORE_BASIC, 1, ModItems.COMBAT_CORE,
                new ItemStack(ModItems.COMBAT_CAPSULE_BASIC.get()), 160);
        coreTableCapsuleRecipe(recipeOutput, "combat_capsule_rare", ModItems.CAPSULE_CORE_RARE, 2, ModItems.COMBAT_CORE,
                new ItemStack(ModItems.COMBAT_CAPSULE_RARE.get()), 220);
        coreTableCapsuleRecipe(recipeOutput, "combat_capsule_epic", ModItems.CAPSULE_CORE_EPIC, 3, ModItems.COMBAT_CORE,
                new ItemStack(ModItems.COMBAT_CAPSULE_EPIC.get()), 280);

        coreTableCapsuleRecipe(recipeOutput, "resource_capsule_basic", ModItems.CAPSULE_CORE_BASIC, 1, ModItems.RESOURCE_CORE,
                new ItemStack(ModItems.RESOURCE_CAPSULE_BASIC.get()), 160);
        coreTableCapsuleRecipe(recipeOutput, "resource_capsule_rare", ModItems.CAPSULE_CORE_RARE, 2, ModItems.RESOURCE_CORE,
                new ItemStack(ModItems.RESOURCE_CAPSULE_RARE.get()), 220);
        coreTableCapsuleRecipe(recipeOutput, "resource_capsule_epic", ModItems.CAPSULE_CORE_EPIC, 3, ModItems.RESOURCE_CORE,
                new ItemStack(ModItems.RESOURCE_CAPSULE_EPIC.get()), 280);

        // Only tier with an extra outcome. The normal capsule gets weight 6 and the shiny capsule
        // gets weight 1, so the long overload is called directly.
        coreTableCapsuleRecipe(recipeOutput, "pokemon_capsule", ModItems.CAPSULE_CORE_EPIC, 3, ModItems.POKEMON_CORE,
                new ItemStack(ModItems.POKEMON_CAPSULE.get()), 280, 6, List.of(
                        new CoreTableRecipe.ResultOption(new ItemStack(ModItems.POKEMON_CAPSULE_SHINY.get()), 1)
                ));
    }

    /**
     * Single-outcome form. It delegates with weight 1 and an empty extra-result list, so each
     * result passed here is the only outcome of its recipe.
     */
    private void coreTableCapsuleRecipe(
            RecipeOutput recipeOutput,
            String name,
            Supplier<? extends ItemLike> capsuleCore,
            int coreLevel,
            Supplier<? extends ItemLike> capsuleIngredient,
            ItemStack result,
            int craftingTime
    ) {
        // List.of() is immutable, so the recipe receives an empty list rather than null.
        coreTableCapsuleRecipe(recipeOutput, name, capsuleCore, coreLevel, capsuleIngredient, result, craftingTime, 1, List.of());
    }

    /**
     * Builds and emits one core-table recipe together with the advancement that unlocks it. The
     * capsuleCore and capsuleIngredient suppliers are resolved with get() here, so their registry
     * objects must exist when datagen runs.
     */
    private void coreTableCapsuleRecipe(
            RecipeOutput recipeOutput,
            String name,
            Supplier<? extends ItemLike> capsuleCore,
            int coreLevel,
            Supplier<? extends ItemLike> capsuleIngredient,
            ItemStack result,
            int craftingTime,
            int resultWeight,
            List<CoreTableRecipe.ResultOption> additionalResults
    ) {
        // For example, "healing_capsule_rare" becomes
        // cobblecapsule:core_table/healing_capsule_rare, and the same id is used for the unlock
        // trigger, the reward and the advancement id.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblecapsule", "core_table/" + name);
        // Strategy OR means any single criterion grants the advancement: holding the activator,
        // the required core or the focus core, or already having the recipe. The reward then
        // unlocks the recipe by id.
        Advancement.Builder advancement = recipeOutput.advancement()
                .parent(ROOT_RECIPE_ADVANCEMENT)
                .addCriterion("has_corelink_activator", has(ModItems.CORELINK_ACTIVATOR.get()))
                .addCriterion("has_capsule_core", has(capsuleCore.get()))
                .addCriterion("has_focus_core", has(capsuleIngredient.get()))
                .addCriterion("has_the_recipe", RecipeUnlockedTrigger.unlocked(id))
                .rewards(AdvancementRewards.Builder.recipe(id))
                .requirements(AdvancementRequirements.Strategy.OR);

        // The recipe pairs the core ingredient with its level in a CoreRequirement, alongside the
        // activator and the focus ingredient. withPrefix turns core_table/healing_capsule_rare
        // into recipes/core_table/core_table/healing_capsule_rare for the advancement id.
        recipeOutput.accept(
                id,
                new CoreTableRecipe(
                        Ingredient.of(ModItems.CORELINK_ACTIVATOR.get()),
                        new CoreTableRecipe.CoreRequirement(Ingredient.of(capsuleCore.get()), coreLevel),
                        Ingredient.of(capsuleIngredient.get()),
                        result,
                        craftingTime,
                        resultWeight,
                        additionalResults
                ),
                advancement.build(id.withPrefix("recipes/core_table/"))
        );
    }

    /**
     * getOptional is empty for an unregistered id, which is turned into an IllegalStateException
     * naming the id. A plain get on the item registry would instead return air.
     */
    private static Item getExternalItem(String modId, String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, path);
        return BuiltInRegistries.ITEM.getOptional(id)
                .orElseThrow(() -> new IllegalStateException("Missing item in registry: " + id));
    }
}
