// Stand-in for JEI's IDrawableBuilder: builds a texture region drawable.
package mezz.jei.api.gui.drawable;

public interface IDrawableBuilder {
    IDrawableStatic build();
}
