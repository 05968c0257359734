/*
 * Generates blockstate and model JSON for the mod's blocks in the cobblecapsule namespace. Plain
 * cubes go through blockWithItem, while the display case reuses a hand-made model for both its
 * rotating block state and its item.
 */
package net.alrinix.cobblecapsule.datagen;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredBlock;

public class ModBlockStateProvider extends BlockStateProvider {
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "cobblecapsule", exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        blockWithItem(ModBlocks.CORE_TABLE);

        blockWithItem(ModBlocks.CORELITE_ORE);
        blockWithItem(ModBlocks.CORELITE_NETHER_ORE);
        blockWithItem(ModBlocks.CORELITE_END_ORE);
        blockWithItem(ModBlocks.CORELITE_DEEPSLATE_ORE);
        blockWithItem(ModBlocks.CORELITE_BLOCK);

        // horizontalBlock rotates the model by the block's horizontal facing, so the block must
        // have that property; getExistingFile fails generation if the model cannot be found.
        horizontalBlock(
                ModBlocks.DISPLAY_CASE.get(),
                models().getExistingFile(modLoc("block/display_case"))
        );
        simpleBlockItem(
                ModBlocks.DISPLAY_CASE.get(),
                models().getExistingFile(modLoc("block/display_case"))
        );
    }

    private void blockWithItem(DeferredBlock<?> deferredBlock) {
        // Uses one texture at block/<name> on all six faces and adds an item model that parents
        // the block model.
        simpleBlockWithItem(deferredBlock.get(), cubeAll(deferredBlock.get()));
    }
}
