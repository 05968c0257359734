// Part of the stand-in host: NeoForge's data run (boots as the client, posts GatherDataEvent, runs the added providers into a folder).
package standin;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.DataGenerator;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DataRun {
    private DataRun() {
    }

    // Client assets and server data; hand-written files are looked up among the resources on the class path.
    public static void run(Path output) {
        GameHost host = GameHost.boot(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(output);
        host.modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(ClasspathResources.list("assets").keySet()),
                CompletableFuture.<HolderLookup.Provider>completedFuture(RegistryAccess.INSTANCE), true, true));
        generator.run();
    }
}
