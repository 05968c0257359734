/*
 * Writes block tag JSON that sets which tool mines each mod block and the lowest tool tier it
 * needs.
 */
package net.alrinix.cobblecapsule.datagen;

import java.util.concurrent.CompletableFuture;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class ModBlockTagProvider extends BlockTagsProvider {
    public ModBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "cobblecapsule", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Every mod block listed here is tagged for pickaxes, so a pickaxe breaks each of them at
        // tool speed.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(ModBlocks.CORE_TABLE.get())
                .add(ModBlocks.CORELITE_ORE.get())
                .add(ModBlocks.CORELITE_NETHER_ORE.get())
                .add(ModBlocks.CORELITE_END_ORE.get())
                .add(ModBlocks.CORELITE_DEEPSLATE_ORE.get())
                .add(ModBlocks.CORELITE_BLOCK.get())
                .add(ModBlocks.DISPLAY_CASE.get());

        // The ore tiers split here: the overworld and nether ores need iron or better, and the end
        // and deepslate ores need diamond or better. The core table, storage block and display
        // case carry no tier tag.
        tag(BlockTags.NEEDS_IRON_TOOL)
                .add(ModBlocks.CORELITE_ORE.get())
                .add(ModBlocks.CORELITE_NETHER_ORE.get());

        tag(BlockTags.NEEDS_DIAMOND_TOOL)
                .add(ModBlocks.CORELITE_END_ORE.get())
                .add(ModBlocks.CORELITE_DEEPSLATE_ORE.get());
    }
}
