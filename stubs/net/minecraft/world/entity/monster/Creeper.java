// Stands in for the host: a creeper, powered or not, as its saved data says.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private boolean powered;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public boolean m_7090_() { // isPowered
        return powered;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128379_("powered", powered);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        powered = tag.m_128471_("powered");
    }
}
