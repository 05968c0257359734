// Stand-in for Architectury's RegistrySupplier.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Architectury's version has more methods, such as listen and getRegistrar.
 */
public interface RegistrySupplier<T> extends Supplier<T> {
    ResourceLocation getId();

    boolean isPresent();
}
