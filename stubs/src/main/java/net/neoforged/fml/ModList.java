// Stand-in for FML's ModList: the loaded mods by id.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public void addContainer(ModContainer container) { containers.put(container.getModId(), container); loaded.add(container.getModId()); }
    /**
     * Marks a mod loaded without a container; in NeoForge every loaded mod has one.
     */
    public void addLoaded(String modId) { loaded.add(modId); }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public Optional<ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }
}
