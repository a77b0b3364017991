// Stands in for the host: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269093_(Entity source) { // explosion
        return new DamageSource(source, source);
    }

    public DamageSource m_269333_(LivingEntity mob) { // mobAttack
        return new DamageSource(mob, mob);
    }
}
