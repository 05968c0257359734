// Stand-in for Architectury's Platform on NeoForge: the game folder is the working directory (or -Dstandin.gameDir).
package dev.architectury.platform;

import dev.architectury.utils.Env;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;

public final class Platform {
    private Platform() {
    }

    /**
     * Architectury asks the loader for this path and reads no system property.
     */
    public static Path getGameFolder() { return Path.of(System.getProperty("standin.gameDir", "")).toAbsolutePath().normalize(); }
    public static Path getConfigFolder() { return getGameFolder().resolve("config"); }
    public static boolean isModLoaded(String id) { return ModList.get().isLoaded(id); }
    public static Dist getEnv() { return FMLEnvironment.dist; }
    public static Env getEnvironment() { return FMLEnvironment.dist == Dist.CLIENT ? Env.CLIENT : Env.SERVER; }
    public static boolean isNeoForge() { return true; }
}
