/*
 * Tells whether a level is client-side, and treats a null level as not client-side.
 */
package net.alrinix.cobblecapsule.util;

import net.minecraft.world.level.Level;

public final class LevelUtils {
    private LevelUtils() {
    }

    public static boolean isClient(Level level) {
        return level != null && level.isClientSide;
    }
}
