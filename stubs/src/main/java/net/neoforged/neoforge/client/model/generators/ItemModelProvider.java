// Stand-in for NeoForge's ItemModelProvider.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider extends ModelProvider {
    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) { super(output, modid, "item", existingFileHelper); }

    public ResourceLocation basicItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // The layer0 texture is not checked here; NeoForge throws when it is missing.
        return model(id, ResourceLocation.withDefaultNamespace("item/generated"), "layer0", id.withPrefix("item/"));
    }
}
