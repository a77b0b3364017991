// Stands in for the host: a player's inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public int m_6643_() { // getContainerSize
        return items.size();
    }

    /** Takes up to count items from the slot, as a new stack. */
    public ItemStack m_7407_(int slot, int count) { // removeItem
        ItemStack stack = items.get(slot);
        if (stack.m_41619_()) {
            return ItemStack.EMPTY;
        }
        int taken = Math.min(count, stack.getCount());
        stack.m_41774_(taken);
        return new ItemStack(stack.m_41720_(), taken);
    }
}
