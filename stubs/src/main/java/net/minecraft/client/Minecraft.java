// Stand-in for Minecraft's client: its level, player, screen and what it shows (chat, action bar).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final Window window = new Window();
    public final List<Component> chat = new ArrayList<>();
    public Component overlayMessage;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public Window getWindow() { return window; }

    /**
     * Minecraft also calls the old screen's removed() before switching; this does not.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void showMessage(Component message, boolean actionBar) {
        if (actionBar) overlayMessage = message; else chat.add(message);
    }

    public static class Window {
        /**
         * Fixed here; in Minecraft the scaled size follows the window and GUI scale.
         */
        public int getGuiScaledWidth() { return 427; }
        public int getGuiScaledHeight() { return 240; }
    }
}
