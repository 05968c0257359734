/*
 * Plays the Core Table block on a host with a client side: a player places tables, fills them
 * through the menu or by using the block, and the test ticks the world and reads slots, block
 * state, comparator output, rendering and drops. A finished result waits in the output while the
 * inputs stay in place; taking the output is what consumes the core and capsule input and wears
 * the activator by one. The host and player are shared by all tests, so each test gets its own
 * table and a reset player, and a test that swaps recipes puts them back.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStreamReader;
import java.util.List;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.block.custom.CoreTableBlock;
import net.alrinix.cobblecapsule.block.entity.CoreTableBlockEntity;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.recipe.CoreTableRecipe;
import net.alrinix.cobblecapsule.recipe.ModRecipes;
import net.alrinix.cobblecapsule.screen.CoreTableScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class CoreTableTest {
    /**
     * One host and one player serve all tests, both made once in boot.
     */
    private static GameHost host;
    private static ServerPlayer player;
    /**
     * Grows by 2 before each test, so every test places a new table at its own x and never meets
     * an earlier table's contents.
     */
    private static int nextX;
    /**
     * The current test's table position, set anew before each test.
     */
    private BlockPos pos;

    @BeforeAll
    static void boot() {
        host = TestHost.start(Dist.CLIENT);
        player = host.join("Crafter", 0);
    }

    @BeforeEach
    void newTable() {
        pos = new BlockPos(nextX += 2, 64, 3);
        host.placeBlock(player, pos, ModBlocks.CORE_TABLE.get());
        // The player is shared, so a held item or sneaking left by an earlier test is cleared
        // here.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
    }

    /**
     * Reads the server's block entity at pos; the cast fails if the table is gone.
     */
    private CoreTableBlockEntity table() {
        return (CoreTableBlockEntity) host.server.overworld().getBlockEntity(pos);
    }

    /**
     * The comparator signal of the table's block state, read from the server world that the tests
     * check throughout.
     */
    private int signal() {
        return host.server.overworld().getBlockState(pos).getAnalogOutputSignal(host.server.overworld(), pos);
    }

    /** Opens the menu with a right-click and shift-clicks each stack in from the player's inventory. */
    private AbstractContainerMenu fill(Item... inputs) {
        // Using the table with the empty hand left by newTable opens its menu, which
        // player.containerMenu then holds.
        host.useBlock(player, pos, InteractionHand.MAIN_HAND);
        AbstractContainerMenu menu = player.containerMenu;
        for (Item input : inputs) {
            // Each input goes into player inventory slot 9 and is quick-moved from menu slot 4,
            // which the test takes as the menu's view of that inventory slot; the menu picks the
            // table slot for each item.
            player.getInventory().items.set(9, new ItemStack(input));
            menu.clicked(4, 0, ClickType.QUICK_MOVE, player);
        }
        return menu;
    }

    /**
     * Picks the output up onto the cursor, then clears the cursor so the taken stack does not
     * carry over into the next click.
     */
    private ItemStack takeResult(AbstractContainerMenu menu) {
        menu.clicked(CoreTableBlockEntity.SLOT_OUTPUT, 0, ClickType.PICKUP, player);
        ItemStack result = menu.getCarried();
        menu.setCarried(ItemStack.EMPTY);
        return result;
    }

    @Test
    void aBasicHealingCapsuleIsCraftedThroughTheMenuOverItsCraftingTime() {
        // Activator, basic core and healing core go in; opening the menu also shows
        // CoreTableScreen on the host's client.
        AbstractContainerMenu menu = fill(ModItems.CORELINK_ACTIVATOR.get(), ModItems.CAPSULE_CORE_BASIC.get(), ModItems.HEALING_CORE.get());
        assertInstanceOf(CoreTableScreen.class, host.client.screen);

        // The basic recipe takes 160 ticks, so after 80 the output is still empty and the progress
        // bar, the last blit drawn, is 11 pixels wide.
        host.tick(80);
        assertTrue(table().getItem(CoreTableBlockEntity.SLOT_OUTPUT).isEmpty());
        GuiGraphics graphics = new GuiGraphics();
        host.client.screen.render(graphics, 0, 0, 0);
        assertEquals(11, graphics.blits.getLast().width());

        host.tick(80);
        // Taking the result ends the craft: core and capsule input are consumed, the activator
        // takes 1 damage, and CORE_LEVEL drops back to 0 with no core stored.
        ItemStack result = takeResult(menu);
        assertTrue(result.is(ModItems.HEALING_CAPSULE_BASIC.get()));
        assertTrue(table().getItem(CoreTableBlockEntity.SLOT_CORE).isEmpty());
        assertTrue(table().getItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT).isEmpty());
        assertEquals(1, table().getItem(CoreTableBlockEntity.SLOT_CORELINK).getDamageValue());
        assertEquals(0, host.server.overworld().getBlockState(pos).getValue(CoreTableBlock.CORE_LEVEL));
    }

    @Test
    void theMenuPutsAtMostSixteenIntoAnInputAndLeavesTheRestWithThePlayer() {
        // Called with no items, fill only opens the menu.
        AbstractContainerMenu menu = fill();
        player.getInventory().items.set(9, new ItemStack(ModItems.INFUSED_COAL.get(), 40));
        // Forty coal are quick-moved, but the input takes at most 16, leaving 24 in the player's
        // slot.
        menu.clicked(4, 0, ClickType.QUICK_MOVE, player);
        assertEquals(16, table().getItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT).getCount());
        assertEquals(24, player.getInventory().items.get(9).getCount());

        table().setItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT, ItemStack.EMPTY);
        // Placing a carried stack of 40 by clicking the slot obeys the same cap: 16 go in and 24
        // stay on the cursor.
        menu.setCarried(new ItemStack(ModItems.INFUSED_COAL.get(), 40));
        menu.clicked(CoreTableBlockEntity.SLOT_CAPSULE_INPUT, 0, ClickType.PICKUP, player);
        assertEquals(16, table().getItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT).getCount());
        assertEquals(24, menu.getCarried().getCount());
    }

    @Test
    void eachOfTheTenRecipesCraftsItsCapsule() {
        List<RecipeHolder<CoreTableRecipe>> recipes = host.server.getRecipeManager().getAllRecipesFor(ModRecipes.CORE_TABLE_TYPE.get());
        assertEquals(10, recipes.size());
        for (RecipeHolder<CoreTableRecipe> holder : recipes) {
            CoreTableRecipe recipe = holder.value();
            // Each recipe is fed the first item of each ingredient and then ticked for exactly its
            // crafting time.
            AbstractContainerMenu menu = fill(recipe.getActivatorIngredient().getItems()[0].getItem(),
                    recipe.getCoreIngredient().getItems()[0].getItem(), recipe.getCapsuleIngredient().getItems()[0].getItem());
            host.tick(recipe.craftingTime());
            ItemStack result = takeResult(menu);
            // findMatchingResult accepts any of the recipe's possible results, which matters for
            // the Pokémon recipe with its weighted shiny outcome.
            assertTrue(recipe.findMatchingResult(result).isPresent(), holder.id() + " gave " + result);
            // Taking the result wore the activator; removing it lets the next fill put a fresh one
            // into an empty slot on this same table.
            table().setItem(CoreTableBlockEntity.SLOT_CORELINK, ItemStack.EMPTY);
        }
    }

    @Test
    void theComparatorReadsIdleProgressBlockedAndReady() {
        // The levels pinned here: 0 idle, 1 after the first tick, 7 at 80 of the 160 ticks, 15
        // with the result ready, and 14 when blocked.
        assertEquals(0, signal());
        fill(ModItems.CORELINK_ACTIVATOR.get(), ModItems.CAPSULE_CORE_BASIC.get(), ModItems.COMBAT_CORE.get());
        host.tick(1);
        assertEquals(1, signal());
        host.tick(79);
        assertEquals(7, signal());
        host.tick(80);
        assertEquals(15, signal());

        // A stick replaces the finished result while the inputs are still held, so the table
        // counts as blocked: it reads 14 and sends smoke particles.
        table().setItem(CoreTableBlockEntity.SLOT_OUTPUT, new ItemStack(Items.STICK));
        host.tick(10);
        assertEquals(14, signal());
        assertTrue(host.server.overworld().sentParticles.stream().anyMatch(particles -> particles.type().name().equals("minecraft:smoke")));
    }

    @Test
    void coresAreStoredSwappedAndTakenBackBySneaking() {
        // Two basic cores in hand and two uses: the hand ends with one and CORE_LEVEL reads 1, so
        // only one core is stored.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CAPSULE_CORE_BASIC.get(), 2));
        host.useBlock(player, pos, InteractionHand.MAIN_HAND);
        host.useBlock(player, pos, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(1, host.server.overworld().getBlockState(pos).getValue(CoreTableBlock.CORE_LEVEL));

        // Using an epic core swaps it in: CORE_LEVEL becomes 3 and the stored basic core comes
        // back to the player's inventory.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CAPSULE_CORE_EPIC.get()));
        int basicCores = player.getInventory().countItem(ModItems.CAPSULE_CORE_BASIC.get());
        host.useBlock(player, pos, InteractionHand.MAIN_HAND);
        assertEquals(3, host.server.overworld().getBlockState(pos).getValue(CoreTableBlock.CORE_LEVEL));
        assertEquals(basicCores + 1, player.getInventory().countItem(ModItems.CAPSULE_CORE_BASIC.get()));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Sneaking with an empty hand takes the stored core back out and resets CORE_LEVEL to 0.
        player.setShiftKeyDown(true);
        host.useBlock(player, pos, InteractionHand.MAIN_HAND);
        assertEquals(0, host.server.overworld().getBlockState(pos).getValue(CoreTableBlock.CORE_LEVEL));
        assertEquals(1, player.getInventory().countItem(ModItems.CAPSULE_CORE_EPIC.get()));
        assertTrue(table().getCore().isEmpty());
    }

    @Test
    void facesLetHoppersFillTheInputsAndEmptyTheOutputWhichFinishesTheCraft() {
        CoreTableBlockEntity table = table();
        ItemStack core = new ItemStack(ModItems.CAPSULE_CORE_RARE.get());
        // Seen by a hopper, the first slot offered downward is 3, no slot is open from above, and
        // three are open from the sides.
        assertEquals(List.of(3), List.of(table.getSlotsForFace(Direction.DOWN)[0]));
        assertEquals(0, table.getSlotsForFace(Direction.UP).length);
        assertEquals(3, table.getSlotsForFace(Direction.NORTH).length);
        // A core may enter slot 1 from the side but not from above, slot 2 refuses it, and neither
        // slot 0 from below nor slot 3 from the north can be pulled.
        assertTrue(table.canPlaceItemThroughFace(1, core, Direction.EAST));
        assertTrue(!table.canPlaceItemThroughFace(1, core, Direction.UP) && !table.canPlaceItemThroughFace(2, core, Direction.EAST));
        assertTrue(!table.canTakeItemThroughFace(0, core, Direction.DOWN) && !table.canTakeItemThroughFace(3, core, Direction.NORTH));

        fill(ModItems.CORELINK_ACTIVATOR.get(), ModItems.CAPSULE_CORE_RARE.get(), ModItems.RESOURCE_CORE.get());
        // 220 ticks is the rare recipe's time, 100 plus 60 per core level, as DataGenerationTest's
        // expected recipes give it.
        host.tick(220);
        // The client level's copy shows the result waiting while the capsule input is still held.
        CoreTableBlockEntity clientCopy = (CoreTableBlockEntity) host.client.level.getBlockEntity(pos);
        assertTrue(clientCopy.getItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT).is(ModItems.RESOURCE_CORE.get()));
        assertTrue(clientCopy.getItem(CoreTableBlockEntity.SLOT_OUTPUT).is(ModItems.RESOURCE_CAPSULE_RARE.get()));
        // Pulling through removeItem, as a hopper does, finishes the craft just as taking it
        // through the menu does.
        ItemStack pulled = table.removeItem(CoreTableBlockEntity.SLOT_OUTPUT, 1);
        assertTrue(pulled.is(ModItems.RESOURCE_CAPSULE_RARE.get()));
        assertTrue(table.getItem(CoreTableBlockEntity.SLOT_CORE).isEmpty() && table.getItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT).isEmpty());
        // The client's copy, which only mirrors the server, is emptied too.
        assertTrue(clientCopy.getItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT).isEmpty() && clientCopy.getItem(CoreTableBlockEntity.SLOT_OUTPUT).isEmpty());
        assertEquals(1, table.getItem(CoreTableBlockEntity.SLOT_CORELINK).getDamageValue());
    }

    @Test
    void aHopperPullingAResultOfTwoOneAtATimeGetsTwoForOneCraft() throws Exception {
        // The loaded recipes are copied first so the finally block can restore them; the host is
        // shared, and later tests need the original recipe.
        List<RecipeHolder<?>> loaded = List.copyOf(host.server.getRecipeManager().getRecipes());
        JsonObject json;
        // The basic healing recipe's own JSON is read from the resources, its result count is set
        // to 2, and it is parsed with the game's codec.
        try (var reader = new InputStreamReader(getClass().getResourceAsStream("/data/cobblecapsule/recipe/core_table/healing_capsule_basic.json"))) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        json.getAsJsonObject("result").addProperty("count", 2);
        CoreTableRecipe doubled = ModRecipes.CORE_TABLE_SERIALIZER.get().codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        // Only the CoreTableRecipe holder with that id is replaced; all others pass through
        // unchanged.
        host.server.getRecipeManager().replaceRecipes(loaded.stream().<RecipeHolder<?>>map(holder -> holder.value() instanceof CoreTableRecipe
                && holder.id().getPath().equals("core_table/healing_capsule_basic") ? new RecipeHolder<>(holder.id(), doubled) : holder).toList());
        try {
            fill(ModItems.CORELINK_ACTIVATOR.get(), ModItems.CAPSULE_CORE_BASIC.get(), ModItems.HEALING_CORE.get());
            // After the 160-tick craft the output holds two; taking one leaves one, and ten more
            // ticks show no new craft and the core still in place.
            host.tick(160);
            assertEquals(1, table().removeItem(CoreTableBlockEntity.SLOT_OUTPUT, 1).getCount());
            host.tick(10);
            assertEquals(1, table().getItem(CoreTableBlockEntity.SLOT_OUTPUT).getCount());
            assertTrue(table().getItem(CoreTableBlockEntity.SLOT_CORE).is(ModItems.CAPSULE_CORE_BASIC.get()));
            // Taking the second one is what consumes the inputs, so one craft yields both.
            assertEquals(1, table().removeItem(CoreTableBlockEntity.SLOT_OUTPUT, 1).getCount());
            assertTrue(table().getItem(CoreTableBlockEntity.SLOT_CORE).isEmpty() && table().getItem(CoreTableBlockEntity.SLOT_CAPSULE_INPUT).isEmpty());
        } finally {
            host.server.getRecipeManager().replaceRecipes(loaded);
        }
    }

    @Test
    void contentsAreSavedLoadedSyncedDrawnAndDroppedWhenBroken() {
        fill(ModItems.CORELINK_ACTIVATOR.get(), ModItems.CAPSULE_CORE_EPIC.get(), ModItems.POKEMON_CORE.get());
        // At 30 ticks the table holds its inputs and partial progress but no result yet.
        host.tick(30);
        CoreTableBlockEntity loaded = new CoreTableBlockEntity(pos, table().getBlockState());
        // Saving and loading into a fresh block entity must reproduce all four slots and both data
        // values.
        loaded.loadWithComponents(table().saveWithoutMetadata(RegistryAccess.INSTANCE), RegistryAccess.INSTANCE);
        for (int slot = 0; slot < 4; slot++) {
            assertTrue(ItemStack.matches(table().getItem(slot), loaded.getItem(slot)), "slot " + slot);
        }
        assertEquals(table().getDataAccess().get(0), loaded.getDataAccess().get(0));
        // Data value 1 reads 280, equal to the epic recipe's crafting time of 100 plus 60 times 3.
        assertEquals(280, loaded.getDataAccess().get(1));

        // The client's copy of the table holds the core and draws it floating above the table.
        host.client.getItemRenderer().rendered.clear();
        // m31 is the y translation of the pose matrix, so the core is drawn between 1.2 and 1.4
        // blocks above the table's origin.
        host.renderBlockEntity(pos, 0.0F);
        var drawn = host.client.getItemRenderer().rendered.getFirst();
        assertTrue(drawn.stack().is(ModItems.CAPSULE_CORE_EPIC.get()));
        assertTrue(drawn.pose().m31() >= 1.2F && drawn.pose().m31() <= 1.4F);

        // Read before removal, since afterwards the position no longer holds the table.
        BlockState broken = host.server.overworld().getBlockState(pos);
        // Removing the block drops the three held stacks as items within squared distance 1 of its
        // centre; no result has been made yet, so there is no fourth.
        host.server.overworld().removeBlock(pos, false);
        assertEquals(3, host.server.overworld().getEntities().stream().filter(entity -> entity instanceof ItemEntity item
                && item.position().distanceToSqr(net.minecraft.world.phys.Vec3.atCenterOf(pos)) < 1).count());
        assertTrue(broken.is(ModBlocks.CORE_TABLE.get()));
    }
}
