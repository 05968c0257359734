/*
 * Boots a dedicated server whose config asks for a capsule stack size of 0 and a core stack size
 * of 99, and checks that both are clamped into 1 to 64. It then checks that capsule rarity follows
 * tier and that the activator is damageable with 64 uses.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.alrinix.cobblecapsule.item.ModItems;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class ItemPropertiesTest {
    @Test
    void stackLimitsComeFromTheServerConfigClampedToOneToSixtyFour() {
        // The config folder is emptied first, so the single written file is the only config the
        // server reads.
        TestHost.deleteConfig();
        TestHost.writeConfig("cobblecapsule-server.json", "{\"stack_limits\": {\"capsule_stack_size\": 0, \"core_stack_size\": 99}}");
        // The host is booted directly, because TestHost.start would delete the file just written.
        GameHost.boot(Dist.DEDICATED_SERVER).startServer();

        // 0 is raised to 1 for every capsule, the Pokémon capsule included, and 99 is cut down to
        // 64 for the cores.
        assertEquals(1, new ItemStack(ModItems.HEALING_CAPSULE_BASIC.get()).getMaxStackSize());
        assertEquals(1, new ItemStack(ModItems.POKEMON_CAPSULE.get()).getMaxStackSize());
        assertEquals(64, new ItemStack(ModItems.CAPSULE_CORE_RARE.get()).getMaxStackSize());
        assertEquals(64, new ItemStack(ModItems.POKEMON_CORE.get()).getMaxStackSize());

        // A capsule's rarity follows its tier; the activator wears out after 64 crafts.
        assertEquals(Rarity.COMMON, new ItemStack(ModItems.COMBAT_CAPSULE_BASIC.get()).getRarity());
        assertEquals(Rarity.RARE, new ItemStack(ModItems.POKEMON_CAPSULE.get()).getRarity());
        assertEquals(Rarity.EPIC, new ItemStack(ModItems.RESOURCE_CAPSULE_EPIC.get()).getRarity());
        assertTrue(new ItemStack(ModItems.CORELINK_ACTIVATOR.get()).isDamageableItem());
        assertEquals(64, new ItemStack(ModItems.CORELINK_ACTIVATOR.get()).getMaxDamage());
    }
}
