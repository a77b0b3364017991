// Stands in for the host: the world folder's named data, as JSON files under world/data/.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) { // computeIfAbsent
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".json");
            if (!Files.exists(file)) {
                return create.get();
            }
            // An unreadable file throws here; Minecraft logs the error and uses the supplier
            // instead.
            try {
                return load.apply(new CompoundTag(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            JsonObject json = data.m_7176_(new CompoundTag()).toJson();
            try {
                Files.createDirectories(folder);
                Files.writeString(folder.resolve(name + ".json"), json.toString());
            } catch (IOException e) {
                // A failed write throws, ending the loop; Minecraft logs it and goes on.
                throw new UncheckedIOException(e);
            }
            data.setClean();
        });
    }
}
