/*
 * Registers three mod creative tabs through one deferred register and also appends mod items to
 * three vanilla tabs. Each tab's icon and contents are lambdas that fetch ModItems and ModBlocks
 * suppliers, so those entries must be registered before a tab is built or shown. register() must
 * run during mod setup for the tabs to exist. addVanillaEntries() is a separate call that only
 * adds stacks to vanilla tabs that already exist.
 */
package net.alrinix.cobblecapsule.item;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;
import java.util.function.Supplier;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ModCreativeModeTabs {
    /**
     * Deferred register under the "cobblecapsule" namespace. The tabs declared below are only
     * queued here and become registry entries when register() is called.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TAB = DeferredRegister.create("cobblecapsule", Registries.CREATIVE_MODE_TAB);

    /**
     * Items tab, with the activator as its icon. The icon is passed as a supplier, so
     * ModItems.CORELINK_ACTIVATOR is only looked up when the icon is needed, not when the tab is
     * created.
     */
    public static final RegistrySupplier<CreativeModeTab> COBBLECAPSULE_ITEMS_TAB = CREATIVE_MODE_TAB.register("cobblecapsule_items_tab",
            () -> CreativeTabRegistry.create(builder -> builder.icon(() -> new ItemStack(ModItems.CORELINK_ACTIVATOR.get()))
                    .title(Component.translatable("creativetab.cobblecapsule.capsule_items"))
                    .displayItems((itemDisplayParameters, output) -> {
                        // The accept calls set the order in which entries appear in the tab. Each
                        // get() resolves a registered item, so every listed item must already be
                        // registered when the tab contents are built.
                        output.accept(ModItems.CAPSULE_CORE_BASIC.get());
                        output.accept(ModItems.CAPSULE_CORE_RARE.get());
                        output.accept(ModItems.CAPSULE_CORE_EPIC.get());
                        output.accept(ModItems.CORELINK_ACTIVATOR.get());
                        output.accept(ModItems.CORELITE_SHARD.get());
                        output.accept(ModItems.CORELITE_CRYSTAL.get());
                        output.accept(ModItems.CORELITE_INGOT.get());
                        output.accept(ModItems.INFUSED_COAL.get());
                        output.accept(ModItems.HEALING_CORE.get());
                        output.accept(ModItems.COMBAT_CORE.get());
                        output.accept(ModItems.RESOURCE_CORE.get());
                        output.accept(ModItems.POKEMON_CORE.get());
                    })));

    /**
     * Capsule tab, with the regular Pokémon capsule as its icon. It lists each capsule kind from
     * basic to epic, then the two Pokémon capsules.
     */
    public static final RegistrySupplier<CreativeModeTab> COBBLECAPSULE_CAPSULE_TAB = CREATIVE_MODE_TAB.register("cobblecapsule_capsule_tab",
            () -> CreativeTabRegistry.create(builder -> builder.icon(() -> new ItemStack(ModItems.POKEMON_CAPSULE.get()))
                    .title(Component.translatable("creativetab.cobblecapsule.capsule_tab"))
                    .displayItems((itemDisplayParameters, output) -> {
                        output.accept(ModItems.HEALING_CAPSULE_BASIC.get());
                        output.accept(ModItems.HEALING_CAPSULE_RARE.get());
                        output.accept(ModItems.HEALING_CAPSULE_EPIC.get());
                        output.accept(ModItems.COMBAT_CAPSULE_BASIC.get());
                        output.accept(ModItems.COMBAT_CAPSULE_RARE.get());
                        output.accept(ModItems.COMBAT_CAPSULE_EPIC.get());
                        output.accept(ModItems.RESOURCE_CAPSULE_BASIC.get());
                        output.accept(ModItems.RESOURCE_CAPSULE_RARE.get());
                        output.accept(ModItems.RESOURCE_CAPSULE_EPIC.get());
                        output.accept(ModItems.POKEMON_CAPSULE.get());
                        output.accept(ModItems.POKEMON_CAPSULE_SHINY.get());
                    })));

    public static final RegistrySupplier<CreativeModeTab> COBBLECAPSULE_BLOCK_TAB = CREATIVE_MODE_TAB.register("cobblecapsule_blocks_tab",
            () -> CreativeTabRegistry.create(builder -> builder.icon(() -> new ItemStack(ModBlocks.CORE_TABLE.get()))
                    .title(Component.translatable("creativetab.cobblecapsule.capsule_blocks"))
                    .displayItems((itemDisplayParameters, output) -> {
                        // Blocks are accepted as ItemLike values, so what the tab shows is each
                        // block's item form.
                        output.accept(ModBlocks.CORELITE_ORE.get());
                        output.accept(ModBlocks.CORELITE_NETHER_ORE.get());
                        output.accept(ModBlocks.CORELITE_END_ORE.get());
                        output.accept(ModBlocks.CORELITE_DEEPSLATE_ORE.get());
                        output.accept(ModBlocks.CORELITE_BLOCK.get());
                        output.accept(ModBlocks.CORE_TABLE.get());
                        output.accept(ModBlocks.DISPLAY_CASE.get());
                    })));

    /**
     * Submits all three queued tabs to the game registry. Until this runs, the RegistrySupplier
     * fields above cannot be resolved.
     */
    public static void register() {
        CREATIVE_MODE_TAB.register();
    }

    /**
     * Adds the mod's materials, capsules and cores to the vanilla Ingredients, Tools and
     * Utilities, and Functional Blocks tabs. The same item can therefore appear both in a mod tab
     * and in a vanilla tab.
     */
    public static void addVanillaEntries() {
        // Stacks are passed as suppliers in a stream, so no item is resolved at this point, and
        // List.of keeps the listed order.
        CreativeTabRegistry.appendStack(CreativeModeTabs.INGREDIENTS, List.of(
                stack(ModItems.CORELITE_SHARD), stack(ModItems.CORELITE_CRYSTAL), stack(ModItems.CORELITE_INGOT),
                stack(ModBlocks.CORELITE_BLOCK), stack(ModItems.INFUSED_COAL),
                stack(ModBlocks.CORELITE_ORE), stack(ModBlocks.CORELITE_NETHER_ORE), stack(ModBlocks.CORELITE_END_ORE),
                stack(ModBlocks.CORELITE_DEEPSLATE_ORE)).stream());
        CreativeTabRegistry.appendStack(CreativeModeTabs.TOOLS_AND_UTILITIES, List.of(
                stack(ModItems.CORELINK_ACTIVATOR), stack(ModItems.COMBAT_CAPSULE_BASIC), stack(ModItems.COMBAT_CAPSULE_RARE),
                stack(ModItems.COMBAT_CAPSULE_EPIC), stack(ModItems.RESOURCE_CAPSULE_BASIC), stack(ModItems.RESOURCE_CAPSULE_RARE),
                stack(ModItems.RESOURCE_CAPSULE_EPIC), stack(ModItems.HEALING_CAPSULE_BASIC), stack(ModItems.HEALING_CAPSULE_RARE),
                stack(ModItems.HEALING_CAPSULE_EPIC), stack(ModItems.POKEMON_CAPSULE), stack(ModItems.POKEMON_CAPSULE_SHINY)).stream());
        // The cores come from ModItems but are placed here, next to the core table and display
        // case.
        CreativeTabRegistry.appendStack(CreativeModeTabs.FUNCTIONAL_BLOCKS, List.of(
                stack(ModBlocks.CORE_TABLE), stack(ModBlocks.DISPLAY_CASE), stack(ModItems.CAPSULE_CORE_BASIC),
                stack(ModItems.CAPSULE_CORE_RARE), stack(ModItems.CAPSULE_CORE_EPIC), stack(ModItems.POKEMON_CORE),
                stack(ModItems.HEALING_CORE), stack(ModItems.RESOURCE_CORE), stack(ModItems.COMBAT_CORE)).stream());
    }

    /**
     * Wraps a registry supplier so that each call builds a new ItemStack from the currently
     * registered item. This defers the lookup until the tab is filled.
     */
    private static Supplier<ItemStack> stack(Supplier<? extends ItemLike> item) {
        return () -> new ItemStack(item.get());
    }
}
