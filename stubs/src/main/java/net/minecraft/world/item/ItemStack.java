// Stand-in for Minecraft's ItemStack: item, count and data components, with its codecs and NBT form.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private record Parts(Optional<PotionContents> potion, Optional<Integer> damage) {
        static final Parts NONE = new Parts(Optional.empty(), Optional.empty());
        /**
         * Only potion contents and damage are carried through the codecs; any other component set
         * on a stack is lost when it is encoded, unlike Minecraft, which encodes every component.
         */
        static final MapCodec<Parts> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                PotionContents.CODEC.optionalFieldOf("minecraft:potion_contents").forGetter(Parts::potion),
                Codec.INT.optionalFieldOf("minecraft:damage").forGetter(Parts::damage)
        ).apply(instance, Parts::new));
    }

    public static final Codec<ItemStack> STRICT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            Parts.CODEC.codec().optionalFieldOf("components", Parts.NONE).forGetter(ItemStack::parts)
    ).apply(instance, (item, count, parts) -> {
        // Only rejects counts below one; Minecraft's codec also caps the count at 99.
        if (count <= 0) throw new IllegalArgumentException("Item stack count must be positive: " + count);
        ItemStack stack = new ItemStack(item, count);
        parts.potion().ifPresent(value -> stack.set(DataComponents.POTION_CONTENTS, value));
        parts.damage().ifPresent(value -> stack.set(DataComponents.DAMAGE, value));
        return stack;
    }));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                buffer.writeVarInt(stack.isEmpty() ? 0 : stack.getCount());
                if (!stack.isEmpty()) {
                    // Writes the stack as a JSON string, not Minecraft's binary item and component
                    // form.
                    buffer.writeUtf(STRICT_CODEC.encodeStart(JsonOps.INSTANCE, stack).getOrThrow().toString());
                }
            },
            buffer -> buffer.readVarInt() == 0 ? EMPTY
                    : STRICT_CODEC.parse(JsonOps.INSTANCE, com.google.gson.JsonParser.parseString(buffer.readUtf())).getOrThrow());

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && BuiltInRegistries.ITEM.isInTag(item, tag); }
    public Rarity getRarity() { return getItem().getRarity(); }
    public boolean hasFoil() { return getItem().isFoil(this); }
    public Component getHoverName() { return getItem().getName(this); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> void set(DataComponentType<? super T> type, T value) { if (value == null) components.remove(type); else components.put(type, value); }
    private Parts parts() { return new Parts(Optional.ofNullable(get(DataComponents.POTION_CONTENTS)), Optional.ofNullable(get(DataComponents.DAMAGE))); }

    public boolean isDamageableItem() { return getItem().getMaxDamage() > 0; }
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public int getDamageValue() { Integer damage = get(DataComponents.DAMAGE); return damage == null ? 0 : damage; }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, damage <= 0 ? null : damage); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    public Tag saveOptional(HolderLookup.Provider provider) {
        return isEmpty() ? new CompoundTag() : (CompoundTag) toNbt(STRICT_CODEC.encodeStart(JsonOps.INSTANCE, this).getOrThrow());
    }

    public static ItemStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
        // Parse errors are dropped silently here; Minecraft logs them before giving the empty
        // stack.
        return tag.isEmpty() ? EMPTY : STRICT_CODEC.parse(JsonOps.INSTANCE, toJson(tag)).resultOrPartial(error -> {}).orElse(EMPTY);
    }

    private static Object toNbt(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(entry -> {
                Object value = toNbt(entry.getValue());
                if (value instanceof Tag nested) tag.put(entry.getKey(), nested);
                else if (value instanceof Integer number) tag.putInt(entry.getKey(), number);
                else tag.putString(entry.getKey(), (String) value);
            });
            return tag;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        return primitive.isNumber() ? (Object) primitive.getAsInt() : primitive.getAsString();
    }

    private static JsonElement toJson(CompoundTag tag) {
        JsonObject object = new JsonObject();
        for (String key : tag.getAllKeys()) {
            if (tag.contains(key, Tag.TAG_COMPOUND)) object.add(key, toJson(tag.getCompound(key)));
            else if (tag.contains(key, Tag.TAG_INT)) object.addProperty(key, tag.getInt(key));
            else object.addProperty(key, tag.getString(key));
        }
        return object;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
        return getCount() + " " + id + (components.isEmpty() ? "" : " " + components.values());
    }

    /**
     * Hashes item and count here, while Minecraft's ItemStack keeps the identity hash.
     */
    @Override public int hashCode() { return Objects.hash(getItem(), getCount()); }
}
