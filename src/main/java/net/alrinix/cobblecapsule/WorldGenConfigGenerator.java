/*
 * Writes the bundled world-gen.json into the platform config folder only when that file is
 * missing, so an existing file is left untouched. The resource is read from the classpath root. A
 * missing resource or an I/O failure is logged and swallowed, so startup continues either way.
 */
package net.alrinix.cobblecapsule;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class WorldGenConfigGenerator {
    private static final String CONFIG_FILE_NAME = "world-gen.json";
    private static final String WORLD_GEN_CONFIG_RESOURCE = "/world-gen.json";

    private WorldGenConfigGenerator() {
    }

    public static void ensureWorldGenConfig() {
        Path configFile = Platform.getConfigFolder().resolve(CONFIG_FILE_NAME);
        if (Files.exists(configFile)) {
            CobbleCapsule.LOGGER.debug("JER worldgen config already present at {}", configFile.toAbsolutePath());
            return;
        }

        try (InputStream resource = WorldGenConfigGenerator.class.getResourceAsStream(WORLD_GEN_CONFIG_RESOURCE)) {
            if (resource == null) {
                CobbleCapsule.LOGGER.error("Missing bundled JER worldgen config resource at {}", WORLD_GEN_CONFIG_RESOURCE);
                return;
            }

            // Creates the config folder if it is absent. Files.copy without options throws rather
            // than overwrite a file that appeared after the exists check, and that failure goes to
            // the catch.
            Files.createDirectories(configFile.getParent());
            Files.copy(resource, configFile);
            CobbleCapsule.LOGGER.info("Generating JER config to display Cobble Capsule ores in JEI via JER at {}", configFile.toAbsolutePath());
        } catch (IOException exception) {
            CobbleCapsule.LOGGER.error("Failed to generate JER worldgen config at {}", configFile.toAbsolutePath(), exception);
        }
    }
}
