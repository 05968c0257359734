// Stand-in for Minecraft's CreativeModeTab: contents are built when the host asks for them.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<Supplier<ItemStack>> appended = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return displayName; }
    /**
     * Runs the icon supplier on every call; Minecraft's tab builds its icon once and keeps it.
     */
    public ItemStack getIconItem() { return iconGenerator.get(); }

    public void appendEntries(List<Supplier<ItemStack>> entries) { appended.addAll(entries); }

    /**
     * Duplicate stacks are kept here; Minecraft's tab builder throws when the same stack is added
     * twice.
     */
    public List<ItemStack> buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> contents = new ArrayList<>();
        displayItemsGenerator.accept(parameters, new Output() {
            @Override public void accept(ItemStack stack) { contents.add(stack); }
        });
        appended.forEach(entry -> contents.add(entry.get()));
        return contents;
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder title(Component title) { this.displayName = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
