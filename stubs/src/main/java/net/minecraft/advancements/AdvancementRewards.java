// Stand-in for Minecraft's AdvancementRewards: the builder of the recipes an advancement unlocks.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class AdvancementRewards {
    public record Builder(List<ResourceLocation> recipes) {
        public static Builder recipe(ResourceLocation id) { return new Builder(List.of(id)); }
    }
}
