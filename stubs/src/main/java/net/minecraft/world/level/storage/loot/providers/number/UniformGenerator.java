// Stand-in for Minecraft's UniformGenerator (its JSON form).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonObject;

import standin.Json;

public final class UniformGenerator {
    public static JsonObject between(float min, float max) { return Json.object("type", "minecraft:uniform", "min", min, "max", max); }
}
