// Stands in for the host: a pickaxe of some tier; its correct blocks are those the mineable/pickaxe tag names.
package net.minecraft.world.item;

import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class PickaxeItem extends Item {
    private static Set<String> mineable;
    private final Tiers tier;

    public PickaxeItem(Tiers tier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public Tiers m_43314_() { // getTier
        return tier;
    }

    @Override
    public boolean isCorrectToolForDrops(BlockState state) {
        return mineable().contains(String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
    }

    /** The values of the tag data/minecraft/tags/blocks/mineable/pickaxe.json on the class path. */
    private static synchronized Set<String> mineable() {
        if (mineable == null) {
            mineable = new HashSet<>();
            for (JsonElement value : SimpleJsonResourceReloadListener.scanDirectory("tags")
                    .get(new ResourceLocation("minecraft", "blocks/mineable/pickaxe")).getAsJsonArray("values")) {
                mineable.add(value.getAsString());
            }
        }
        return mineable;
    }
}
