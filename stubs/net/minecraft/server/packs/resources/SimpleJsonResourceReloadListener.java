// Stands in for the host: JSON files of the data packs, here the data/ folders on the class path.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class SimpleJsonResourceReloadListener {
    /** Every data/<namespace>/<directory>/<path>.json of the class path's folders, by namespace:path. */
    public static Map<ResourceLocation, JsonObject> scanDirectory(String directory) {
        Map<ResourceLocation, JsonObject> found = new HashMap<>();
        try {
            for (URL url : Collections.list(SimpleJsonResourceReloadListener.class.getClassLoader().getResources("data"))) {
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".json"))::iterator) {
                        Path relative = data.relativize(file);
                        if (relative.getNameCount() > 2 && relative.getName(1).toString().equals(directory)) {
                            String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                            // A file that fails to parse, or holds no JSON object, throws here and
                            // ends the whole scan, where Minecraft logs the bad file and goes on.
                            found.put(new ResourceLocation(relative.getName(0).toString(), path.substring(0, path.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
