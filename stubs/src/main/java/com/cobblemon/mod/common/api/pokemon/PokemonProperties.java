// Stand-in for Cobblemon's PokemonProperties: "<species> level=N shiny=B", an unknown species left null.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private String species;
    private Integer level;
    private Boolean shiny;

    public String getSpecies() { return species; }
    public Integer getLevel() { return level; }
    public Boolean getShiny() { return shiny; }

    public PokemonEntity createEntity(Level world, ServerPlayer player) {
        Species parsed = PokemonSpecies.getByName(species);
        if (parsed == null) throw new IllegalStateException("No species set in " + this);
        return new PokemonEntity(world, new Pokemon(parsed, level == null ? 1 : level, Boolean.TRUE.equals(shiny)));
    }

    public static final class Companion {
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            // Only bare species names and the level= and shiny= keys are read; other keys are
            // dropped, whereas Cobblemon's parser understands many more properties.
            for (String token : text.trim().split("\\s+")) {
                int equals = token.indexOf('=');
                if (equals < 0) {
                    Species species = PokemonSpecies.getByName(token);
                    if (species != null) properties.species = species.getName();
                } else if (token.startsWith("level=")) {
                    properties.level = Integer.parseInt(token.substring(equals + 1));
                } else if (token.startsWith("shiny=")) {
                    properties.shiny = Boolean.parseBoolean(token.substring(equals + 1));
                }
            }
            return properties;
        }
    }
}
