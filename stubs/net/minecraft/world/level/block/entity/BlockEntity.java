// Stands in for the host: data kept with a block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level f_58857_; // level
    protected final BlockPos f_58858_; // worldPosition
    private final BlockEntityType<?> type;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
    }

    public void setLevel(Level level) {
        f_58857_ = level;
    }

    public BlockPos getBlockPos() {
        return f_58858_;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    /**
     * Does nothing here, while vanilla marks the chunk as needing a save.
     */
    public void m_6596_() { // setChanged
    }

    /**
     * Sets no removed flag, unlike vanilla.
     */
    public void m_7651_() { // setRemoved
    }

    protected void m_183515_(CompoundTag tag) { // saveAdditional
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public void m_142466_(CompoundTag tag) { // load
    }

    public void onLoad() {
    }
}
