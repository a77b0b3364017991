// Stands in for the host: the fluid at a position.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState WATER = new FluidState();

    public boolean m_76178_() { // isEmpty
        return this == EMPTY;
    }
}
