// Stand-in for Minecraft's PackRepository.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackRepository {
    /**
     * Fixed starting selection, not drawn from packs.
     */
    private final List<String> selected = new ArrayList<>(List.of("vanilla", "mod_data"));

    public Collection<String> getSelectedIds() { return List.copyOf(selected); }

    public void setSelected(Collection<String> ids) {
        selected.clear();
        selected.addAll(ids);
    }
}
