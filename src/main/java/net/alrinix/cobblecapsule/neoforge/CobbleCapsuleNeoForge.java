/*
 * Serves as the NeoForge mod entry point. The constructor runs shared initialization, adds the
 * data generation listener to the mod bus, adds client registrations only on the physical client,
 * and then tries to register the config screen.
 */
package net.alrinix.cobblecapsule.neoforge;

import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.datagen.DataGenerators;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod("cobblecapsule")
public final class CobbleCapsuleNeoForge {
    public CobbleCapsuleNeoForge(IEventBus modEventBus) {
        CobbleCapsule.init();
        modEventBus.addListener(DataGenerators::gatherData);

        if (FMLEnvironment.dist == Dist.CLIENT) {
            CobbleCapsuleNeoForgeClient.register(modEventBus);
        }

        // Runs on both sides, because registerIfAvailable does its own side check.
        CobbleCapsuleNeoForgeConfigScreens.registerIfAvailable();
    }
}
