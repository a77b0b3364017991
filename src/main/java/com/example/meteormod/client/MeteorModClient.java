/*
 * Client-only setup that subscribes to the mod event bus and, during client setup, assigns a
 * render layer to the block from MeteorMod.METEOR_PROTECTOR.
 */
package com.example.meteormod.client;

import com.example.meteormod.MeteorMod;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "meteormod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MeteorModClient {
    
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // 设置方块渲染层
        event.enqueueWork(() -> {
            // Deferred with enqueueWork so this runs on the main thread instead of during parallel
            // mod setup; the predicate accepts only the render type returned by
            // RenderType.m_110451_().
            ItemBlockRenderTypes.setRenderLayer(MeteorMod.METEOR_PROTECTOR.get(), 
                renderType -> renderType == RenderType.m_110451_());
        });
    }
}
