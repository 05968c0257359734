/*
 * On each data reload, rebuilds a flat list of Pokémon names from JSON files in the
 * pokemon_capsules directory, each file holding a "pokemon" string array. Files from an external
 * config directory can be merged in or can replace the datapack files. Names the config rejects
 * are dropped. The rest are published at the end as an immutable list in a volatile field, which
 * pickRandomPokemon and getPokemon read through the single INSTANCE.
 */
package net.alrinix.cobblecapsule.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.Config;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;

public class PokemonCapsuleRegistry extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DIRECTORY = "pokemon_capsules";

    public static final PokemonCapsuleRegistry INSTANCE = new PokemonCapsuleRegistry();

    private volatile List<String> pokemon = List.of();

    private PokemonCapsuleRegistry() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Config is loaded before any of its settings below are read.
        Config.load();

        if (Config.useExternalPokemonCapsules()) {
            Config.ensureExternalJsonDefaults(resourceManager, DIRECTORY, Config.getPokemonConfigDirectory());
            Map<ResourceLocation, JsonElement> external = Config.readExternalJsonDirectory(Config.getPokemonConfigDirectory(), "");
            // An empty external directory keeps the datapack entries in use, even when replace
            // mode is on.
            if (!external.isEmpty()) {
                if (Config.externalPokemonCapsulesReplaceDatapack()) {
                    object = external;
                } else {
                    // Datapack entries come first, and an external file with the same id
                    // overwrites its datapack counterpart.
                    Map<ResourceLocation, JsonElement> merged = new LinkedHashMap<>(object);
                    merged.putAll(external);
                    object = merged;
                }
            }
        }

        List<String> entries = new ArrayList<>();
        object.forEach((location, json) -> {
            // A file that is not an object or has no "pokemon" array throws here and aborts the
            // reload before the final assignment, so the previous list stays published.
            JsonObject obj = GsonHelper.convertToJsonObject(json, "pokemon");
            JsonArray array = GsonHelper.getAsJsonArray(obj, "pokemon");
            array.forEach(element -> {
                String pokemonName = GsonHelper.convertToString(element, "pokemon");
                if (Config.isPokemonAllowed(pokemonName)) {
                    // Duplicates are kept, so a name listed twice is picked twice as often:
                    // ["a","a","b"] gives "a" a 2/3 chance.
                    entries.add(pokemonName);
                } else {
                    Config.debug("Skipping pokemon capsule entry {} because it is filtered by config", pokemonName);
                }
            });
        });

        this.pokemon = List.copyOf(entries);
        CobbleCapsule.LOGGER.info("Loaded {} pokemon entries for capsules", this.pokemon.size());
    }

    public static Optional<String> pickRandomPokemon(RandomSource randomSource) {
        // The field is read once into a local, so a concurrent reload cannot swap the list between
        // the empty check and get.
        List<String> current = INSTANCE.pokemon;
        if (current.isEmpty()) {
            return Optional.empty();
        }

        int index = randomSource.nextInt(current.size());
        return Optional.of(current.get(index));
    }

    /**
     * The returned list is unmodifiable, since it always comes from List.copyOf or List.of.
     */
    public static List<String> getPokemon() {
        return INSTANCE.pokemon;
    }
}
