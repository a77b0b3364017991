// Stands in for the host: the result of a ray trace.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        MISS, BLOCK
    }

    public abstract Type m_6662_(); // getType
}
