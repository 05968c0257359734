/*
 * Fills the mod's item tags during data generation. The first two tags hold direct references to
 * registered vanilla and mod items. The Cobblemon tags and the beacon payment tag list item ids as
 * optional entries built by the cobblemon and minecraft helpers. Optional entries are written as
 * not required, so a tag still loads when an id is absent, for example when Cobblemon is not
 * installed.
 */
package net.alrinix.cobblecapsule.datagen;

import java.util.concurrent.CompletableFuture;

import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.util.ModTags;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class ModItemTagProvider extends ItemTagsProvider {
    public ModItemTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                              CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, @Nullable ExistingFileHelper existingFileHelper) {
        // The parent takes the block tag lookup so that block tags can be copied into item tags;
        // addTags here copies none.
        super(output, lookupProvider, blockTags, "cobblecapsule", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        tag(ModTags.Items.TRANSFORMABLE_ITEMS)
                .add(Items.COAL)
                .add(Items.STICK);

        tag(ModTags.Items.CORE_TABLE_INGREDIENTS)
                .add(ModItems.HEALING_CORE.get())
                .add(ModItems.POKEMON_CORE.get())
                .add(ModItems.RESOURCE_CORE.get())
                .add(ModItems.COMBAT_CORE.get())
                .add(ModItems.INFUSED_COAL.get());

        // Ids are plain strings, so a misspelled Cobblemon id passes generation and simply drops
        // out of the tag when it loads.
        tag(ModTags.Items.COBBLEMON_ULTRA_BALLS)
                .addOptional(cobblemon("ultra_ball"))
                .addOptional(cobblemon("love_ball"))
                .addOptional(cobblemon("repeat_ball"))
                .addOptional(cobblemon("timer_ball"))
                .addOptional(cobblemon("luxury_ball"))
                .addOptional(cobblemon("dusk_ball"))
                .addOptional(cobblemon("quick_ball"))
                .addOptional(cobblemon("ancient_ultra_ball"))
                .addOptional(cobblemon("ancient_jet_ball"))
                .addOptional(cobblemon("ancient_gigaton_ball"))
                .addOptional(cobblemon("dream_ball"))
                .addOptional(cobblemon("beast_ball"))
                .addOptional(cobblemon("master_ball"))
                .addOptional(cobblemon("ancient_origin_ball"));

        tag(ModTags.Items.COBBLEMON_HEALING_ITEMS)
                .addOptional(cobblemon("potion"))
                .addOptional(cobblemon("super_potion"))
                .addOptional(cobblemon("hyper_potion"))
                .addOptional(cobblemon("max_potion"))
                .addOptional(cobblemon("full_restore"))
                .addOptional(cobblemon("full_heal"))
                .addOptional(cobblemon("revive"))
                .addOptional(cobblemon("max_revive"));

        tag(ModTags.Items.COBBLEMON_BATTLE_ITEMS)
                .addOptional(cobblemon("x_attack"))
                .addOptional(cobblemon("x_defence"))
                .addOptional(cobblemon("x_special_attack"))
                .addOptional(cobblemon("x_special_defence"))
                .addOptional(cobblemon("x_speed"))
                .addOptional(cobblemon("x_accuracy"))
                .addOptional(cobblemon("dire_hit"))
                .addOptional(cobblemon("guard_spec"));

        // These vanilla ids are added as optional entries by id rather than through Items, so they
        // are written like the Cobblemon entries and resolved when the tag loads.
        tag(ModTags.Items.BEACON_PAYMENT_ITEMS)
                .addOptional(minecraft("iron_ingot"))
                .addOptional(minecraft("gold_ingot"))
                .addOptional(minecraft("diamond"))
                .addOptional(minecraft("emerald"))
                .addOptional(minecraft("netherite_ingot"));
    }

    /**
     * Builds cobblemon:<path>; fromNamespaceAndPath throws if the path contains characters not
     * allowed in a resource location.
     */
    private static ResourceLocation cobblemon(String path) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", path);
    }

    /**
     * Same as cobblemon but in the minecraft namespace.
     */
    private static ResourceLocation minecraft(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }
}
