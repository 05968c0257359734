// Stand-in for Minecraft's LootItem: an item entry with its functions and conditions, in the game's JSON form.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;
import standin.Json;

public final class LootItem {
    public static Builder lootTableItem(ItemLike item) { return new Builder(Json.object("type", "minecraft:item", "name", BuiltInRegistries.ITEM.getKey(item.asItem()))); }

    public record Builder(JsonObject json) {
        public Builder apply(JsonObject function) { return add("functions", function); }

        public Builder when(JsonObject condition) { return add("conditions", condition); }

        private Builder add(String list, JsonObject element) {
            if (!json.has(list)) json.add(list, new JsonArray());
            json.getAsJsonArray(list).add(element);
            return this;
        }
    }
}
