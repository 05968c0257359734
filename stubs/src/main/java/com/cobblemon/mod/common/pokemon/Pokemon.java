// Stand-in for Cobblemon's Pokemon.
package com.cobblemon.mod.common.pokemon;

/**
 * An immutable record in this stub; Cobblemon's Pokemon is a mutable class.
 */
public record Pokemon(Species species, int level, boolean shiny) {
    public Species getSpecies() { return species; }
    public int getLevel() { return level; }
    public boolean getShiny() { return shiny; }
}
