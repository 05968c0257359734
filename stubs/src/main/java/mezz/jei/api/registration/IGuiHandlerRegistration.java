// Stand-in for JEI's IGuiHandlerRegistration (recipe click areas on container screens).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface IGuiHandlerRegistration {
    <S extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends S> screenClass, int x, int y, int width, int height, RecipeType<?>... types);
}
