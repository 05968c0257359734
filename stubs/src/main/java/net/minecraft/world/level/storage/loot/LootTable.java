// Stand-in for Minecraft's LootTable: its builder, the pools kept in the game's JSON form.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import standin.Json;

public final class LootTable {
    public static Builder lootTable() { return new Builder(); }

    public static class Builder {
        private final JsonArray pools = new JsonArray();

        public Builder withPool(JsonObject pool) {
            pools.add(pool);
            return this;
        }

        public JsonObject toJson(ResourceLocation type, ResourceLocation randomSequence) {
            return Json.object("type", type, "pools", pools, "random_sequence", randomSequence);
        }
    }
}
