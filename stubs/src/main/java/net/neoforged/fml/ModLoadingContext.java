// Stand-in for FML's ModLoadingContext: the container of the mod being constructed.
package net.neoforged.fml;

import java.util.function.Supplier;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() { return INSTANCE; }

    public ModContainer getActiveContainer() { return activeContainer; }
    public void setActiveContainer(ModContainer container) { this.activeContainer = container; }
    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) { activeContainer.registerExtensionPoint(point, extension); }
}
