// Stand-in for Minecraft's GuiGraphics: what would be drawn is recorded.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Nothing is drawn here: blits, texts and tooltips are only appended to the public lists, and
 * dropShadow is ignored.
 */
public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public record Text(String text, int x, int y, int color) {
    }

    public final List<Blit> blits = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<List<String>> tooltips = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { blits.add(new Blit(texture, x, y, u, v, width, height)); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text.getString(), x, y, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { tooltips.add(lines.stream().map(Component::getString).toList()); }
}
