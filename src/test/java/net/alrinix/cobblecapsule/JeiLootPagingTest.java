/*
 * Replaces the table for the basic healing capsule with sixty bread entries of weights 1 to 60.
 * JEI must then split that capsule into a full page of 54 entries and a page of 6, while every
 * page still reports the whole table.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.alrinix.cobblecapsule.compat.jei.CapsuleLootRecipe;
import net.alrinix.cobblecapsule.item.ModItems;
import org.junit.jupiter.api.Test;
import standin.JeiRuntime;

class JeiLootPagingTest {
    @Test
    void aTableOfSixtyEntriesGivesAFullPageOf54AndAPageOfSix() throws Exception {
        // An external table replaces the shipped one; the other eight are copied in as defaults.
        JeiRuntime jei = JeiIntegrationTest.startWithConfigFile("loot_tables/capsules/healing_capsule_basic.json", IntStream.rangeClosed(1, 60)
                .mapToObj(weight -> "{\"id\": \"minecraft:bread\", \"weight\": " + weight + "}")
                .collect(Collectors.joining(",", "{\"rolls\": {\"min\": 2}, \"items\": [", "]}")));

        // The other eight capsules keep one page each, plus two pages here, for 10 in total.
        List<CapsuleLootRecipe> all = jei.recipes(JeiIntegrationTest.LOOT);
        List<CapsuleLootRecipe> pages = all.stream().filter(page -> page.capsuleStack().is(ModItems.HEALING_CAPSULE_BASIC.get())).toList();
        assertEquals(10, all.size());
        // 60 entries split into 54 and 6.
        assertEquals(List.of(54, 6), pages.stream().map(page -> page.entries().size()).toList());

        JeiRuntime.Layout<CapsuleLootRecipe> first = jei.setRecipe(JeiIntegrationTest.LOOT, pages.get(0));
        // Slot 0 is the capsule, so slot 54 is the 54th entry, with weight 54. It sits in column
        // 8, row 5 of the grid: x = 8 * 20 = 160 and y = 42 + 5 * 20 = 142.
        JeiRuntime.Slot last = first.slots.get(54);
        assertEquals(List.of(160, 142, "Weight: 54"), List.of(last.x, last.y, last.tooltip().get(1).getString()));
        JeiRuntime.Layout<CapsuleLootRecipe> second = jei.setRecipe(JeiIntegrationTest.LOOT, pages.get(1));
        // The capsule plus six entries makes seven slots.
        assertEquals(7, second.slots.size());
        // The second page starts again at the grid origin (0, 42), with entry 55.
        assertEquals(List.of(0, 42, "Weight: 55"), List.of(second.slots.get(1).x, second.slots.get(1).y, second.slots.get(1).tooltip().get(1).getString()));
        for (JeiRuntime.Layout<CapsuleLootRecipe> layout : List.of(first, second)) {
            // Both pages describe the whole table of 60 entries, and a roll given only as min 2 is
            // shown as "Rolls: 2".
            assertEquals(List.of("Rolls: 2", "Duplicates allowed", "Entries: 60"), layout.draw(0, 0).texts.stream().map(t -> t.text()).toList());
        }
    }
}
