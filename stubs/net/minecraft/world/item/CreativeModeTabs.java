// Stands in for the host: the creative tabs that the mod fills.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    /** Every tab, in order, with its contents. */
    public static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();
    public static final ResourceKey<CreativeModeTab> f_256791_ = tab("functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256776_ = tab("natural_blocks");
    public static final ResourceKey<CreativeModeTab> f_256968_ = tab("ingredients");

    private static ResourceKey<CreativeModeTab> tab(String name) {
        ResourceKey<CreativeModeTab> key = new ResourceKey<>(new ResourceLocation("minecraft", name));
        TABS.put(key, new CreativeModeTab());
        return key;
    }
}
