// Stands in for the host: the enchantments that the mod names.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44987_ = new Enchantment(); // FORTUNE
}
