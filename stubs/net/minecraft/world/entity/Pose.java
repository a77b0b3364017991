// Stands in for the host: entity poses.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
