package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.function.Predicate;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Loads the mod as a client, so it runs without Host, in a JVM of its own (see pom.xml). */
class ClientSetupTest {
    @Test
    void aClientLoadSetsTheProtectorsRenderLayer() throws Exception {
        ModLoader.load(Dist.CLIENT, Files.createTempDirectory("meteormod"));

        Predicate<RenderType> layer = ItemBlockRenderTypes.LAYERS.get(MeteorMod.METEOR_PROTECTOR.get());
        assertTrue(layer.test(RenderType.m_110451_()));
        assertFalse(layer.test(new RenderType()));
    }
}
