// Stand-in for Minecraft's CreativeModeTabs: the three vanilla tabs the mod appends to, with a few of their own entries.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = register("ingredients", "coal", "iron_ingot", "gold_ingot", "diamond");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = register("tools_and_utilities", "iron_pickaxe");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = register("functional_blocks", "crafting_table");

    private CreativeModeTabs() {
    }

    private static Item item(String name) { return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(name)); }

    /**
     * Each tab holds only the listed items, far fewer than Minecraft's own tab.
     */
    private static ResourceKey<CreativeModeTab> register(String name, String... own) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, CreativeModeTab.builder()
                .title(Component.translatable("itemGroup." + name))
                .icon(() -> new ItemStack(item(own[0])))
                .displayItems((parameters, output) -> { for (String item : own) output.accept(item(item)); })
                .build());
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }
}
