// Stand-in for Minecraft's PreparableReloadListener (the stand-in runs both stages in one call).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
