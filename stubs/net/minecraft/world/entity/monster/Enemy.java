// Stands in for the host: the mark of a hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
