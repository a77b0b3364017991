// Stands in for the host: enchanting.
package net.minecraft.world.item.enchantment;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) { // getItemEnchantmentLevel
        return stack.enchantments.getOrDefault(enchantment, 0);
    }

    /** Plain: a level above 0 puts the stand-in's one enchantment on the stack at that level. */
    public static ItemStack m_220292_(RandomSource random, ItemStack stack, int level, boolean treasure) { // enchantItem
        if (level > 0) {
            stack.enchant(Enchantments.f_44987_, level);
        }
        return stack;
    }
}
