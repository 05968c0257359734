// Stand-in for Cobblemon's PokemonEntity.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PokemonEntity extends Mob {
    /**
     * Fixed id 1 in this stub, unlike Cobblemon, which assigns it through
     * SynchedEntityData.defineId.
     */
    private static final EntityDataAccessor<Float> SPAWN_DIRECTION = new EntityDataAccessor<>(1);
    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(level);
        this.pokemon = pokemon;
    }

    public static EntityDataAccessor<Float> getSPAWN_DIRECTION() { return SPAWN_DIRECTION; }
    public Pokemon getPokemon() { return pokemon; }
}
