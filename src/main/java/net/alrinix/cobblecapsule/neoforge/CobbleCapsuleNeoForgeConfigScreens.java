/*
 * Registers the Cloth Config screen only on the client, and only when Config enables it and the
 * cloth_config mod is loaded. If Cloth Config alone is missing, it logs a debug line and returns.
 */
package net.alrinix.cobblecapsule.neoforge;

import dev.architectury.platform.Platform;

import net.alrinix.cobblecapsule.Config;
import net.neoforged.api.distmarker.Dist;

public final class CobbleCapsuleNeoForgeConfigScreens {
    private CobbleCapsuleNeoForgeConfigScreens() {
    }

    public static void registerIfAvailable() {
        if (Platform.getEnv() != Dist.CLIENT || !Config.isClothConfigScreenEnabled()) {
            return;
        }

        if (!Platform.isModLoaded("cloth_config")) {
            Config.debug("Cloth Config is not loaded; skipping Cobble Capsule config screen registration");
            return;
        }

        // CobbleCapsuleClothConfigScreen imports Cloth Config classes, so it is referenced only
        // after the loaded check.
        CobbleCapsuleClothConfigScreen.register();
    }
}
