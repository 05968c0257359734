/*
 * Runs the mod's one-time common setup: it loads config, registers blocks, items, block entities,
 * menus, recipes, sounds, creative tabs, commands and config sync, then hooks two server-data
 * reload listeners and can write a worldgen config file. A static flag turns repeat calls to init
 * into no-ops. The id helper builds resource locations in the mod's namespace and supplies the
 * listener ids.
 */
package net.alrinix.cobblecapsule;

import com.mojang.logging.LogUtils;

import dev.architectury.registry.ReloadListenerRegistry;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.alrinix.cobblecapsule.block.entity.ModBlockEntities;
import net.alrinix.cobblecapsule.item.ModCreativeModeTabs;
import net.alrinix.cobblecapsule.item.ModItems;
import net.alrinix.cobblecapsule.menu.ModMenuTypes;
import net.alrinix.cobblecapsule.network.CapsuleConfigSync;
import net.alrinix.cobblecapsule.recipe.ModRecipes;
import net.alrinix.cobblecapsule.sound.ModSoundEvents;
import net.alrinix.cobblecapsule.util.CapsuleLootManager;
import net.alrinix.cobblecapsule.util.PokemonCapsuleRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

import org.slf4j.Logger;

public final class CobbleCapsule {
    public static final String MOD_ID = "cobblecapsule";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set before any registration runs, so a second call to init, even one made during setup,
     * returns early instead of registering things twice.
     */
    private static boolean initialized;

    private CobbleCapsule() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;

        // Loading config first means every later Config call in this method, such as the compat
        // summary and the export check, runs after the load.
        Config.load();
        ModBlocks.register();
        ModItems.register();
        ModBlockEntities.register();
        ModMenuTypes.register();
        ModRecipes.register();
        ModSoundEvents.register();
        ModCreativeModeTabs.register();
        ModCreativeModeTabs.addVanillaEntries();
        CobbleCapsuleCommands.register();
        CapsuleConfigSync.register();
        Config.logCompatSummary();

        // Both listeners are tied to server data reloads, which /reload and the reload_data
        // subcommand trigger.
        ReloadListenerRegistry.register(PackType.SERVER_DATA, CapsuleLootManager.INSTANCE, id("capsule_loot"));
        ReloadListenerRegistry.register(PackType.SERVER_DATA, PokemonCapsuleRegistry.INSTANCE, id("pokemon_capsules"));
        if (Config.shouldExportJerWorldGenConfig()) {
            WorldGenConfigGenerator.ensureWorldGenConfig();
        }

        LOGGER.info("Cobble Capsule common initialization complete");
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
