/*
 * Builds the loot tables for the mod's blocks during data generation. generate() registers one
 * table per block: the core table, display case and storage block drop themselves. Each of the
 * four ores goes through createOreDrops, which builds a silk-touch dispatch table of shards with
 * Fortune and explosion decay. getKnownBlocks hands the base class every block in
 * ModBlocks.BLOCKS, and the base class checks the tables against that set.
 */
package net.alrinix.cobblecapsule.datagen;

import java.util.Set;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.item.ModItems;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public class ModBlockLootTableProvider extends BlockLootSubProvider {
    public ModBlockLootTableProvider(HolderLookup.Provider registries) {
        // The empty set means no block is exempt from explosion decay, and enabling all feature
        // flags keeps every block in scope.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
    }

    @Override
    protected void generate() {
        dropSelf(ModBlocks.CORE_TABLE.get());
        dropSelf(ModBlocks.DISPLAY_CASE.get());
        dropSelf(ModBlocks.CORELITE_BLOCK.get());

        add(ModBlocks.CORELITE_ORE.get(),
                block -> createOreDrops(ModBlocks.CORELITE_ORE.get(), ModItems.CORELITE_SHARD.get(), 1.0F, 1.0F));
        add(ModBlocks.CORELITE_NETHER_ORE.get(),
                block -> createOreDrops(ModBlocks.CORELITE_NETHER_ORE.get(), ModItems.CORELITE_SHARD.get(), 1.0F, 1.0F));
        add(ModBlocks.CORELITE_END_ORE.get(),
                block -> createOreDrops(ModBlocks.CORELITE_END_ORE.get(), ModItems.CORELITE_SHARD.get(), 1.0F, 1.0F));
        // Deepslate ore rolls 1 to 2 shards before Fortune, while the other three ores roll
        // exactly 1.
        add(ModBlocks.CORELITE_DEEPSLATE_ORE.get(),
                block -> createOreDrops(ModBlocks.CORELITE_DEEPSLATE_ORE.get(), ModItems.CORELITE_SHARD.get(), 1.0F, 2.0F));
    }

    private LootTable.Builder createOreDrops(Block block, Item drop, float min, float max) {
        // Fortune is a data-driven enchantment, so its holder comes from the registry lookup;
        // lookupOrThrow and getOrThrow throw if it cannot be resolved.
        HolderLookup.RegistryLookup<Enchantment> registryLookup = this.registries.lookupOrThrow(Registries.ENCHANTMENT);
        // With Silk Touch the block drops itself. Otherwise the shard count is drawn uniformly
        // from min to max, raised by the vanilla ore Fortune formula, and may be cut by explosion
        // decay.
        return this.createSilkTouchDispatchTable(
                block,
                this.applyExplosionDecay(
                        block,
                        LootItem.lootTableItem(drop)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max)))
                                .apply(ApplyBonusCount.addOreBonusCount(registryLookup.getOrThrow(Enchantments.FORTUNE)))
                )
        );
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Each holder is unwrapped to its Block. The base class expects a table for every block
        // returned here, so a block added to ModBlocks.BLOCKS also needs an entry in generate().
        return ModBlocks.BLOCKS.getEntries().stream().map(Holder::value)::iterator;
    }
}
