/*
 * Holds the three stacks a core table recipe is tested against, in slot order activator 0, core 1,
 * ingredient 2, which is the order CoreTableRecipe.matches reads them.
 */
package net.alrinix.cobblecapsule.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public class CoreTableRecipeInput implements RecipeInput {
    private final ItemStack[] items;

    public CoreTableRecipeInput(ItemStack activator, ItemStack core, ItemStack ingredient) {
        this.items = new ItemStack[]{activator, core, ingredient};
    }

    @Override
    public ItemStack getItem(int index) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
