// Stands in for the host: an explosion; its radius is the private field the mod reads.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Entity source;
    private final Vec3 position;
    private float radius;

    public Explosion(Entity source, Vec3 position, float radius) {
        this.source = source;
        this.position = position;
        this.radius = radius;
    }

    public Entity getExploder() {
        return source;
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getRadius() {
        return radius;
    }
}
