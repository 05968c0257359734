// Stand-in for Cobblemon's PokemonSpecies: a small built-in species set.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;
import java.util.Set;

public final class PokemonSpecies {
    /**
     * Only these twelve names resolve; other real species give null.
     */
    private static final Set<String> NAMES = Set.of("bulbasaur", "charmander", "squirtle", "pikachu", "eevee", "jigglypuff",
            "meowth", "psyduck", "snorlax", "dratini", "magikarp", "gastly");

    private PokemonSpecies() {
    }

    public static Species getByName(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        return NAMES.contains(key) ? new Species(key) : null;
    }
}
