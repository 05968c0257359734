// Stand-in for Minecraft's LootContextParamSets (the one the mod uses, by its id).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public final class LootContextParamSets {
    public static final ResourceLocation BLOCK = ResourceLocation.withDefaultNamespace("block");
}
