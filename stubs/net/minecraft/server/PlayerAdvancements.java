// Stands in for the host: the criteria a player has been awarded.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> awarded = new HashMap<>();

    public boolean m_135988_(Advancement advancement, String criterion) { // award
        return advancement.criteria().contains(criterion)
                && awarded.computeIfAbsent(advancement, key -> new HashSet<>()).add(criterion);
    }

    /** Done once every criterion is awarded (each criterion is its own requirement). */
    public boolean isDone(Advancement advancement) {
        return awarded.getOrDefault(advancement, Set.of()).containsAll(advancement.criteria());
    }
}
