/*
 * An item whose maximum stack size is read once from a supplier at construction and clamped to
 * 1–64, so 100 becomes 64 and 0 becomes 1.
 */
package net.alrinix.cobblecapsule.item;

import java.util.function.IntSupplier;

import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

public class ConfigurableStackItem extends Item {
    public ConfigurableStackItem(Properties properties, IntSupplier maxStackSupplier) {
        super(properties.stacksTo(Mth.clamp(maxStackSupplier.getAsInt(), 1, 64)));
    }
}
