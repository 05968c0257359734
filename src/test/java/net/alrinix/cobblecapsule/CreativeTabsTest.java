/*
 * Reads the contents of two mod creative tabs and two vanilla tabs through the host and compares
 * their display names in order, then checks the title of a third mod tab. Vanilla items show as
 * their translation keys on this host, while mod items show translated names.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class CreativeTabsTest {
    /**
     * Maps a tab's stacks to the strings of their hover names, keeping the tab's order.
     */
    private static List<String> names(GameHost host, ResourceLocation tab) {
        return host.creativeTabContents(tab).stream().map(ItemStack::getHoverName).map(Component::getString).toList();
    }

    @Test
    void modTabsListTheirItemsInOrderAndVanillaTabsGetTheAppendedEntriesAfterTheirOwn() {
        GameHost host = TestHost.start(Dist.CLIENT);

        assertEquals(List.of("Basic Healing Capsule", "Rare Healing Capsule", "Epic Healing Capsule", "Basic Combat Capsule",
                "Rare Combat Capsule", "Epic Combat Capsule", "Basic Resource Capsule", "Rare Resource Capsule",
                "Epic Resource Capsule", "Pokémon Capsule", "Shiny Pokémon Capsule"), names(host, CobbleCapsule.id("cobblecapsule_capsule_tab")));
        assertEquals(List.of("Corelite Ore", "Nether Corelite Ore", "End Corelite Ore", "Deepslate Corelite Ore", "Block of Corelite",
                "Core Table", "Display Case"), names(host, CobbleCapsule.id("cobblecapsule_blocks_tab")));

        List<String> ingredients = names(host, ResourceLocation.withDefaultNamespace("ingredients"));
        // The four vanilla entries come first and the mod's follow, so the mod appends after the
        // tab's own items; its ores also appear here.
        assertEquals(List.of("item.minecraft.coal", "item.minecraft.iron_ingot", "item.minecraft.gold_ingot", "item.minecraft.diamond",
                "Corelite Shard", "Corelite Crystal", "Corelite Ingot", "Block of Corelite", "Infused Coal", "Corelite Ore",
                "Nether Corelite Ore", "End Corelite Ore", "Deepslate Corelite Ore"), ingredients);
        List<String> functional = names(host, ResourceLocation.withDefaultNamespace("functional_blocks"));
        // Core Table and Display Case follow the crafting table, then the capsule cores and the
        // typed cores.
        assertEquals(List.of("item.minecraft.crafting_table", "Core Table", "Display Case", "Basic Capsule Core", "Rare Capsule Core",
                "Epic Capsule Core", "Pokémon Core", "Healing Core", "Resource Core", "Combat Core"), functional);

        // Only the items tab's display name is checked, not its contents.
        assertEquals("Cobble Capsule Items", net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB
                .get(CobbleCapsule.id("cobblecapsule_items_tab")).getDisplayName().getString());
    }
}
