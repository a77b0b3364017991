// Stands in for the host: a pickaxe of some tier.
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    private final Tiers tier;

    public PickaxeItem(Tiers tier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public Tiers m_43314_() { // getTier
        return tier;
    }
}
