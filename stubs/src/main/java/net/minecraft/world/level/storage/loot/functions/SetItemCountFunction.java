// Stand-in for Minecraft's SetItemCountFunction (its JSON form).
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import standin.Json;

public final class SetItemCountFunction {
    public static JsonObject setCount(JsonObject count) { return Json.object("function", "minecraft:set_count", "count", count, "add", false); }
}
