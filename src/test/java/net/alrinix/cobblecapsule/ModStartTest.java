/*
 * Starts a client and checks what the mod put in each registry under its own namespace: block ids
 * in order, a matching item for every block, and counts of items, sounds and creative tabs. It
 * also checks the single block entity, menu and recipe ids, the root command, and the client-only
 * screen and renderers.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class ModStartTest {
    private static List<String> ids(Registry<?> registry) {
        // Paths are kept in registry order, which the block list below depends on.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("cobblecapsule")).map(ResourceLocation::getPath).toList();
    }

    @Test
    void clientStartRegistersEverythingAndTheCommand() {
        GameHost host = TestHost.start(Dist.CLIENT);

        assertEquals(List.of("core_table", "display_case", "corelite_ore", "corelite_nether_ore", "corelite_end_ore",
                "corelite_deepslate_ore", "corelite_block"), ids(BuiltInRegistries.BLOCK));
        for (String block : ids(BuiltInRegistries.BLOCK)) {
            Block registered = BuiltInRegistries.BLOCK.get(CobbleCapsule.id(block));
            // The message names the block whose item id does not match.
            assertEquals(CobbleCapsule.id(block), BuiltInRegistries.ITEM.getKey(registered.asItem()), block);
        }
        // Seven of the items are the block items checked above; the other 23 are plain items.
        assertEquals(23 + 7, ids(BuiltInRegistries.ITEM).size());
        assertEquals(List.of("core_table", "display_case"), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(List.of("core_table"), ids(BuiltInRegistries.MENU));
        assertEquals(List.of("core_table"), ids(BuiltInRegistries.RECIPE_TYPE));
        assertEquals(List.of("core_table"), ids(BuiltInRegistries.RECIPE_SERIALIZER));
        assertEquals(13, ids(BuiltInRegistries.SOUND_EVENT).size());
        assertEquals(3, ids(BuiltInRegistries.CREATIVE_MODE_TAB).size());
        // The command is registered under the root literal "cobblecapsule".
        assertNotNull(host.server.getCommands().getDispatcher().getRoot().getChild("cobblecapsule"));

        // Client only: the screen and the two block entity renderers.
        assertEquals(1, host.screens.size());
        assertEquals(2, host.renderers.size());
    }
}
