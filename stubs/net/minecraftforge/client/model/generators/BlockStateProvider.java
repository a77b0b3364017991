// Stands in for the host: a data provider of blockstates and block models.
package net.minecraftforge.client.model.generators;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    private final BlockModelProvider models;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        models = new BlockModelProvider(modid);
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() {
        return models;
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
    }
}
