// Stands in for the host: an arrow with its owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Entity {
    private Entity owner;

    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public Entity m_19749_() { // getOwner
        return owner;
    }

    public void m_5602_(Entity owner) { // setOwner
        this.owner = owner;
    }

    /** Sets the motion along the direction at the given speed; inaccuracy is ignored. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) { // shoot
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }
}
