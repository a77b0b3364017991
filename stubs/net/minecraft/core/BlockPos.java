// Stands in for the host: a block position.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) { // containing
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * Always new; Minecraft returns this itself when every delta is zero.
     */
    public BlockPos m_7918_(int dx, int dy, int dz) { // offset
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_7494_() { // above
        return m_7918_(0, 1, 0);
    }

    public BlockPos m_6630_(int n) { // above(n)
        return m_7918_(0, n, 0);
    }

    public BlockPos m_7495_() { // below
        return m_7918_(0, -1, 0);
    }
}
