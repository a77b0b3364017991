/*
 * Checks what loading the mod sets up on a dedicated server: the registries hold its blocks,
 * items, block entity type and entity type, client setup reaches no listener, each item lands in
 * one creative tab, and the shower countdown runs each tick. The config test reads the file Host
 * wrote into GAME_DIR when it loaded the mod, edits it, ticks so the server reloads it, and then
 * restores it.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.meteormod.block.MeteorOreBlock;
import com.example.meteormod.block.MeteorProtectorBlock;
import com.example.meteormod.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    /**
     * Builds an id in the mod's namespace from a path.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation(MeteorMod.MODID, path);
    }

    /**
     * A lookup result of null counts as absent.
     */
    private static boolean holds(IForgeRegistry<?> registry, String path) {
        return registry.getValue(id(path)) != null;
    }

    @Test
    void loadingFillsTheRegistersAndRoutesTheSubscribers() {
        MinecraftServer server = Host.start();

        assertInstanceOf(MeteorOreBlock.class, ForgeRegistries.BLOCKS.getValue(id("meteor_ore")));
        assertInstanceOf(MeteorProtectorBlock.class, ForgeRegistries.BLOCKS.getValue(id("meteor_protector")));
        assertTrue(holds(ForgeRegistries.ITEMS, "meteor_ore") && holds(ForgeRegistries.ITEMS, "meteor_ingot")
                && holds(ForgeRegistries.ITEMS, "meteor_protector"));
        assertTrue(holds(ForgeRegistries.BLOCK_ENTITY_TYPES, "meteor_protector_entity"));
        assertTrue(holds(ForgeRegistries.ENTITY_TYPES, "meteor"));
        // The client-only subscriber is not registered on a dedicated server: client setup reaches no one.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        // An empty layer map shows no render layer was set, unlike on a client load.
        assertTrue(ItemBlockRenderTypes.LAYERS.isEmpty());
        // MeteorMod's own listeners took the start; MeteorEventHandler, a subscriber class, counts down each tick.
        assertTrue(MeteorWorldData.get(server.m_129783_()).isEventActive(MeteorWorldData.METEOR_SHOWER_EVENT));
        int countdown = MeteorEventHandler.getNextShowerDelay();
        server.tickServer();
        // One tick lowers the delay by exactly one.
        assertEquals(countdown - 1, MeteorEventHandler.getNextShowerDelay());
    }

    @Test
    void eachItemGoesToItsOwnCreativeTabOnly() {
        Host.start();
        // Each tab must hold exactly one item, so an item added to two tabs or added twice fails.
        assertEquals(List.of(MeteorMod.METEOR_PROTECTOR_ITEM.get()), CreativeModeTabs.TABS.get(CreativeModeTabs.f_256791_).items);
        assertEquals(List.of(MeteorMod.METEOR_ORE_ITEM.get()), CreativeModeTabs.TABS.get(CreativeModeTabs.f_256776_).items);
        assertEquals(List.of(MeteorMod.METEOR_INGOT.get()), CreativeModeTabs.TABS.get(CreativeModeTabs.f_256968_).items);
    }

    @Test
    void theConfigFileIsWrittenWithDefaultsAndEditsAreReadBackCorrected() throws Exception {
        Path file = Host.GAME_DIR.resolve("config").resolve("meteormod-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("[critical_hit_event]") && written.contains("[creeper_settings]"));
        assertTrue(written.contains("criticalHitChance = 0.3") && written.contains("maxArrowsPerShot = 12"));
        // The line is read from the console output that Host copies while the mod loads.
        assertTrue(Host.output().contains("MeteorMod config loading: meteormod-common.toml"));

        MinecraftServer server = Host.start();
        try {
            Files.writeString(file, written.replace("criticalHitChance = 0.3", "criticalHitChance = 0.9")
                    .replace("arrowSpeedBoost = 2.25", "arrowSpeedBoost = 9.0")
                    .replace("creeperChargedChance = 0.2", "creeperChargedChance = 0.5"));
            server.tickServer();

            assertEquals(0.9, Config.CRITICAL_HIT_CHANCE.get());
            // The edited 9.0 comes back as 5.0, and that value is also written to the file, so
            // out-of-range values are corrected on reload.
            assertEquals(5.0, Config.ARROW_SPEED_BOOST.get());
            assertEquals(0.5, Config.CREEPER_CHARGED_CHANCE.get());
            assertTrue(Files.readString(file).contains("arrowSpeedBoost = 5.0"));
            assertTrue(Host.output().contains("MeteorMod config reloaded: meteormod-common.toml"));
        } finally {
            // The original text is written back and one tick reloads it, so later tests sharing
            // this JVM's config see the defaults again.
            Files.writeString(file, written);
            server.tickServer();
        }
        assertEquals(0.3, Config.CRITICAL_HIT_CHANCE.get());
    }
}
