// Stands in for the host: a pickaxe of some tier; its correct blocks are those the mineable/pickaxe tags name.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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

    /** The values of every data/minecraft/tags/blocks/mineable/pickaxe.json on the class path. */
    private static synchronized Set<String> mineable() {
        if (mineable == null) {
            mineable = new HashSet<>();
            try {
                for (URL url : Collections.list(PickaxeItem.class.getClassLoader().getResources("data/minecraft/tags/blocks/mineable/pickaxe.json"))) {
                    try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                            mineable.add(value.getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return mineable;
    }
}
