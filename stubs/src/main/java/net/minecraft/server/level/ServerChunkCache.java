// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class ServerChunkCache {
    public final List<BlockPos> changed = new ArrayList<>();

    /**
     * Records the position; sends nothing.
     */
    public void blockChanged(BlockPos pos) { changed.add(pos); }
}
