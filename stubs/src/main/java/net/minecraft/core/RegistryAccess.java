// Stand-in for Minecraft's RegistryAccess: every registry, looked up by its key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * Minecraft's RegistryAccess is an interface; here one fixed instance reaches only what
 * BuiltInRegistries holds.
 */
public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.byKey(registryKey.location());
        if (registry == null) throw new IllegalStateException("Missing registry: " + registryKey.location());
        return key -> registry.getHolder(key.location()).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }
}
