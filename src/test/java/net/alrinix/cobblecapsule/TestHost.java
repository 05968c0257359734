package net.alrinix.cobblecapsule;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import standin.GameHost;

/**
 * Boots the stand-in host for one test class (each runs in its own JVM) on a fresh config folder,
 * starts the server and joins an operator.
 */
public final class TestHost {
    private TestHost() {
    }

    public static GameHost start(Dist dist, String... extraMods) {
        deleteConfig();
        GameHost host = GameHost.boot(dist, extraMods);
        host.startServer();
        return host;
    }

    public static ServerPlayer startWithPlayer(Dist dist) {
        return start(dist).join("Player", 4);
    }

    /**
     * Writes a file under config/cobblecapsule, as a player editing it would.
     */
    public static void writeConfig(String name, String json) {
        try {
            Path file = Path.of("config", "cobblecapsule", name);
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static void deleteConfig() {
        Path config = Path.of("config");
        if (!Files.exists(config)) {
            return;
        }
        try (Stream<Path> files = Files.walk(config)) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
