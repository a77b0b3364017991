// Stands in for the host: a generated model.
package net.minecraftforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public class ModelFile {
    public ModelFile(ResourceLocation location) {
    }
}
