// Stand-in for JEI's IModPlugin: the hooks JEI calls, in the order the runtime calls them.
package mezz.jei.api;

import mezz.jei.api.registration.*;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerCategories(IRecipeCategoryRegistration registration) { }
    default void registerRecipes(IRecipeRegistration registration) { }
    default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) { }
    default void registerGuiHandlers(IGuiHandlerRegistration registration) { }
    default void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) { }
}
