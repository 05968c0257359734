/*
 * Declares the mod's blocks in a NeoForge deferred register, and for each one adds a block item of
 * the same name to ModItems.ITEMS. Every entry is a supplier, so no block or item object exists
 * until NeoForge fires the registry events on the bus given to register(). Loading this class is
 * what adds the block items to ModItems.ITEMS, and no block is built unless register() runs.
 */
package net.alrinix.cobblecapsule.block;

import java.util.function.Supplier;

import net.alrinix.cobblecapsule.block.custom.CoreTableBlock;
import net.alrinix.cobblecapsule.block.custom.DisplayCaseBlock;
import net.alrinix.cobblecapsule.item.ModItems;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's blocks under the "cobblecapsule" namespace, each with its block item.
 */
public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("cobblecapsule");

    /**
     * strength with one value sets hardness and blast resistance alike; noOcclusion stops the
     * block from hiding the faces of its neighbours, which a model that does not fill the whole
     * cube needs.
     */
    public static final DeferredBlock<CoreTableBlock> CORE_TABLE = registerBlock("core_table",
            () -> new CoreTableBlock(BlockBehaviour.Properties.of().strength(3.5f).requiresCorrectToolForDrops().noOcclusion()));
    public static final DeferredBlock<DisplayCaseBlock> DISPLAY_CASE = registerBlock("display_case",
            () -> new DisplayCaseBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));
    /**
     * With requiresCorrectToolForDrops, breaking the ore with the wrong tool yields nothing; which
     * tool counts comes from block tags, not from here.
     */
    public static final DeferredBlock<Block> CORELITE_ORE = registerBlock("corelite_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> CORELITE_NETHER_ORE = registerBlock("corelite_nether_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0f).requiresCorrectToolForDrops()));
    /**
     * The two-value form is hardness then blast resistance: the End ore breaks like the other ores
     * but resists explosions at 9.0, while the deepslate ore is harder to break (4.5) yet weaker
     * to blasts (3.0).
     */
    public static final DeferredBlock<Block> CORELITE_END_ORE = registerBlock("corelite_end_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0f, 9.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> CORELITE_DEEPSLATE_ORE = registerBlock("corelite_deepslate_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(4.5f, 3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> CORELITE_BLOCK = registerBlock("corelite_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(5.0f, 6.0f).requiresCorrectToolForDrops()));

    private ModBlocks() {
    }

    /**
     * The block item shares the block's registry name.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        // registered.get() is called only inside the item supplier, once item registration runs
        // and the block exists; calling it here, while the class initializes, would fail because
        // the block is not created yet.
        DeferredBlock<T> registered = BLOCKS.register(name, block);
        ModItems.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /**
     * Must run during mod construction, while the mod's container is the active one, so BLOCKS
     * goes to this mod's event bus.
     */
    public static void register() {
        // Blocks are only built once the registry event fires on that bus.
        BLOCKS.register(ModLoadingContext.get().getActiveContainer().getEventBus());
    }
}
