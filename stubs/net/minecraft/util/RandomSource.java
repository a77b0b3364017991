// Stands in for the host: a random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Offers only four draws, fewer than the game's RandomSource, each from a java.util.Random made
 * without a seed.
 */
public interface RandomSource {
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            public boolean m_188499_() { return random.nextBoolean(); }
            public double m_188500_() { return random.nextDouble(); }
            public float m_188501_() { return random.nextFloat(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
        };
    }

    boolean m_188499_(); // nextBoolean

    double m_188500_(); // nextDouble

    float m_188501_(); // nextFloat

    int m_188503_(int bound); // nextInt
}
