// Stand-in for Minecraft's Criterion (its JSON form: trigger and conditions).
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import standin.Json;

public record Criterion(JsonObject json) {
    public static Criterion of(String trigger, JsonObject conditions) { return new Criterion(Json.object("conditions", conditions, "trigger", trigger)); }
}
