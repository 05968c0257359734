// Stand-in for Minecraft's ResourceManager.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    default Optional<Resource> getResource(ResourceLocation id) { return Optional.ofNullable(listResources("", id::equals).get(id)); }
}
