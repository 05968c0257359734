// Stand-in for Architectury's ReloadListenerRegistry: the server data listeners the host runs on every data load.
package dev.architectury.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public final class ReloadListenerRegistry {
    private static final List<PreparableReloadListener> SERVER_DATA = new ArrayList<>();

    private ReloadListenerRegistry() {
    }

    public static void register(PackType type, PreparableReloadListener listener, ResourceLocation id) {
        // Client resource listeners and the id are dropped here; Architectury registers both pack
        // types.
        if (type == PackType.SERVER_DATA) SERVER_DATA.add(listener);
    }

    public static List<PreparableReloadListener> serverDataListeners() { return List.copyOf(SERVER_DATA); }
}
