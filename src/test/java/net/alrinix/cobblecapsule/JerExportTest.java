/*
 * Starts a client with the jeresources mod present and cloth_config absent. The bundled world-gen
 * file must then be copied to config unchanged, must not be overwritten when it already exists,
 * and no config screen may be registered.
 */
package net.alrinix.cobblecapsule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class JerExportTest {
    @Test
    void aStartWithJerWritesTheBundledWorldGenFileOnceAndWithoutClothConfigNoScreen() throws Exception {
        GameHost host = TestHost.start(Dist.CLIENT, "jeresources", "!cloth_config");
        Path exported = Path.of("config", "world-gen.json");
        try (InputStream bundled = getClass().getResourceAsStream("/world-gen.json")) {
            // The exported file must match the classpath copy byte for byte, read as a string.
            assertEquals(new String(bundled.readAllBytes()), Files.readString(exported));
        }

        // Overwriting the file and running the generator again shows that an existing file is left
        // alone.
        Files.writeString(exported, "[]");
        WorldGenConfigGenerator.ensureWorldGenConfig();
        assertEquals("[]", Files.readString(exported));

        // Without cloth_config the mod container has no config screen factory.
        assertTrue(host.container.getCustomExtension(IConfigScreenFactory.class).isEmpty());
    }
}
