// Stands in for the host: block models of a data run.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class BlockModelProvider {
    private final PackOutput output;
    private final String modid;

    public BlockModelProvider(PackOutput output, String modid) {
        this.output = output;
        this.modid = modid;
    }

    /** Writes models/block/<name>.json: the same texture on all six faces. */
    public ModelFile cubeAll(String name, ResourceLocation texture) {
        ResourceLocation location = new ResourceLocation(modid, "block/" + name);
        JsonObject textures = new JsonObject();
        // The texture is not checked; Forge's model builder throws when no known resource pack
        // holds it.
        textures.addProperty("all", texture.toString());
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:block/cube_all");
        model.add("textures", textures);
        DataProvider.saveStable(model, output.json("assets", "models", location));
        return new ModelFile(location);
    }
}
