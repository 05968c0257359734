// Stand-in for Minecraft's GsonHelper.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static JsonObject convertToJsonObject(JsonElement element, String name) {
        if (element.isJsonObject()) return element.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + element);
    }

    public static String convertToString(JsonElement element, String name) {
        if (element.isJsonPrimitive()) return element.getAsString();
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + element);
    }

    public static JsonArray getAsJsonArray(JsonObject object, String name) {
        // A present value that is not an array also gets this "Missing" message, where Minecraft
        // reports it as the wrong type.
        if (object.has(name) && object.get(name).isJsonArray()) return object.getAsJsonArray(name);
        throw new JsonSyntaxException("Missing " + name + ", expected to find a JsonArray");
    }

    public static String getAsString(JsonObject object, String name) {
        if (object.has(name)) return convertToString(object.get(name), name);
        throw new JsonSyntaxException("Missing " + name + ", expected to find a string");
    }

    public static boolean getAsBoolean(JsonObject object, String name) {
        // A present non-primitive value also gets the "Missing" message here, unlike Minecraft.
        if (object.has(name) && object.get(name).isJsonPrimitive()) return object.get(name).getAsBoolean();
        throw new JsonSyntaxException("Missing " + name + ", expected to find a boolean");
    }

    public static int getAsInt(JsonObject object, String name, int fallback) {
        if (!object.has(name)) return fallback;
        JsonElement element = object.get(name);
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) return element.getAsInt();
        throw new JsonSyntaxException("Expected " + name + " to be an int, was " + element);
    }
}
