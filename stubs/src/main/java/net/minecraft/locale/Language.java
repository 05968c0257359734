// Stand-in for Minecraft's Language: en_us.json files of every namespace on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.ClasspathResources;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            ClasspathResources.list("assets").forEach((path, url) -> {
                if (path.matches("assets/[^/]+/lang/en_us\\.json")) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                        object.entrySet().forEach(entry -> instance.entries.put(entry.getKey(), entry.getValue().getAsString()));
                    } catch (Exception exception) {
                        throw new IllegalStateException("Bad lang file " + path, exception);
                    }
                }
            });
        }
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
    public boolean has(String key) { return entries.containsKey(key); }
}
