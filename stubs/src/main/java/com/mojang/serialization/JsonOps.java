// Stand-in for DataFixerUpper's JsonOps (small working replacement).
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    public JsonElement empty() { return JsonNull.INSTANCE; }
    public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }
    public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }
    public JsonElement createString(String value) { return new JsonPrimitive(value); }

    public DataResult<Number> getNumberValue(JsonElement in) {
        // Booleans are rejected here; DataFixerUpper's JsonOps reads true and false as 1 and 0.
        return in instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : DataResult.error(() -> "Not a number: " + in);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement in) {
        // Numbers are rejected here; DataFixerUpper's JsonOps reads a nonzero number as true.
        return in instanceof JsonPrimitive p && p.isBoolean() ? DataResult.success(p.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + in);
    }

    public DataResult<String> getStringValue(JsonElement in) {
        return in instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }

    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        return in instanceof JsonArray a ? DataResult.success(a.asList().stream()) : DataResult.error(() -> "Not a list: " + in);
    }

    public JsonElement createMap(Map<JsonElement, JsonElement> map) {
        JsonObject object = new JsonObject();
        map.forEach((k, v) -> object.add(k.getAsString(), v));
        return object;
    }

    public DataResult<MapLike<JsonElement>> getMap(JsonElement in) {
        if (!(in instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + in);
        return DataResult.success(new MapLike<>() {
            public JsonElement get(String key) {
                JsonElement e = o.get(key);
                return e == null || e.isJsonNull() ? null : e;
            }
            public Stream<Pair<JsonElement, JsonElement>> entries() {
                return o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue()));
            }
        });
    }

    public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
        if (!(map instanceof JsonObject || map.isJsonNull())) return DataResult.error(() -> "Not a JSON object: " + map);
        if (!(key instanceof JsonPrimitive p && p.isString())) return DataResult.error(() -> "Key is not a string: " + key);
        JsonObject copy = new JsonObject();
        if (map instanceof JsonObject o) o.entrySet().forEach(e -> copy.add(e.getKey(), e.getValue()));
        copy.add(key.getAsString(), value);
        return DataResult.success(copy);
    }

    @Override
    public String toString() { return "JSON"; }
}
