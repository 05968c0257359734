/*
 * Checks what the mod gives JEI on a client start: both recipe categories, the core table recipes,
 * one loot page per capsule, catalysts, the screen's click area and the menu's transfer handler.
 * It also checks the slot layouts, tooltips and texts that JEI draws. Setup boots once, adds two
 * hand-built table recipes to the client's recipe manager and only then starts JEI, so the plugin
 * sees them. The static helper startWithConfigFile is shared by the other JEI tests to boot on a
 * single custom config file.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.compat.jei.CapsuleLootRecipe;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.menu.CoreTableMenu;
import net.alrinix.cobblecapsule.menu.ModMenuTypes;
import net.alrinix.cobblecapsule.recipe.CoreTableRecipe;
import net.alrinix.cobblecapsule.screen.CoreTableScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.GameHost;
import standin.JeiRuntime;

class JeiIntegrationTest {
    /**
     * Recipe types compare by namespace and path, so these equal the ones the plugin registers.
     */
    static final RecipeType<CoreTableRecipe> CORE = RecipeType.create("cobblecapsule", "core_table", CoreTableRecipe.class);
    static final RecipeType<CapsuleLootRecipe> LOOT = RecipeType.create("cobblecapsule", "capsule_loot", CapsuleLootRecipe.class);
    static CoreTableRecipe healing;
    static CoreTableRecipe pokemon;
    static JeiRuntime jei;

    static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList();
    }

    static List<String> text(List<Component> lines) { return lines.stream().map(Component::getString).toList(); }

    /**
     * Builds a table recipe that needs the activator, a core of at least the given level and a
     * focus item, and that yields the result with the given ticks and weight plus any extra
     * weighted results.
     */
    static CoreTableRecipe recipe(Item core, int level, Item focus, Item result, int time, int weight, List<CoreTableRecipe.ResultOption> more) {
        return new CoreTableRecipe(Ingredient.of(ModItems.CORELINK_ACTIVATOR.get()), new CoreTableRecipe.CoreRequirement(Ingredient.of(core), level),
                Ingredient.of(focus), new ItemStack(result), time, weight, more);
    }

    /** Boots on a config folder holding only the given file (under config/cobblecapsule), joins the player and starts JEI. */
    static JeiRuntime startWithConfigFile(String file, String json) throws Exception {
        TestHost.deleteConfig();
        // The file is written after the folder is cleared and before boot, so the mod reads it at
        // startup.
        Path path = Path.of("config/cobblecapsule", file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
        GameHost host = GameHost.boot(Dist.CLIENT);
        host.startServer();
        host.join("Player", 4);
        return JeiRuntime.start(host);
    }

    @BeforeAll
    static void start() throws Exception {
        GameHost host = TestHost.start(Dist.CLIENT);
        host.join("Player", 4);
        healing = recipe(ModItems.CAPSULE_CORE_BASIC.get(), 1, ModItems.HEALING_CORE.get(), ModItems.HEALING_CAPSULE_BASIC.get(), 160, 1, List.of());
        // The main result has weight 6 and the shiny option weight 1, which later shows as 6/7 =
        // 85.7% and 1/7 = 14.3%.
        pokemon = recipe(ModItems.CAPSULE_CORE_EPIC.get(), 3, ModItems.POKEMON_CORE.get(), ModItems.POKEMON_CAPSULE.get(), 280, 6,
                List.of(new CoreTableRecipe.ResultOption(new ItemStack(ModItems.POKEMON_CAPSULE_SHINY.get()), 1)));
        RecipeManager recipes = host.client.level.getRecipeManager();
        // The manager's list is copied, the two recipes are added, and the whole set is replaced,
        // so the loaded recipes stay alongside the test ones.
        List<RecipeHolder<?>> all = new ArrayList<>(recipes.getRecipes());
        all.add(new RecipeHolder<>(CobbleCapsule.id("jei_test/healing"), healing));
        all.add(new RecipeHolder<>(CobbleCapsule.id("jei_test/pokemon"), pokemon));
        recipes.replaceRecipes(all);
        jei = JeiRuntime.start(host);
    }

    @Test
    void clientStartGivesJeiTheTableRecipesLootPagesCatalystsClickAreaAndTransfer() {
        // The order matters: the core table category comes before the loot category.
        assertEquals(List.of(CORE, LOOT), List.copyOf(jei.categories.keySet()));
        assertTrue(jei.recipes(CORE).containsAll(List.of(healing, pokemon)));
        List<String> capsules = jei.recipes(LOOT).stream().map(page -> ids(List.of(page.capsuleStack())).get(0)).toList();
        // The expected list is all nine combinations of three kinds and three tiers, sorted,
        // because page order is not checked here.
        assertEquals(Stream.of("combat", "healing", "resource").flatMap(kind -> Stream.of("basic", "epic", "rare").map(tier -> "cobblecapsule:" + kind + "_capsule_" + tier)).toList(),
                capsules.stream().sorted().toList());
        assertEquals(List.of("cobblecapsule:core_table"), ids(jei.catalysts.get(CORE)));
        // Loot catalysts come in the same order as the loot pages.
        assertEquals(capsules, ids(jei.catalysts.get(LOOT)));
        // Clicking the 22 by 17 area at (93, 36) on the table screen opens the core table
        // category.
        assertEquals(List.of(new JeiRuntime.ClickArea(CoreTableScreen.class, 93, 36, 22, 17, List.of(CORE))), jei.clickAreas);
        // The numbers follow JEI's transfer handler arguments: recipe slots start at 0, count 3;
        // inventory slots start at 4, count 36.
        assertEquals(List.of(new JeiRuntime.TransferHandler(CoreTableMenu.class, ModMenuTypes.CORE_TABLE_MENU.get(), CORE, 0, 3, 4, 36)), jei.transferHandlers);

        // The capsule list is in page order, so its index picks the page for the basic healing
        // capsule.
        CapsuleLootRecipe page = jei.recipes(LOOT).get(capsules.indexOf("cobblecapsule:healing_capsule_basic"));
        JeiRuntime.Layout<CapsuleLootRecipe> layout = jei.setRecipe(LOOT, page);
        JeiRuntime.Slot capsule = layout.slots(RecipeIngredientRole.INPUT).get(0);
        // The page has a single input slot, the capsule, at (9, 8).
        assertEquals(List.of(9, 8, 1), List.of(capsule.x, capsule.y, layout.slots(RecipeIngredientRole.INPUT).size()));
        List<JeiRuntime.Slot> loot = layout.slots(RecipeIngredientRole.OUTPUT);
        // Each of the seven loot entries gets its own output slot, in table order.
        assertEquals(List.of("minecraft:potion", "minecraft:bread", "minecraft:cooked_beef", "minecraft:honey_bottle", "cobblemon:potion",
                "cobblemon:super_potion", "cobblemon:revive"), loot.stream().flatMap(slot -> ids(slot.stacks).stream()).toList());
        // Loot slots form a grid of nine columns at 20-pixel steps, starting at (0, 42), so entry
        // 1 lands at x = 20.
        assertEquals(List.of(20, 42), List.of(loot.get(1).x, loot.get(1).y));
        // A count range is shown as "2 to 4", and a fixed count as a single number.
        assertEquals(List.of("Count: 2 to 4", "Weight: 20"), text(loot.get(1).tooltip()));
        assertEquals(List.of("Count: 1", "Weight: 10"), text(loot.get(3).tooltip()));
        // The page header states the roll range, whether duplicates are allowed and the number of
        // entries.
        assertEquals(List.of("Rolls: 1 to 2", "Duplicates allowed", "Entries: 7"), layout.draw(0, 0).texts.stream().map(t -> t.text()).toList());
    }

    @Test
    void tableRecipeShowsItsSlotsAndTheChancesOnlyWhileTheArrowOfAPokemonCapsuleRecipeIsHovered() {
        JeiRuntime.Layout<CoreTableRecipe> layout = jei.setRecipe(CORE, pokemon);
        // The main result and the shiny option share one output slot, which is why five stacks
        // come from four slots.
        assertEquals(List.of("cobblecapsule:corelink_activator", "cobblecapsule:capsule_core_epic", "cobblecapsule:pokemon_core",
                "cobblecapsule:pokemon_capsule", "cobblecapsule:pokemon_capsule_shiny"), layout.slots.stream().flatMap(slot -> ids(slot.stacks).stream()).toList());
        assertEquals(List.of(33, 51, 69, 123), layout.slots.stream().map(slot -> slot.x).toList());
        assertEquals(RecipeIngredientRole.OUTPUT, layout.slots.get(3).role);

        // At (100, 40) the arrow is hovered, and the chances are the weights 6 and 1 out of 7.
        assertEquals(List.of(List.of("Possible results:", "Pokémon Capsule: 85.7%", "Shiny Pokémon Capsule: 14.3%")), layout.draw(100, 40).tooltips);
        // The time converts at 20 ticks per second: 280 / 20 = 14.0 s.
        assertEquals(List.of("Core level: 3", "Time: 280 ticks (14.0 s)"), layout.draw(100, 40).texts.stream().map(t -> t.text()).toList());
        // (92, 40) lies left of the arrow and (100, 53) below it, so neither shows the chances.
        assertEquals(List.of(), layout.draw(92, 40).tooltips);
        assertEquals(List.of(), layout.draw(100, 53).tooltips);
        // The healing recipe has no extra results, so even hovering the arrow shows no tooltip.
        assertEquals(List.of(), jei.setRecipe(CORE, healing).draw(100, 40).tooltips);
    }
}
