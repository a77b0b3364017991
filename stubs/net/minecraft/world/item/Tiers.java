// Stands in for the host: tool tiers with their mining level.
package net.minecraft.world.item;

public enum Tiers {
    WOOD(0), STONE(1), IRON(2), DIAMOND(3), GOLD(0), NETHERITE(4);

    private final int level;

    Tiers(int level) {
        this.level = level;
    }

    public int m_6604_() { // getLevel
        return level;
    }
}
