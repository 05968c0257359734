/*
 * Immutable JEI display record for one page of a capsule's loot. It pairs the capsule stack and
 * the full loot display with just this page's entries, and takes its roll counts from the display.
 */
package net.alrinix.cobblecapsule.compat.jei;

import java.util.List;

import net.alrinix.cobblecapsule.util.CapsuleLootManager;
import net.minecraft.world.item.ItemStack;

public record CapsuleLootRecipe(ItemStack capsuleStack, CapsuleLootManager.CapsuleLootDisplay display, boolean duplicatesAllowed,
                                List<CapsuleLootManager.CapsuleLootDisplayEntry> entries) {
    public CapsuleLootRecipe {
        // Copies the list, so a subList view passed in by the plugin is not kept.
        entries = List.copyOf(entries);
    }

    public int minRolls() {
        return display.minRolls();
    }

    public int maxRolls() {
        return display.maxRolls();
    }

    public boolean allowDuplicates() {
        return duplicatesAllowed;
    }

    /**
     * Counts every entry of the display, not only this page's, so all pages of one capsule show
     * the same total.
     */
    public int totalEntries() {
        return display.entries().size();
    }

}
