/*
 * Runs data generation once into a temporary folder and checks three things: the core table recipe
 * files decode to the expected ten recipes, each of their advancements can fire from a criterion
 * other than having the recipe, and the committed generated resources match the fresh output file
 * for file. Recipes are compared as one-line descriptions built from the decoded recipe, so the
 * JSON's layout does not matter.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.alrinix.cobblecapsule.recipe.CoreTableRecipe;
import net.alrinix.cobblecapsule.recipe.ModRecipes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.DataRun;

/**
 * The data run (job 17): what the providers write, and that the committed src/generated/resources
 * is what a fresh run writes.
 */
class DataGenerationTest {
    /**
     * Static, so the single run in runData serves every test.
     */
    @TempDir
    static Path output;

    @BeforeAll
    static void runData() {
        // The config is deleted first, so the run starts with no config files in place.
        TestHost.deleteConfig();
        DataRun.run(output);
    }

    /** The ten core table recipes ModRecipeProvider gives, by id, as {@link #describe} writes them. */
    static Map<String, String> expectedCoreTableRecipes() {
        // A TreeMap keeps ids sorted, which also orders any failure message.
        Map<String, String> expected = new TreeMap<>();
        String[] tiers = {"basic", "rare", "epic"};
        for (String family : List.of("healing", "combat", "resource")) {
            // Level 1 to 3 maps to basic, rare and epic and sets the time to 100 plus 60 per
            // level: rare healing is "corelink_activator + capsule_core_rare@2 + healing_core in
            // 220 -> healing_capsule_rare*1".
            for (int level = 1; level <= 3; level++) {
                String tier = tiers[level - 1];
                expected.put("cobblecapsule:core_table/" + family + "_capsule_" + tier, "corelink_activator + capsule_core_" + tier + "@" + level
                        + " + " + family + "_core in " + (100 + 60 * level) + " -> " + family + "_capsule_" + tier + "*1");
            }
        }
        // The Pokémon recipe needs an epic core, takes 280 ticks, and picks its normal capsule
        // with weight 6 against 1 for the shiny one.
        expected.put("cobblecapsule:core_table/pokemon_capsule",
                "corelink_activator + capsule_core_epic@3 + pokemon_core in 280 -> pokemon_capsule*6 | pokemon_capsule_shiny*1");
        return expected;
    }

    /**
     * Builds one line from a decoded recipe: activator, core with its required level, capsule
     * ingredient, crafting time, then the main result with its weight and each additional result
     * after a bar. The number after * is a weight, while a stack count shows as xN.
     */
    static String describe(CoreTableRecipe recipe) {
        return names(recipe.getActivatorIngredient()) + " + " + names(recipe.getCoreIngredient()) + "@" + recipe.getRequiredCoreLevel()
                + " + " + names(recipe.getCapsuleIngredient()) + " in " + recipe.craftingTime() + " -> " + name(recipe.getResultStack()) + "*"
                + recipe.getResultWeight() + recipe.getAdditionalResults().stream()
                .map(option -> " | " + name(option.stack()) + "*" + option.weight()).collect(Collectors.joining());
    }

    private static String names(Ingredient ingredient) {
        // An ingredient with several items lists them comma-joined.
        return Arrays.stream(ingredient.getItems()).map(DataGenerationTest::name).collect(Collectors.joining(","));
    }

    private static String name(ItemStack stack) {
        // Uses only the registry path and adds xN only when the count is not 1.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + (stack.getCount() == 1 ? "" : "x" + stack.getCount());
    }

    @Test
    void theRunWritesTheTenCoreTableRecipesAsTheProviderGaveThem() throws IOException {
        Map<String, String> written = new TreeMap<>();
        // Each file in the core_table folder is keyed by its name without .json, decoded with the
        // game's own codec and described; getOrThrow fails the test on any file the codec rejects.
        files(output.resolve("data/cobblecapsule/recipe/core_table")).forEach((file, json) -> written.put("cobblecapsule:core_table/" + file.replace(".json", ""),
                describe(ModRecipes.CORE_TABLE_SERIALIZER.get().codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow())));
        assertEquals(expectedCoreTableRecipes(), written);
    }

    @Test
    void eachCoreTableRecipeAdvancementCanFireBeforeTheRecipeItGrantsIsUnlocked() throws IOException {
        Map<String, String> advancements = files(output.resolve("data/cobblecapsule/advancement/recipes/core_table"));
        assertEquals(10, advancements.size());
        // Each inner requirement array is met by any one of its criteria, so each must list one
        // besides has_the_recipe, or the advancement could only fire after the recipe it grants is
        // already unlocked.
        advancements.forEach((file, json) -> JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("requirements").forEach(any ->
                assertTrue(any.getAsJsonArray().asList().stream().anyMatch(name -> !name.getAsString().equals("has_the_recipe")), file)));
    }

    @Test
    void theCommittedGeneratedResourcesEqualAFreshRun() throws IOException {
        // Both trees compare as maps of relative path to content, so an extra, missing or changed
        // file fails the test.
        assertEquals(files(Path.of(System.getProperty("basedir"), "../src/generated/resources")), files(output));
    }

    /** Each file below root by its relative path, with its content. */
    private static Map<String, String> files(Path root) throws IOException {
        // Keeps paths sorted, so a failed comparison prints both trees in the same order.
        Map<String, String> files = new TreeMap<>();
        // The walk stream is closed by try-with-resources; a missing root makes Files.walk throw.
        try (Stream<Path> paths = Files.walk(root)) {
            // Directories are skipped, so empty folders do not count; keys use the platform's path
            // separator.
            for (Path path : paths.filter(Files::isRegularFile).toList()) {
                files.put(root.relativize(path).toString(), Files.readString(path));
            }
        }
        return files;
    }
}
