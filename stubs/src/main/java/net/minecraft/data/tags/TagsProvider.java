// Stand-in for Minecraft's TagsProvider: the tags addTags builds, written to data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import standin.Json;

public abstract class TagsProvider<T> implements DataProvider {
    private final PackOutput output;
    private final Registry<T> registry;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<ResourceLocation, JsonArray> tags = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, Registry<T> registry, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.output = output;
        this.registry = registry;
        this.lookupProvider = lookupProvider;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender<T> tag(TagKey<T> tag) { return new TagAppender<>(registry, tags.computeIfAbsent(tag.location(), id -> new JsonArray())); }

    public CompletableFuture<TagLookup<T>> contentsGetter() { return contents; }

    @Override
    public void run() {
        // Entries are written without the game's check that each required element exists in the
        // registry or in a known tag.
        addTags(lookupProvider.join());
        String kind = "tags/" + registry.key().location().getPath();
        tags.forEach((id, values) -> DataProvider.saveStable(Json.object("values", values), output.json("data", kind, id)));
        contents.complete(tag -> tags.containsKey(tag.location()));
    }

    public interface TagLookup<T> extends Predicate<TagKey<T>> {
    }

    public record TagAppender<T>(Registry<T> registry, JsonArray values) {
        public TagAppender<T> add(T value) {
            values.add(registry.getKey(value).toString());
            return this;
        }

        public TagAppender<T> addOptional(ResourceLocation id) {
            values.add(Json.object("id", id, "required", false));
            return this;
        }
    }
}
