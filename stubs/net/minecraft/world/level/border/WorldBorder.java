// Stands in for the host: the world border, centred on 0, 0.
package net.minecraft.world.level.border;

public class WorldBorder {
    private final double size = 59999968;

    public double m_61955_() { // getMinX
        return m_6347_() - size / 2;
    }

    public double m_61956_() { // getMinZ
        return m_6345_() - size / 2;
    }

    public double m_61957_() { // getMaxX
        return m_6347_() + size / 2;
    }

    public double m_61958_() { // getMaxZ
        return m_6345_() + size / 2;
    }

    public double m_61959_() { // getSize
        return size;
    }

    public double m_6347_() { // getCenterX
        return 0;
    }

    public double m_6345_() { // getCenterZ
        return 0;
    }
}
