// Stand-in for JEI's IRecipeSlotBuilder: one slot's stacks and tooltip callbacks.
package mezz.jei.api.gui.builder;

import java.util.List;
import java.util.function.BiConsumer;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);
    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);
    IRecipeSlotBuilder addIngredients(Ingredient ingredient);
    IRecipeSlotBuilder addRichTooltipCallback(BiConsumer<IRecipeSlotsView, ITooltipBuilder> callback);
}
