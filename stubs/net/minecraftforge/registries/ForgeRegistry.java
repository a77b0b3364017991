// Stands in for the host: a registry kept in insertion order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    /**
     * A second value under the same key replaces the first here, whereas Forge's registry rejects
     * a name registered twice.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        values.put(key, value);
    }

    @Override
    public Collection<V> getValues() {
        return values.values();
    }

    @Override
    public ResourceLocation getKey(V value) {
        return values.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return values.get(key);
    }
}
