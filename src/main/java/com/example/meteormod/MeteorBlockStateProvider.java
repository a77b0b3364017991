/*
 * Produces, during data generation, the blockstate, block model and item model for the meteor ore
 * and meteor protector blocks, each a cube showing one texture from the meteormod block folder on
 * all six faces.
 */
package com.example.meteormod;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class MeteorBlockStateProvider extends BlockStateProvider {
    public MeteorBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        // The mod id sets the namespace the generated files are written under.
        super(output, "meteormod", exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        simpleBlockWithItem(
                MeteorMod.METEOR_ORE.get(),
                models().cubeAll("meteor_ore", new ResourceLocation("meteormod", "block/meteor_ore"))
        );

        simpleBlockWithItem(
                MeteorMod.METEOR_PROTECTOR.get(),
                models().cubeAll("meteor_protector", new ResourceLocation("meteormod", "block/meteor_protector"))
        );
    }
}
