// Stands in for the host: an enderman and the block it carries.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EnderMan extends Monster {
    private BlockState carried;

    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    public void m_32521_(BlockState state) { // setCarriedBlock
        carried = state;
    }
}
