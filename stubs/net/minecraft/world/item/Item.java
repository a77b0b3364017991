// Stands in for the host: an item type.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    /**
     * Properties are ignored here; Minecraft reads stack size from them.
     */
    public Item(Item.Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return false;
    }

    public static class Properties {
    }
}
