/*
 * Compares the core table recipes on the server and on the client with DataGenerationTest's
 * expected map. Each recipe is keyed by id and turned into a description string. The test also
 * checks one item tag both ways, then edits copies of a bundled recipe JSON one field at a time to
 * check which changes the codec rejects.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.recipe.ModRecipes;
import net.alrinix.cobblecapsule.util.ModTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.GameHost;

/**
 * Job 18: the generated data pack loads on the server start (recipes through the serializer's
 * codec, tags) and the recipes reach the client through the serializer's stream codec.
 */
class RecipeLoadingTest {
    private static GameHost host;

    @BeforeAll
    static void start() {
        host = TestHost.start(Dist.CLIENT);
        host.join("Player", 4);
    }

    private static Map<String, String> coreTableRecipes(RecipeManager manager) {
        // A TreeMap sorts by id, so the comparison does not depend on the order the manager
        // returns.
        Map<String, String> recipes = new TreeMap<>();
        manager.getAllRecipesFor(ModRecipes.CORE_TABLE_TYPE.get())
                .forEach(holder -> recipes.put(holder.id().toString(), DataGenerationTest.describe(holder.value())));
        return recipes;
    }

    @Test
    void serverAndClientHoldTheCoreTableRecipesAndTheTagIsLoaded() {
        assertEquals(DataGenerationTest.expectedCoreTableRecipes(), coreTableRecipes(host.server.getRecipeManager()));
        assertEquals(DataGenerationTest.expectedCoreTableRecipes(), coreTableRecipes(host.client.level.getRecipeManager()));
        // The client's recipe is its own copy, decoded from what the server sent.
        assertNotSame(host.server.getRecipeManager().byKey(CobbleCapsule.id("core_table/pokemon_capsule")).orElseThrow().value(),
                host.client.level.getRecipeManager().byKey(CobbleCapsule.id("core_table/pokemon_capsule")).orElseThrow().value());

        // Infused coal is in the core table ingredient tag, and a capsule core is not.
        assertTrue(new ItemStack(ModItems.INFUSED_COAL.get()).is(ModTags.Items.CORE_TABLE_INGREDIENTS));
        assertFalse(new ItemStack(ModItems.CAPSULE_CORE_BASIC.get()).is(ModTags.Items.CORE_TABLE_INGREDIENTS));
    }

    @Test
    void theCodecRefusesAMissingFieldAndNonPositiveWeights() {
        JsonObject recipe = JsonParser.parseReader(new InputStreamReader(RecipeLoadingTest.class.getResourceAsStream(
                "/data/cobblecapsule/recipe/core_table/pokemon_capsule.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The unchanged file parses, so each rejection below comes from its single edit.
        assertTrue(parse(recipe, json -> { }));
        assertFalse(parse(recipe, json -> json.remove("activator")));
        assertFalse(parse(recipe, json -> json.getAsJsonObject("core").remove("level")));
        // A result weight of 0 is rejected, and so is a weight of 0 on an additional result.
        assertFalse(parse(recipe, json -> json.addProperty("result_weight", 0)));
        assertFalse(parse(recipe, json -> json.getAsJsonArray("additional_results").get(0).getAsJsonObject().addProperty("weight", 0)));
    }

    /** Whether the serializer's codec decodes the recipe after the change. */
    private static boolean parse(JsonObject recipe, Consumer<JsonObject> change) {
        // Each edit works on its own deep copy, so removals from one check never carry into the
        // next.
        JsonObject changed = recipe.deepCopy();
        change.accept(changed);
        // The serializer's MapCodec is turned into a Codec so it can parse a whole JSON object;
        // only success or failure is reported.
        return ModRecipes.CORE_TABLE_SERIALIZER.get().codec().codec().parse(JsonOps.INSTANCE, changed).isSuccess();
    }
}
