// Part of the stand-in host: the server's data packs; the mod data pack is the data/ folders on the class path.
package standin;

import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ClasspathResourceManager implements ResourceManager {
    private final Map<String, URL> files;

    public ClasspathResourceManager(Collection<String> selectedPacks) {
        // Only the mod_data pack supplies files here; any other selected pack adds nothing, unlike
        // the game, where each pack contributes its own files.
        this.files = selectedPacks.contains("mod_data") ? ClasspathResources.list("data") : Map.of();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> result = new LinkedHashMap<>();
        files.forEach((file, url) -> {
            String[] parts = file.split("/", 3);
            if (parts.length == 3 && (path.isEmpty() || parts[2].startsWith(path + "/"))) {
                ResourceLocation id = ResourceLocation.tryParse(parts[1] + ":" + parts[2]);
                if (id != null && filter.test(id)) result.put(id, new Resource(url));
            }
        });
        return result;
    }
}
