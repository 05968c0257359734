// Stand-in for Minecraft's registries: ids, values, holders and tags in plain maps.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * Null for an unregistered value, where Minecraft's defaulted registries give their default
     * key.
     */
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    /**
     * Null for an unknown id; Minecraft's item and block registries are defaulted and give air
     * instead.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public Stream<T> stream() { return byId.values().stream(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
    public int size() { return byId.size(); }

    /**
     * Builds a new Reference on each call; Minecraft keeps one per entry.
     */
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        T value = byId.get(id);
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(ResourceKey.create(key, id), value));
    }

    public Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Holder.direct(value) : new Holder.Reference<>(ResourceKey.create(key, id), value);
    }

    public com.mojang.serialization.Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> getOptional(id).map(com.mojang.serialization.DataResult::success)
                .orElseGet(() -> com.mojang.serialization.DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id)), this::getKey);
    }

    public void bindTags(Map<TagKey<T>, Set<T>> loaded) { tags.clear(); tags.putAll(loaded); }
    public boolean isInTag(T value, TagKey<T> tag) { return tags.getOrDefault(tag, Set.of()).contains(value); }
    public Set<T> getTag(TagKey<T> tag) { return tags.getOrDefault(tag, Set.of()); }
}
