// Part of the stand-in host: registers the vanilla content the mod's code and data name (the game's bootstrap).
package standin;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

public final class VanillaContent {
    private static boolean done;

    private VanillaContent() {
    }

    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        for (Class<?> type : new Class<?>[]{Items.class, Blocks.class, SoundEvents.class, Potions.class, Enchantments.class, CreativeModeTabs.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }
}
