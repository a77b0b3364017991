// Stands in for the host: the particle kinds that the mod names.
package net.minecraft.core.particles;

/**
 * Bare objects with no type or registry entry, unlike Minecraft's registered particle types.
 */
public class ParticleTypes {
    public static final ParticleOptions f_123744_ = new ParticleOptions() { };
    public static final ParticleOptions f_123747_ = new ParticleOptions() { };
    public static final ParticleOptions f_123756_ = new ParticleOptions() { };
    public static final ParticleOptions f_123762_ = new ParticleOptions() { };
    public static final ParticleOptions f_123797_ = new ParticleOptions() { };
    public static final ParticleOptions f_123798_ = new ParticleOptions() { };
    public static final ParticleOptions f_123811_ = new ParticleOptions() { };
    public static final ParticleOptions f_123812_ = new ParticleOptions() { };
    public static final ParticleOptions f_123813_ = new ParticleOptions() { };
    public static final ParticleOptions f_175830_ = new ParticleOptions() { };
}
