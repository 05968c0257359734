/*
 * Draws a core table recipe in JEI on the core table GUI texture. It has three input slots for
 * activator, core and capsule, one output slot cycling through the display results, and an
 * animated progress arrow. Above the slots it prints the required core level and the crafting time
 * in ticks and seconds. When a recipe with a POKEMON_CAPSULE or POKEMON_CAPSULE_SHINY result has
 * additional results, hovering the arrow shows a tooltip listing each result's chance, placed left
 * of the cursor and clamped to the screen.
 */
package net.alrinix.cobblecapsule.compat.jei;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.recipe.CoreTableRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class CoreTableRecipeCategory implements IRecipeCategory<CoreTableRecipe> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("cobblecapsule", "textures/gui/core_table.png");

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawableAnimated arrow;

    public CoreTableRecipeCategory(IGuiHelper guiHelper) {
        // The arrow sprite sits at u 177, v 1 on the texture and is 22 × 17, beside the 176 × 85
        // background region.
        IDrawableStatic arrowStatic = guiHelper.drawableBuilder(TEXTURE, 177, 1, 22, 17).build();
        this.background = guiHelper.drawableBuilder(TEXTURE, 0, 0, 176, 85).build();
        // The arrow fills from the left once every 72 ticks.
        this.arrow = guiHelper.createAnimatedDrawable(arrowStatic, 72, IDrawableAnimated.StartDirection.LEFT, false);
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.CORE_TABLE.get()));
    }

    @Override
    public RecipeType<CoreTableRecipe> getRecipeType() {
        return CoreTableJeiPlugin.CORE_TABLE_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("container.cobblecapsule.core_table");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        // These fixed sizes match the 176 × 85 background region cut from the texture.
        return 176;
    }

    @Override
    public int getHeight() {
        return 85;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CoreTableRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 33, 37)
                .addIngredients(recipe.getActivatorIngredient());

        builder.addSlot(RecipeIngredientRole.INPUT, 51, 37)
                .addIngredients(recipe.getCoreIngredient());

        builder.addSlot(RecipeIngredientRole.INPUT, 69, 37)
                .addIngredients(recipe.getCapsuleIngredient());

        // addItemStacks lets the output slot cycle through every display result.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 123, 37)
                .addItemStacks(recipe.getDisplayResults());
    }

    @Override
    public void draw(CoreTableRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        background.draw(graphics);
        // Blending is switched off again right after the arrow, so the text drawn next starts with
        // blending off.
        RenderSystem.enableBlend();
        arrow.draw(graphics, 93, 36);
        RenderSystem.disableBlend();

        Font font = Minecraft.getInstance().font;
        int coreLevel = recipe.getRequiredCoreLevel();
        // craftingTime is in ticks at 20 per second, so 200 ticks shows as 10.0 seconds. It is
        // formatted with Locale.ROOT so the decimal point never turns into a comma.
        double seconds = recipe.craftingTime() / 20.0D;

        Component coreLevelText = Component.translatable(
                "tooltip.cobblecapsule.core_table.core_level",
                coreLevel);
        Component timeText = Component.translatable(
                "tooltip.cobblecapsule.core_table.crafting_time",
                recipe.craftingTime(),
                String.format(Locale.ROOT, "%.1f", seconds));

        graphics.drawString(font, coreLevelText, 8, 8, 0x404040, false);
        graphics.drawString(font, timeText, 8, 20, 0x404040, false);

        // The chance tooltip is drawn here by hand because the arrow is not a slot and has no slot
        // tooltip.
        if (shouldShowResultChances(recipe, mouseX, mouseY)) {
            Component header = Component.translatable(
                    "tooltip.cobblecapsule.core_table.result_chance_header");

            List<Component> tooltip = new ArrayList<>();
            tooltip.add(header);

            for (CoreTableRecipe.ResultChance chance : recipe.getResultChances()) {
                String percent = String.format(Locale.ROOT, "%.1f", chance.percentage());
                tooltip.add(Component.translatable(
                        "tooltip.cobblecapsule.core_table.result_chance_entry",
                        chance.stack().getHoverName(),
                        percent
                ));
            }

            // Overlay-style tooltip left of the cursor, vertically centered
            int tooltipWidth  = getTooltipWidth(font, tooltip);
            int tooltipHeight = getTooltipHeight(font, tooltip);

            // Example: with the mouse at x 100 and a 60-wide tooltip, x = 100 - 12 - 60 = 28, and
            // with the mouse at y 40 and a height of 28, y = 40 - 14 = 26.
            int tooltipX = (int) mouseX - 12 - tooltipWidth;
            int tooltipY = (int) mouseY - tooltipHeight / 2;

            // Keep within the left, top and bottom screen edges
            int screenWidth        = Minecraft.getInstance().getWindow().getGuiScaledWidth();
            int screenHeight       = Minecraft.getInstance().getWindow().getGuiScaledHeight();
            int margin             = 4;

            if (tooltipX < margin) tooltipX = margin;
            if (tooltipY < margin) tooltipY = margin;
            // A 28-tall tooltip on a 240-high screen is moved up so it starts no lower than 240 -
            // 4 - 28 = 208.
            if (tooltipY + tooltipHeight > screenHeight - margin) {
                tooltipY = screenHeight - margin - tooltipHeight;
            }

            graphics.renderComponentTooltip(font, tooltip, tooltipX, tooltipY);
        }
    }

    private static boolean shouldShowResultChances(CoreTableRecipe recipe, double mouseX, double mouseY) {
        // All three checks must hold, and the recipe checks run before the mouse test.
        return recipe.hasAdditionalResults()
                && isPokemonCapsuleRecipe(recipe)
                && isMouseOverArrow(mouseX, mouseY);
    }

    private static boolean isPokemonCapsuleRecipe(CoreTableRecipe recipe) {
        ItemStack result = recipe.getResultStack();
        return result.is(ModItems.POKEMON_CAPSULE.get()) || result.is(ModItems.POKEMON_CAPSULE_SHINY.get());
    }

    /**
     * Checks the arrow area in recipe-local coordinates.
     */
    private static boolean isMouseOverArrow(double mouseX, double mouseY) {
        // This is the same rectangle the arrow is drawn at and that the plugin registers as its
        // click area. The right and bottom edges are exclusive, so x 115 is outside.
        int x = 93;
        int y = 36;
        int width  = 22;
        int height = 17;

        return mouseX >= x && mouseX < x + width
                && mouseY >= y && mouseY < y + height;
    }

    private static int getTooltipWidth(Font font, List<Component> tooltip) {
        int maxWidth = 0;
        for (Component component : tooltip) {
            // The width is the widest line plus 8, so lines of 50 and 72 pixels give 80.
            maxWidth = Math.max(maxWidth, font.width(component));
        }
        // Some horizontal padding
        return maxWidth + 8;
    }

    private static int getTooltipHeight(Font font, List<Component> tooltip) {
        if (tooltip.isEmpty()) {
            return 0;
        }
        // Line height 9 plus one pixel of spacing
        int lineHeight = 9 + 1;
        // Three lines give 8 + 2 × 10 = 28, and a single line gives 8.
        return 8 + (tooltip.size() - 1) * lineHeight;
    }
}
