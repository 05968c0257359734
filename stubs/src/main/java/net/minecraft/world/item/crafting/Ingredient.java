// Stand-in for Minecraft's Ingredient: items and item tags, matched against stacks.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public record Value(Optional<Item> item, Optional<TagKey<Item>> tag) {
        static final Codec<Value> CODEC = RecordCodecBuilder.<Value>create(instance -> instance.group(
                BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("item").forGetter(Value::item),
                ResourceLocation.CODEC.xmap(id -> TagKey.create(Registries.ITEM, id), TagKey::location).optionalFieldOf("tag").forGetter(Value::tag)
        ).apply(instance, Value::new)).validate(value -> value.item().isPresent() != value.tag().isPresent()
                ? DataResult.success(value) : DataResult.error(() -> "An ingredient entry is either a tag or an item, not both or neither"));

        List<Item> items() { return item.map(List::of).orElseGet(() -> List.copyOf(BuiltInRegistries.ITEM.getTag(tag.get()))); }
    }

    public static final Ingredient EMPTY = new Ingredient(List.of());
    public static final Codec<Ingredient> CODEC = Codec.withAlternative(
            Value.CODEC.xmap(value -> new Ingredient(List.of(value)), ingredient -> ingredient.values.get(0)),
            Value.CODEC.listOf().xmap(Ingredient::new, ingredient -> ingredient.values));
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buffer, ingredient) -> {
                ItemStack[] items = ingredient.getItems();
                buffer.writeVarInt(items.length);
                for (ItemStack stack : items) ItemStack.STREAM_CODEC.encode(buffer, stack);
            },
            buffer -> {
                int size = buffer.readVarInt();
                List<Value> values = new ArrayList<>();
                for (int i = 0; i < size; i++) values.add(new Value(Optional.of(ItemStack.STREAM_CODEC.decode(buffer).getItem()), Optional.empty()));
                return new Ingredient(values);
            });

    private final List<Value> values;

    private Ingredient(List<Value> values) { this.values = List.copyOf(values); }

    public static Ingredient of(ItemLike... items) {
        // Keeps every given item, air included, unlike vanilla, which drops items whose stack
        // would be empty, so that there of(Items.AIR) is an empty ingredient.
        return new Ingredient(Arrays.stream(items).map(item -> new Value(Optional.of(item.asItem()), Optional.<TagKey<Item>>empty())).toList());
    }

    /**
     * Keeps empty stacks as air entries, while vanilla filters them out before building the
     * ingredient.
     */
    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks).map(ItemStack::getItem).toArray(ItemLike[]::new)); }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(new Value(Optional.empty(), Optional.of(tag)))); }

    public List<Value> values() { return values; }

    public ItemStack[] getItems() {
        Set<Item> items = new LinkedHashSet<>();
        values.forEach(value -> items.addAll(value.items()));
        return items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        return values.stream().anyMatch(value -> value.item().map(stack::is).orElseGet(() -> stack.is(value.tag().get())));
    }
}
