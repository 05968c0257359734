// Stand-in for Architectury's CreativeTabRegistry.
package dev.architectury.registry;

import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {
    }

    public static CreativeModeTab create(Consumer<CreativeModeTab.Builder> callback) {
        CreativeModeTab.Builder builder = CreativeModeTab.builder();
        callback.accept(builder);
        return builder.build();
    }

    public static void appendStack(ResourceKey<CreativeModeTab> tab, Stream<Supplier<ItemStack>> stacks) {
        // Appends at once here, whereas Architectury adds the stacks when the tab's contents are
        // built.
        BuiltInRegistries.CREATIVE_MODE_TAB.get(tab.location()).appendEntries(stacks.toList());
    }
}
