// Stand-in for NeoForge's ModelProvider: models under models/<folder>/, written to assets/<ns>/models/.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import standin.Json;

public class ModelProvider implements DataProvider {
    protected final String modid;
    private final String folder;
    private final PackOutput output;
    private final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, JsonObject> models = new LinkedHashMap<>();

    public ModelProvider(PackOutput output, String modid, String folder, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.folder = folder;
        this.output = output;
        this.existingFileHelper = existingFileHelper;
    }

    protected void registerModels() { }

    public ResourceLocation modLoc(String name) { return ResourceLocation.fromNamespaceAndPath(modid, name); }

    public ResourceLocation getExistingFile(ResourceLocation path) {
        ResourceLocation model = inFolder(path);
        if (!existingFileHelper.exists("assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json")) {
            throw new IllegalStateException("Model at " + model + " does not exist");
        }
        return model;
    }

    ResourceLocation model(ResourceLocation name, ResourceLocation parent, String texture, ResourceLocation textureLocation) {
        // The texture is stored without an existence check; NeoForge's model builder throws when a
        // texture is not found in any known resource pack.
        models.put(inFolder(name), Json.object("parent", parent, "textures", texture == null ? null : Json.object(texture, textureLocation)));
        return inFolder(name);
    }

    private ResourceLocation inFolder(ResourceLocation path) { return path.getPath().contains("/") ? path : path.withPrefix(folder + "/"); }

    void save() { models.forEach((id, json) -> DataProvider.saveStable(json, output.json("assets", "models", id))); }

    @Override
    public void run() {
        registerModels();
        save();
    }
}
