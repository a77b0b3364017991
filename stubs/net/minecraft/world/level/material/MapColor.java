// Stands in for the host: map colours, kept and never drawn.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283743_ = new MapColor();
    public static final MapColor f_283927_ = new MapColor();
}
