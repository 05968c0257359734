// Stand-in for JEI's IRecipeSlotsView: the laid-out slots handed to draw (and, here, to slot tooltip callbacks).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
