// Stand-in for NeoForge's GatherDataEvent: posted on the mod bus by the data run; listeners add their providers.
package net.neoforged.neoforge.data.event;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFiles;
    private final CompletableFuture<HolderLookup.Provider> lookup;
    private final boolean client;
    private final boolean server;

    public GatherDataEvent(DataGenerator generator, ExistingFileHelper existingFiles, CompletableFuture<HolderLookup.Provider> lookup, boolean client, boolean server) {
        this.generator = generator;
        this.existingFiles = existingFiles;
        this.lookup = lookup;
        this.client = client;
        this.server = server;
    }

    public DataGenerator getGenerator() { return generator; }
    public ExistingFileHelper getExistingFileHelper() { return existingFiles; }
    public CompletableFuture<HolderLookup.Provider> getLookupProvider() { return lookup; }
    public boolean includeClient() { return client; }
    public boolean includeServer() { return server; }
}
