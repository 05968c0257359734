/*
 * Lays out one page of a capsule's loot in JEI. The capsule is the input slot at the top left, and
 * up to 54 loot entries fill a 9 by 6 grid of output slots below it, each with a tooltip giving
 * its count and weight. Three text lines to the right of the capsule show the roll count, whether
 * duplicates are allowed and the capsule's total entry count. Paging is done by the plugin, which
 * splits entries into chunks of SLOTS_PER_PAGE and hands each chunk here as its own recipe.
 */
package net.alrinix.cobblecapsule.compat.jei;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.util.CapsuleLootManager;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class CapsuleLootRecipeCategory implements IRecipeCategory<CapsuleLootRecipe> {
    private static final int SLOT_SIZE = 20;
    private static final int SLOT_COLUMNS = 9;
    private static final int SLOT_ROWS = 6;
    /**
     * Package-visible so the plugin pages with the same size the grid holds: 9 × 6 = 54 slots.
     */
    static final int SLOTS_PER_PAGE = SLOT_COLUMNS * SLOT_ROWS;
    private static final int SLOT_X_START = 0;
    /**
     * The grid starts below the three text lines drawn at y 10, 20 and 30.
     */
    private static final int SLOT_Y_START = 42;

    private final IDrawable background;
    private final IDrawable icon;

    public CapsuleLootRecipeCategory(IGuiHelper guiHelper) {
        // A blank 176 × 162 area, where 162 is exactly SLOT_Y_START plus six rows of 20 (42 +
        // 120), so the last row fits.
        this.background = guiHelper.createBlankDrawable(176, 162);
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModItems.HEALING_CAPSULE_BASIC.get()));
    }

    @Override
    public RecipeType<CapsuleLootRecipe> getRecipeType() {
        return CoreTableJeiPlugin.CAPSULE_LOOT_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.%s.category.capsule_loot".formatted(CobbleCapsule.MOD_ID));
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return background.getWidth();
    }

    @Override
    public int getHeight() {
        return background.getHeight();
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CapsuleLootRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 9, 8)
                .addItemStack(recipe.capsuleStack());

        List<CapsuleLootManager.CapsuleLootDisplayEntry> entries = recipe.entries();
        for (int index = 0; index < entries.size(); index++) {
            final CapsuleLootManager.CapsuleLootDisplayEntry entry = entries.get(index);
            // Row-major placement: index 10 gives column 1 and row 1, so x = 20 and y = 42 + 20 =
            // 62.
            int column = index % SLOT_COLUMNS;
            int row = index / SLOT_COLUMNS;
            int x = SLOT_X_START + column * SLOT_SIZE;
            int y = SLOT_Y_START + row * SLOT_SIZE;

            // Each slot gets a copy of the entry stack, and the tooltip callback captures its own
            // entry so it reads that entry's count and weight.
            builder.addSlot(RecipeIngredientRole.OUTPUT, x, y)
                    .addItemStack(entry.stack().copy())
                    .addRichTooltipCallback((slotView, tooltipBuilder) -> {
                        final int min = entry.minCount();
                        final int max = entry.maxCount();
                        // Shows one count when min equals max, otherwise a min to max range, for
                        // example 2 and 5 as a range.
                        MutableComponent countComponent = min == max
                                ? Component.translatable("tooltip.%s.capsule_loot.entry.stack.single".formatted(CobbleCapsule.MOD_ID), min)
                                : Component.translatable("tooltip.%s.capsule_loot.entry.stack.range".formatted(CobbleCapsule.MOD_ID), min, max);
                        tooltipBuilder.add(countComponent.withStyle(ChatFormatting.GRAY));

                        MutableComponent weightComponent = Component
                                .translatable("tooltip.%s.capsule_loot.entry.weight".formatted(CobbleCapsule.MOD_ID), entry.weight());
                        tooltipBuilder.add(weightComponent.withStyle(ChatFormatting.DARK_GRAY));
                    });
        }
    }

    @Override
    public void draw(CapsuleLootRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX,
                     double mouseY) {
        background.draw(guiGraphics);

        Font font = Minecraft.getInstance().font;

        // Same single-or-range choice as the slot tooltip, applied to the number of rolls.
        Component rollsComponent = recipe.minRolls() == recipe.maxRolls()
                ? Component.translatable("tooltip.%s.capsule_loot.rolls.single".formatted(CobbleCapsule.MOD_ID), recipe.minRolls())
                : Component.translatable("tooltip.%s.capsule_loot.rolls.range".formatted(CobbleCapsule.MOD_ID), recipe.minRolls(), recipe.maxRolls());

        Component duplicatesComponent = Component.translatable(recipe.allowDuplicates()
                ? "tooltip.%s.capsule_loot.duplicates.allowed".formatted(CobbleCapsule.MOD_ID)
                : "tooltip.%s.capsule_loot.duplicates.blocked".formatted(CobbleCapsule.MOD_ID));

        Component entriesComponent = Component.translatable("tooltip.%s.capsule_loot.entry_count".formatted(CobbleCapsule.MOD_ID), recipe.totalEntries());

        // Text starts at x 32, right of the capsule slot at x 9, in dark gray without a shadow.
        guiGraphics.drawString(font, rollsComponent, 32, 10, 0x404040, false);
        guiGraphics.drawString(font, duplicatesComponent, 32, 20, 0x404040, false);
        guiGraphics.drawString(font, entriesComponent, 32, 30, 0x404040, false);
    }
}
