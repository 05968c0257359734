// Stand-in for NeoForge's ExistingFileHelper: whether a hand-written resource (a path such as assets/<ns>/models/...) exists.
package net.neoforged.neoforge.common.data;

import java.util.Collection;
import java.util.Set;

public class ExistingFileHelper {
    private final Set<String> files;

    public ExistingFileHelper(Collection<String> files) { this.files = Set.copyOf(files); }

    public boolean exists(String path) { return files.contains(path); }
}
