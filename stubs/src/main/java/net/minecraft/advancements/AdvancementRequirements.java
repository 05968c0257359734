// Stand-in for Minecraft's AdvancementRequirements: its strategies (every list needed, any one criterion of each list).
package net.minecraft.advancements;

import java.util.Collection;
import java.util.List;

public final class AdvancementRequirements {
    public interface Strategy {
        Strategy AND = names -> names.stream().map(List::of).toList();
        Strategy OR = names -> List.of(List.copyOf(names));

        List<List<String>> create(Collection<String> names);
    }
}
