// Stands in for the host: a particle kind; particles are not drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
