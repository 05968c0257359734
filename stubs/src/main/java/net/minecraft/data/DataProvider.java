// Stand-in for Minecraft's DataProvider: a data run task; writes JSON pretty, with the game's stable key order.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

public interface DataProvider {
    Comparator<String> KEY_COMPARATOR = Comparator.comparingInt((String key) -> key.equals("type") ? 0 : key.equals("parent") ? 1 : 2)
            .thenComparing(Comparator.naturalOrder());

    /**
     * This run is synchronous and returns nothing, whereas the game's run takes a cached output
     * and returns a future.
     */
    void run();

    static void saveStable(JsonElement json, Path path) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(sorted(json)));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static JsonElement sorted(JsonElement json) {
        if (json instanceof JsonObject object) {
            JsonObject result = new JsonObject();
            object.keySet().stream().sorted(KEY_COMPARATOR).forEach(key -> result.add(key, sorted(object.get(key))));
            return result;
        }
        if (json instanceof JsonArray array) {
            JsonArray result = new JsonArray();
            array.forEach(element -> result.add(sorted(element)));
            return result;
        }
        return json;
    }
}
