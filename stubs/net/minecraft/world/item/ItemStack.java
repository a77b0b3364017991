// Stands in for the host: a stack of items.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    /** The enchantments on this stack, by level. */
    public final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item m_41720_() { // getItem
        // The empty stack gives null here, where Minecraft gives the air item.
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean m_41619_() { // isEmpty
        return item == null || count <= 0;
    }

    public void m_41774_(int amount) { // shrink
        count -= amount;
    }

    public boolean m_41735_(BlockState state) { // isCorrectToolForDrops
        return item != null && item.isCorrectToolForDrops(state);
    }

    public void enchant(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }
}
