// Stands in for the host: a block's behaviour and its properties.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /**
     * Always empty here, while vanilla rolls the block's loot table.
     */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) { // getDrops
        return List.of();
    }

    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) { // getDestroyProgress
        float speed = state.m_60800_(level, pos);
        // The player's mining speed counts as 1, and 100 is used whenever the block needs a tool.
        // Vanilla multiplies by the held tool's speed and uses 30 when the player can harvest the
        // block. Stone here gives 1 / 1.5 / 30, about 0.022.
        return speed < 0 ? 0 : 1 / speed / (properties.requiresCorrectTool ? 100 : 30);
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) { // onPlace
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) { // onRemove
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) { // animateTick
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        public float destroyTime;
        public boolean requiresCorrectTool;
        public boolean air;
        public boolean replaceable;
        public boolean solid = true;
        public boolean water;

        public static Properties m_284310_() { // of
            return new Properties();
        }

        public Properties m_284180_(MapColor color) { // mapColor
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) { // strength
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightLevel) { // lightLevel
            return this;
        }

        public Properties m_60999_() { // requiresCorrectToolForDrops
            requiresCorrectTool = true;
            return this;
        }

        public Properties m_60971_(StatePredicate predicate) { // isRedstoneConductor? (a state predicate)
            return this;
        }

        public Properties m_60924_(StatePredicate predicate) { // isSuffocating? (a state predicate)
            return this;
        }

        public Properties m_60955_() { // noOcclusion
            return this;
        }

        public Properties m_60918_(SoundType sound) { // sound
            return this;
        }
    }
}
