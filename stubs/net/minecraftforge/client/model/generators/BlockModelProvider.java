// Stands in for the host: block models of a data run.
package net.minecraftforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public class BlockModelProvider {
    private final String modid;

    public BlockModelProvider(String modid) {
        this.modid = modid;
    }

    public ModelFile cubeAll(String name, ResourceLocation texture) {
        return new ModelFile(new ResourceLocation(modid, "block/" + name));
    }
}
