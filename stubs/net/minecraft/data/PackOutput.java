// Stands in for the host: the folder that a data run writes into.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private final Path root;

    public PackOutput(Path root) {
        this.root = root;
    }

    /** Where a file goes: root/pack/namespace/kind/path.json, the pack being "data" or "assets". */
    public Path json(String pack, String kind, ResourceLocation id) {
        return root.resolve(pack).resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
    }
}
