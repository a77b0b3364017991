// Stands in for the host: an explosion; its radius is the private field the mod reads.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity source;
    private float radius;

    public Explosion(Entity source, float radius) {
        this.source = source;
        this.radius = radius;
    }

    public Entity getExploder() {
        return source;
    }

    public float getRadius() {
        return radius;
    }
}
