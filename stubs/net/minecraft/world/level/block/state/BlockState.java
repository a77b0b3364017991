// Stands in for the host: a block's state; each block has exactly one.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { // getBlock
        return block;
    }

    public boolean m_60713_(Block other) { // is
        return block == other;
    }

    public boolean m_60795_() { // isAir
        return block.properties().air;
    }

    public boolean m_247087_() { // canBeReplaced
        return block.properties().replaceable;
    }

    public boolean m_60804_(BlockGetter level, BlockPos pos) { // isRedstoneConductor: solid
        return block.properties().solid;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) { // getDestroySpeed
        return block.properties().destroyTime;
    }
}
