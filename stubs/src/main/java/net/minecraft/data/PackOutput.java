// Stand-in for Minecraft's PackOutput: the data run's output folder.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

public record PackOutput(Path root) {
    public Path json(String pack, String kind, ResourceLocation id) {
        return root.resolve(pack).resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
    }
}
