package net.alrinix.cobblecapsule.screen;

import net.alrinix.cobblecapsule.menu.CoreTableMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Same texture and layout as the JEI category: a 176-wide background and the progress arrow,
 * whose sprite sits at (177, 1).
 */
public class CoreTableScreen extends AbstractContainerScreen<CoreTableMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("cobblecapsule", "textures/gui/core_table.png");

    public CoreTableScreen(CoreTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        // The arrow is revealed from the left as far as the craft has gone, over 93, 36, 22 × 17.
        int arrowWidth = menu.getScaledProgress();
        if (arrowWidth > 0) {
            graphics.blit(TEXTURE, leftPos + 93, topPos + 36, 177, 1, arrowWidth, 17);
        }
    }
}
