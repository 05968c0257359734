// Stand-in for JEI's IFocusGroup: what the player looked up (the runtime lays out with none).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
