/*
 * Defines a three-slot recipe that turns an activator, a leveled core and a capsule ingredient
 * into one of several weighted outputs. matches tests the three input slots against the
 * ingredients and requires the core's level to equal the required level exactly. rollOutput then
 * picks a stack by weight, and getResultChances shows the same weights as percentages. The
 * Serializer reads recipes from data with default values and sends them over the network with a
 * stream codec whose field order mirrors the constructor. Result stacks are handed out as copies,
 * except by getResultStack.
 */
package net.alrinix.cobblecapsule.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.alrinix.cobblecapsule.block.custom.CoreTableBlock;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class CoreTableRecipe implements Recipe<CoreTableRecipeInput> {
    private final Ingredient activatorIngredient;
    private final CoreRequirement coreRequirement;
    private final Ingredient capsuleIngredient;
    private final ItemStack result;
    /**
     * Weight of the main result; it is always positive because the constructor rejects zero or
     * negative values.
     */
    private final int resultWeight;
    private final List<ResultOption> additionalResults;
    /**
     * Sum of resultWeight and every additional weight, computed once in the constructor and used
     * as the upper bound for rollOutput's random roll.
     */
    private final int totalWeight;
    /**
     * The layout is empty, activator, core, capsule, so list index 1 holds the activator, while
     * matches reads the activator from input slot 0.
     */
    private final NonNullList<Ingredient> ingredients;
    private final int craftingTime;

    public CoreTableRecipe(Ingredient activatorIngredient, CoreRequirement coreRequirement, Ingredient capsuleIngredient, ItemStack result, int craftingTime) {
        // Single-result form with weight 1 and no additional results, so rollOutput always returns
        // the main result.
        this(activatorIngredient, coreRequirement, capsuleIngredient, result, craftingTime, 1, List.of());
    }

    public CoreTableRecipe(Ingredient activatorIngredient, CoreRequirement coreRequirement, Ingredient capsuleIngredient, ItemStack result, int craftingTime, int resultWeight, List<ResultOption> additionalResults) {
        this.activatorIngredient = activatorIngredient;
        this.coreRequirement = coreRequirement;
        this.capsuleIngredient = capsuleIngredient;
        // Stored as a copy, so later changes to the caller's stack do not alter the recipe.
        this.result = result.copy();
        if (resultWeight <= 0) {
            throw new IllegalArgumentException("Result weight must be positive");
        }
        this.resultWeight = resultWeight;
        // List.copyOf gives an unmodifiable list that rejects null elements, so
        // getAdditionalResults can hand it out directly.
        this.additionalResults = List.copyOf(additionalResults);
        // Each option's weight was already checked as positive in ResultOption's constructor; for
        // example, a main weight of 3 plus options of 1 and 2 gives a totalWeight of 6.
        int weightSum = resultWeight;
        for (ResultOption option : this.additionalResults) {
            weightSum += option.weight();
        }
        this.totalWeight = weightSum;
        this.ingredients = NonNullList.of(
                Ingredient.EMPTY,
                activatorIngredient,
                coreRequirement.ingredient(),
                capsuleIngredient
        );
        this.craftingTime = craftingTime;
    }

    @Override
    public boolean matches(CoreTableRecipeInput input, Level level) {
        // Slot 0 = activator, Slot 1 = core, Slot 2 = capsule
        ItemStack activatorItem = input.getItem(0);
        ItemStack coreItem = input.getItem(1);
        ItemStack capsuleItem = input.getItem(2);

        // Check activator
        if (!activatorIngredient.test(activatorItem)) {
            return false;
        }

        // Check capsule ingredient
        if (!capsuleIngredient.test(capsuleItem)) {
            return false;
        }

        if (!coreRequirement.ingredient().test(coreItem)) {
            return false;
        }

        // Passing the ingredient test is not enough: the level from CoreTableBlock.getCoreLevel
        // must equal the required level exactly, so a higher-level core does not match.
        int coreLevel = CoreTableBlock.getCoreLevel(coreItem);
        return coreLevel == coreRequirement.level();
    }

    @Override
    public ItemStack assemble(CoreTableRecipeInput input, HolderLookup.Provider registries) {
        // Always returns the main result; weighted selection happens only in rollOutput.
        return result.copy();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid with at least two cells passes; for example, 1x2 gives 2 and returns true,
        // while 1x1 gives 1 and returns false.
        return width * height >= 2;
    }

    @Override
    public boolean isSpecial() {
        return true; // Special/Dynamic Recipe
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // Both lookups call get() on registry suppliers, so ModRecipes.register must have run
        // before these methods are used.
        return ModRecipes.CORE_TABLE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.CORE_TABLE_TYPE.get();
    }

    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    public Ingredient getActivatorIngredient() {
        return activatorIngredient;
    }

    public CoreRequirement getCoreRequirement() {
        return coreRequirement;
    }

    public Ingredient getCoreIngredient() {
        return coreRequirement.ingredient();
    }

    public int getRequiredCoreLevel() {
        return coreRequirement.level();
    }

    public Ingredient getCapsuleIngredient() {
        return capsuleIngredient;
    }

    public ItemStack getResultStack() {
        // Returns the stored stack itself rather than a copy, so callers must not modify it; the
        // codecs read the result through this getter.
        return result;
    }

    public int craftingTime() {
        return craftingTime;
    }

    public int getResultWeight() {
        return resultWeight;
    }

    public List<ResultOption> getAdditionalResults() {
        return additionalResults;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public boolean hasAdditionalResults() {
        return !additionalResults.isEmpty();
    }

    /**
     * The main result comes first, followed by each additional result in list order, all as
     * copies.
     */
    public List<ItemStack> getDisplayResults() {
        List<ItemStack> results = new ArrayList<>(1 + additionalResults.size());
        results.add(result.copy());
        for (ResultOption option : additionalResults) {
            results.add(option.stack().copy());
        }
        return results;
    }

    /**
     * Compares item and components but not count, and checks the main result first, so with
     * duplicates the earlier entry wins. The returned stack is a copy of the recipe's own stack,
     * with the recipe's count.
     */
    public Optional<ItemStack> findMatchingResult(ItemStack stack) {
        if (ItemStack.isSameItemSameComponents(result, stack)) {
            return Optional.of(result.copy());
        }

        for (ResultOption option : additionalResults) {
            if (ItemStack.isSameItemSameComponents(option.stack(), stack)) {
                return Optional.of(option.stack().copy());
            }
        }

        return Optional.empty();
    }

    // Weighted pick between the main result and the additional results
    public ItemStack rollOutput(RandomSource random) {
        // Without additional results, no random number is drawn.
        if (!hasAdditionalResults()) {
            return result.copy();
        }

        // The roll ranges from 0 to totalWeight-1. With a main weight of 3 and options weighted 1
        // and 2 (total 6), rolls 0-2 give the main result, 3 gives the first option and 4-5 give
        // the second.
        int roll = random.nextInt(totalWeight);
        if (roll < resultWeight) {
            return result.copy();
        }

        int accumulated = resultWeight;
        for (ResultOption option : additionalResults) {
            accumulated += option.weight();
            if (roll < accumulated) {
                return option.stack().copy();
            }
        }

        // Fallback after the loop; because totalWeight is built from the same weights, a roll
        // below it is normally matched inside the loop.
        return result.copy();
    }

    /**
     * Each percentage is the entry's weight times 100 divided by totalWeight; weights 3, 1 and 2
     * give 50.0, about 16.67 and about 33.33, which add up to 100.
     */
    public List<ResultChance> getResultChances() {
        // Returns an empty list instead of dividing when totalWeight is not positive.
        if (totalWeight <= 0) {
            return List.of();
        }

        List<ResultChance> chances = new ArrayList<>(1 + additionalResults.size());
        chances.add(new ResultChance(result.copy(), resultWeight * 100.0 / totalWeight));
        for (ResultOption option : additionalResults) {
            chances.add(new ResultChance(option.stack().copy(), option.weight() * 100.0 / totalWeight));
        }
        return chances;
    }

    /**
     * One alternative output and its share of the weighted roll; in recipe data each entry has
     * "result" and "weight" keys.
     */
    public record ResultOption(ItemStack stack, int weight) {
        private static final Codec<ResultOption> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        ItemStack.STRICT_CODEC.fieldOf("result").forGetter(ResultOption::stack),
                        Codec.INT.fieldOf("weight").forGetter(ResultOption::weight)
                ).apply(instance, ResultOption::new)
        );

        private static final StreamCodec<RegistryFriendlyByteBuf, ResultOption> STREAM_CODEC =
                StreamCodec.composite(
                        ItemStack.STREAM_CODEC, ResultOption::stack,
                        ByteBufCodecs.VAR_INT, ResultOption::weight,
                        ResultOption::new
                );

        /**
         * Both decoded and hand-built options pass through this check, so an empty stack or a
         * weight of zero or less throws IllegalArgumentException. The stack is copied so that
         * later changes to the caller's stack do not affect the option.
         */
        public ResultOption {
            if (stack.isEmpty()) {
                throw new IllegalArgumentException("Result option stack cannot be empty");
            }
            if (weight <= 0) {
                throw new IllegalArgumentException("Result option weight must be positive");
            }
            stack = stack.copy();
        }
    }

    /**
     * A display pair of a stack and its chance in percent, from 0 to 100.
     */
    public record ResultChance(ItemStack stack, double percentage) {
    }

    public static class Serializer implements RecipeSerializer<CoreTableRecipe> {
        /**
         * Maps the data keys activator, core, ingredient and result. crafting_time defaults to 72,
         * result_weight to 1 and additional_results to an empty list, and the constructor's weight
         * checks still apply to decoded values.
         */
        private static final MapCodec<CoreTableRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        Ingredient.CODEC.fieldOf("activator").forGetter(CoreTableRecipe::getActivatorIngredient),
                        CoreRequirement.CODEC.fieldOf("core").forGetter(CoreTableRecipe::getCoreRequirement),
                        Ingredient.CODEC.fieldOf("ingredient").forGetter(CoreTableRecipe::getCapsuleIngredient),
                        ItemStack.STRICT_CODEC.fieldOf("result").forGetter(CoreTableRecipe::getResultStack),
                        Codec.INT.optionalFieldOf("crafting_time", 72).forGetter(CoreTableRecipe::craftingTime),
                        Codec.INT.optionalFieldOf("result_weight", 1).forGetter(CoreTableRecipe::getResultWeight),
                        ResultOption.CODEC.listOf().optionalFieldOf("additional_results", List.of()).forGetter(CoreTableRecipe::getAdditionalResults)
                ).apply(instance, (activator, core, ingredient, result, craftingTime, weight, additional) ->
                        new CoreTableRecipe(activator, core, ingredient, result, craftingTime, weight, additional))
        );

        /**
         * Writes a varint count followed by each option; the decoder reads the count first and
         * then exactly that many options.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, List<ResultOption>> RESULT_OPTIONS_STREAM_CODEC =
                StreamCodec.of(
                        (buffer, value) -> {
                            buffer.writeVarInt(value.size());
                            for (ResultOption option : value) {
                                ResultOption.STREAM_CODEC.encode(buffer, option);
                            }
                        },
                        buffer -> {
                            int size = buffer.readVarInt();
                            List<ResultOption> options = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                options.add(ResultOption.STREAM_CODEC.decode(buffer));
                            }
                            return options;
                        }
                );

        /**
         * Encoder and decoder use the same seven-field order, which is also the parameter order of
         * the seven-argument constructor: activator, core, capsule, result, crafting time, result
         * weight, additional results.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, CoreTableRecipe> STREAM_CODEC =
                StreamCodec.of(
                        (buffer, recipe) -> {
                            Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, recipe.getActivatorIngredient());
                            CoreRequirement.STREAM_CODEC.encode(buffer, recipe.getCoreRequirement());
                            Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, recipe.getCapsuleIngredient());
                            ItemStack.STREAM_CODEC.encode(buffer, recipe.getResultStack());
                            ByteBufCodecs.VAR_INT.encode(buffer, recipe.craftingTime());
                            ByteBufCodecs.VAR_INT.encode(buffer, recipe.getResultWeight());
                            RESULT_OPTIONS_STREAM_CODEC.encode(buffer, recipe.getAdditionalResults());
                        },
                        buffer -> new CoreTableRecipe(
                                Ingredient.CONTENTS_STREAM_CODEC.decode(buffer),
                                CoreRequirement.STREAM_CODEC.decode(buffer),
                                Ingredient.CONTENTS_STREAM_CODEC.decode(buffer),
                                ItemStack.STREAM_CODEC.decode(buffer),
                                ByteBufCodecs.VAR_INT.decode(buffer),
                                ByteBufCodecs.VAR_INT.decode(buffer),
                                RESULT_OPTIONS_STREAM_CODEC.decode(buffer)
                        )
                );

        @Override
        public MapCodec<CoreTableRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CoreTableRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }

    /**
     * Pairs the ingredient accepted in the core slot with the exact core level that matches
     * requires; in data it is the object under "core", with "ingredient" and "level" keys.
     */
    public record CoreRequirement(Ingredient ingredient, int level) {
        private static final MapCodec<CoreRequirement> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        Ingredient.CODEC.fieldOf("ingredient").forGetter(CoreRequirement::ingredient),
                        Codec.INT.fieldOf("level").forGetter(CoreRequirement::level)
                ).apply(instance, CoreRequirement::new)
        );

        private static final StreamCodec<RegistryFriendlyByteBuf, CoreRequirement> STREAM_CODEC =
                StreamCodec.composite(
                        Ingredient.CONTENTS_STREAM_CODEC, CoreRequirement::ingredient,
                        ByteBufCodecs.VAR_INT, CoreRequirement::level,
                        CoreRequirement::new
                );
    }
}
