/*
 * Runs the data generator into an empty temporary folder, gathers every file it writes as a
 * slash-separated path relative to that folder, and expects exactly the ten recipe, advancement,
 * blockstate and model files. A few JSON fields are then read to pin the recipe numbers and model
 * references. Finally each written file is compared with the resource of the same path on the test
 * classpath.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class DataRunTest {
    /**
     * Parses a whole file as one JSON object; a file holding an array or a primitive fails at
     * getAsJsonObject.
     */
    private static JsonObject json(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void theDataRunWritesTheRecipesAndModelsThatShipWithTheMod() throws Exception {
        Path out = Host.newFolder();
        net.minecraft.data.Main.main(new String[] {out.toString()});

        Set<String> written;
        try (Stream<Path> files = Files.walk(out)) {
            // Backslashes become slashes so that on Windows the paths still equal the expected set
            // entries and the resource names looked up below.
            written = files.filter(Files::isRegularFile).map(file -> out.relativize(file).toString().replace('\\', '/')).collect(Collectors.toSet());
        }
        // The recipes' names carry no namespace, so they are minecraft's.
        String recipes = "data/minecraft/recipes/meteor_ingot_", unlocks = "data/minecraft/advancements/recipes/misc/meteor_ingot_";
        String states = "assets/meteormod/blockstates/meteor_", blocks = "assets/meteormod/models/block/meteor_", items = "assets/meteormod/models/item/meteor_";
        assertEquals(Set.of(recipes + "smelting.json", recipes + "blasting.json", unlocks + "smelting.json", unlocks + "blasting.json",
                states + "ore.json", states + "protector.json", blocks + "ore.json", blocks + "protector.json",
                items + "ore.json", items + "protector.json"), written);
        JsonObject smelting = json(out.resolve(recipes + "smelting.json"));
        assertEquals(200, smelting.get("cookingtime").getAsInt());
        // Blasting is expected at 100 ticks, half the 200 of smelting for the same ingredient.
        assertEquals(100, json(out.resolve(recipes + "blasting.json")).get("cookingtime").getAsInt());
        assertEquals(0.7, smelting.get("experience").getAsDouble(), 1e-6);
        assertEquals("meteormod:meteor_ore", smelting.getAsJsonObject("ingredient").get("item").getAsString());
        assertEquals("meteormod:meteor_ingot", smelting.get("result").getAsString());
        assertEquals("meteormod:block/meteor_protector", json(out.resolve(blocks + "protector.json")).getAsJsonObject("textures").get("all").getAsString());
        assertEquals("meteormod:block/meteor_ore", json(out.resolve(items + "ore.json")).get("parent").getAsString());
        // What the run writes is what ships with the mod, byte for byte.
        for (String file : written) {
            try (InputStream shipped = getClass().getClassLoader().getResourceAsStream(file)) {
                // The path doubles as the assertion message, so a mismatch names the file.
                assertEquals(Files.readString(out.resolve(file)), new String(shipped.readAllBytes(), StandardCharsets.UTF_8), file);
            }
        }
    }
}
