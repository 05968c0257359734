// Stand-in for Architectury's DeferredRegister on NeoForge: register() finds the mod's bus by mod id and registers from RegisterEvent.
package dev.architectury.registry.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.RegisterEvent;

public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> registryKey;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> registryKey) { return new DeferredRegister<>(modId, registryKey); }

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, name);
        entries.put(id, supplier);
        Registry<T> registry = (Registry<T>) BuiltInRegistries.byKey(registryKey.location());
        return new RegistrySupplier<>() {
            @Override public ResourceLocation getId() { return id; }
            @Override public boolean isPresent() { return registry.containsKey(id); }

            @Override
            public R get() {
                if (!isPresent()) throw new NullPointerException("Registry Object not present: " + id);
                return (R) registry.get(id);
            }
        };
    }

    public void register() {
        if (registered) throw new IllegalStateException("Cannot register a deferred register twice!");
        registered = true;
        ModContainer container = ModList.get().getModContainerById(modId)
                .orElseThrow(() -> new IllegalStateException("No mod bus found for mod " + modId));
        container.getEventBus().addListener(RegisterEvent.class,
                event -> entries.forEach((id, supplier) -> event.register(registryKey, id, supplier::get)));
    }
}
