/*
 * Fabric's common entry point for the mod: it runs the shared CobbleCapsule setup first, then uses
 * Fabric's biome modification API to attach three ore placed features by key, one to each
 * dimension's biomes. The keys come from ModWorldgenKeys, and the features they name are looked up
 * when the biome changes are applied.
 */
package net.alrinix.cobblecapsule.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.alrinix.cobblecapsule.CobbleCapsule;
import net.alrinix.cobblecapsule.worldgen.ModWorldgenKeys;
import net.minecraft.class_2893;

public final class CobbleCapsuleFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Shared setup runs before the biome hooks are added, and nothing else in this entry point
        // depends on its result.
        CobbleCapsule.init();

        registerWorldGeneration();
    }

    // Adds the core ore placed features to the overworld, nether and end biomes.
    private static void registerWorldGeneration() {
        BiomeModifications.addFeature(
                BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13176,
                ModWorldgenKeys.CORE_ORE_PLACED_KEY
        );

        // The nether and end additions share the step value field_13174, while the overworld
        // addition uses field_13176.
        BiomeModifications.addFeature(
                BiomeSelectors.foundInTheNether(),
                class_2893.class_2895.field_13174,
                ModWorldgenKeys.NETHER_CORE_ORE_PLACED_KEY
        );

        BiomeModifications.addFeature(
                BiomeSelectors.foundInTheEnd(),
                class_2893.class_2895.field_13174,
                ModWorldgenKeys.END_CORE_ORE_PLACED_KEY
        );
    }
}
