// Stand-in for JEI's IDrawableAnimated: a drawable revealed over a cycle of ticks.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
    enum StartDirection { LEFT }
}
