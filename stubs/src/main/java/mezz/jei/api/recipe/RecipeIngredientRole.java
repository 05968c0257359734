// Stand-in for JEI's RecipeIngredientRole.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT }
