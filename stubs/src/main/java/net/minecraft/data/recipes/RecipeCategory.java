// Stand-in for Minecraft's RecipeCategory (the categories the mod uses).
package net.minecraft.data.recipes;

import java.util.Locale;

public enum RecipeCategory {
    DECORATIONS, MISC;

    public String getFolderName() { return name().toLowerCase(Locale.ROOT); }
}
