/*
 * Generates flat sprite models for the mod's non-block items; the block items get their models
 * from the block state provider.
 */
package net.alrinix.cobblecapsule.datagen;

import net.alrinix.cobblecapsule.item.ModItems;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModItemModelProvider extends ItemModelProvider {
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "cobblecapsule", existingFileHelper);
    }

    @Override
    protected void registerModels() {

        // basicItem writes an item/generated model with one layer textured from item/<registry
        // name>. Each listed item needs a texture at that path, and when textures are checked, a
        // missing one stops generation.
        basicItem(ModItems.CAPSULE_CORE_BASIC.get());
        basicItem(ModItems.CAPSULE_CORE_RARE.get());
        basicItem(ModItems.CAPSULE_CORE_EPIC.get());

        basicItem(ModItems.POKEMON_CORE.get());
        basicItem(ModItems.POKEMON_CAPSULE.get());
        basicItem(ModItems.POKEMON_CAPSULE_SHINY.get());

        basicItem(ModItems.HEALING_CORE.get());
        basicItem(ModItems.HEALING_CAPSULE_BASIC.get());
        basicItem(ModItems.HEALING_CAPSULE_RARE.get());
        basicItem(ModItems.HEALING_CAPSULE_EPIC.get());

        basicItem(ModItems.COMBAT_CORE.get());
        basicItem(ModItems.COMBAT_CAPSULE_BASIC.get());
        basicItem(ModItems.COMBAT_CAPSULE_RARE.get());
        basicItem(ModItems.COMBAT_CAPSULE_EPIC.get());

        basicItem(ModItems.RESOURCE_CORE.get());
        basicItem(ModItems.RESOURCE_CAPSULE_BASIC.get());
        basicItem(ModItems.RESOURCE_CAPSULE_RARE.get());
        basicItem(ModItems.RESOURCE_CAPSULE_EPIC.get());

        basicItem(ModItems.CORELITE_SHARD.get());
        basicItem(ModItems.CORELITE_CRYSTAL.get());
        basicItem(ModItems.CORELITE_INGOT.get());

        basicItem(ModItems.INFUSED_COAL.get());

        // An item that should render as a flat sprite needs its own line here; items not listed
        // get no model from this provider.
        basicItem(ModItems.CORELINK_ACTIVATOR.get());
    }
}
