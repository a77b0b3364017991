// Stands in for the host: a data provider of blockstates and block models.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

/** Files are written as the calls are made, within run(). */
public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final BlockModelProvider models;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        models = new BlockModelProvider(output, modid);
    }

    protected abstract void registerStatesAndModels();

    @Override
    public void run() {
        registerStatesAndModels();
    }

    public BlockModelProvider models() {
        return models;
    }

    /** Writes blockstates/<block>.json with the one model, and models/item/<block>.json whose parent is that model. */
    public void simpleBlockWithItem(Block block, ModelFile model) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        JsonObject variant = new JsonObject();
        variant.addProperty("model", model.getLocation().toString());
        JsonObject variants = new JsonObject();
        variants.add("", variant);
        JsonObject blockState = new JsonObject();
        blockState.add("variants", variants);
        DataProvider.saveStable(blockState, output.json("assets", "blockstates", id));
        JsonObject itemModel = new JsonObject();
        itemModel.addProperty("parent", model.getLocation().toString());
        DataProvider.saveStable(itemModel, output.json("assets", "models", new ResourceLocation(id.getNamespace(), "item/" + id.getPath())));
    }
}
