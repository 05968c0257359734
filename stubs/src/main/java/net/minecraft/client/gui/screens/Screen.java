// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    private static boolean shiftDown;
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    /**
     * Reads the flag set by setShiftDown, not the keyboard as Minecraft does.
     */
    public static boolean hasShiftDown() { return shiftDown; }
    public static void setShiftDown(boolean held) { shiftDown = held; }

    public Component getTitle() { return title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() { }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

    /**
     * Empty here; Minecraft's closes the screen.
     */
    public void onClose() { }
}
