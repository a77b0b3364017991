// Stands in for the host: a falling block; its first BlockState field is the block it carries.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_49992_.m_49966_();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public void m_31959_(BlockPos pos) { // setStartPos
    }

    public BlockState m_31980_() { // getBlockState
        return blockState;
    }

    /** Falls under gravity (0.04 a tick, drag 0.98) and stops on the first non-replaceable block below, on the ground. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (onGround) {
            return;
        }
        double y = m_20186_();
        double nextY = y + m_20184_().f_82480_ - 0.04;
        for (int blockY = (int) Math.floor(y) - 1; blockY >= Math.floor(nextY); blockY--) {
            if (!m_9236_().m_8055_(BlockPos.m_274561_(m_20185_(), blockY, m_20189_())).m_247087_()) {
                m_6034_(m_20185_(), blockY + 1, m_20189_());
                m_20256_(new Vec3(0, 0, 0));
                onGround = true;
                return;
            }
        }
        m_6034_(m_20185_(), nextY, m_20189_());
        m_20256_(new Vec3(0, (nextY - y) * 0.98, 0));
    }
}
