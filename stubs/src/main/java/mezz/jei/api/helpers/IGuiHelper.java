// Stand-in for JEI's IGuiHelper: makes the drawables categories use.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.*;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.resources.ResourceLocation;

public interface IGuiHelper {
    IDrawableBuilder drawableBuilder(ResourceLocation texture, int u, int v, int width, int height);
    IDrawableStatic createBlankDrawable(int width, int height);
    IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted);
    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
}
