// Stand-in for Minecraft's SimpleJsonResourceReloadListener: every <directory>/**.json parsed into ids without ".json".
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> result = new HashMap<>();
        resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((location, resource) -> {
            String path = location.getPath();
            ResourceLocation id = location.withPath(path.substring(directory.length() + 1, path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                JsonElement element = gson.fromJson(reader, JsonElement.class);
                if (result.putIfAbsent(id, element) != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
            } catch (Exception exception) {
                LOGGER.error("Couldn't parse data file {} from {}", id, location, exception);
            }
        });
        return result;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler);

    /**
     * Runs both stages on the calling thread with a no-op profiler; Minecraft prepares off the
     * main thread and applies on it.
     */
    @Override
    public void reload(ResourceManager resourceManager) { apply(prepare(resourceManager, ProfilerFiller.EMPTY), resourceManager, ProfilerFiller.EMPTY); }
}
