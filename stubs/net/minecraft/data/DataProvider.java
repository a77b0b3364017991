// Stands in for the host: something a data run generates.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

public interface DataProvider {
    /** Keys are written "type" first, then "parent", then in natural order. */
    Comparator<String> KEY_COMPARATOR = Comparator.<String>comparingInt(key -> key.equals("type") ? 0 : key.equals("parent") ? 1 : 2)
            .thenComparing(Comparator.naturalOrder());

    void run();

    /** Writes the JSON pretty-printed with sorted keys, so that a second run gives the same bytes. */
    static void saveStable(JsonElement json, Path path) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(sorted(json)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement sorted(JsonElement json) {
        if (json.isJsonArray()) {
            json.getAsJsonArray().asList().replaceAll(DataProvider::sorted);
        } else if (json.isJsonObject()) {
            JsonObject sorted = new JsonObject();
            json.getAsJsonObject().keySet().stream().sorted(KEY_COMPARATOR)
                    .forEach(key -> sorted.add(key, sorted(json.getAsJsonObject().get(key))));
            return sorted;
        }
        return json;
    }
}
