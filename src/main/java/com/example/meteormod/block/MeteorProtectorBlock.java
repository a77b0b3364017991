/*
 * Defines the protector block: fixed properties, particles while its block entity is active, a
 * loot and harvest rule tied to diamond-or-better pickaxes, and hooks that keep
 * MeteorProtectionManager in step with the block. Placing the block schedules a tick one step
 * later, and that tick's handler registers the position if the entity is active. Replacing it with
 * a different block unregisters the position. Where level.f_46443_ is unset, a ticker forwards
 * each tick to MeteorProtectorBlockEntity.tick, which does the fuel and registration upkeep.
 */
package com.example.meteormod.block;

import com.example.meteormod.MeteorProtectionManager;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;

public class MeteorProtectorBlock extends Block implements EntityBlock {
    public static final int PROTECTION_RADIUS = 32;
    /**
     * Shared by every instance. The constructor passes this to super instead of its argument, so
     * block settings must be edited here.
     */
    private static final BlockBehaviour.Properties PROPERTIES =
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283743_)
                    .m_60913_(4.0F, 1200.0F)  // 增加爆炸抗性
                    .m_60953_(state -> 7)     // 发光等级7
                    .m_60999_()               // 需要正确工具才能掉落
                    .m_60971_((state, blockGetter, pos) -> true)
                    .m_60924_((state, blockGetter, pos) -> true)
                    .m_60955_();              // 不遮挡相邻方块

    public MeteorProtectorBlock(BlockBehaviour.Properties properties) {
        super(PROPERTIES);
    }

    // 粒子效果 - 仅在激活时显示
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles appear only in a ServerLevel, and only while the entity's isActive holds,
        // meaning it is active with fuel above zero.
        if (level instanceof ServerLevel serverLevel) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MeteorProtectorBlockEntity protector && protector.isActive()) {
                for (int i = 0; i < 3; i++) { // 每次随机触发3个粒子
                    // Each axis is offset from the block center by (r - 0.5) * 0.8, where r comes
                    // from m_188500_. For example, r = 0.9 gives +0.32 and r = 0.1 gives -0.32.
                    double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.8;
                    double y = pos.m_123342_() + 0.5 + (random.m_188500_() - 0.5) * 0.8;
                    double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.8;

                    // 粒子运动方向 - 轻微的随机漂移
                    double velX = (random.m_188500_() - 0.5) * 0.02;
                    double velY = (random.m_188500_() - 0.5) * 0.02;
                    double velZ = (random.m_188500_() - 0.5) * 0.02;

                    serverLevel.m_8767_(ParticleTypes.f_175830_,
                            x, y, z,
                            1,
                            velX, velY, velZ,
                            0.1);
                }
            }
        }
    }


    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // 在方块被破坏时发出粒子效果
        if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5,
                    20, // 粒子数量
                    0.7, 0.7, 0.7, // 扩散范围
                    0.1); // 粒子速度
        }
        // super still runs after the particle burst, so the inherited break handling is kept.
        super.m_5707_(level, pos, state, player);
    }

    // 物品掉落函数
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Drops only for a PickaxeItem whose tier m_6604_ value is at least that of Tiers.DIAMOND.
        // Any other tool, or no tool, drops nothing. The drop is a new stack of this block and
        // carries nothing over from the entity's fuel.
        ItemStack tool = builder.m_287261_(LootContextParams.f_81463_);

        // 检查钻石或更高级别镐子
        if (tool != null &&
                tool.m_41720_() instanceof PickaxeItem pickaxe &&
                pickaxe.m_43314_().m_6604_() >= Tiers.DIAMOND.m_6604_()) {
            return Collections.singletonList(new ItemStack(this));
        }
        return Collections.emptyList();
    }

    /**
     * Applies the same tier check as the loot rule to player.m_21205_(), so harvesting and drops
     * agree for non-creative players.
     */
    @Override
    public boolean canHarvestBlock(BlockState state, BlockGetter world, BlockPos pos, Player player) {
        // 创造模式允许任何方式破坏
        if (player.m_7500_()) {
            return true;
        }

        // 生存模式下检查工具
        ItemStack tool = player.m_21205_();
        return tool.m_41720_() instanceof PickaxeItem pickaxe &&
                pickaxe.m_43314_().m_6604_() >= Tiers.DIAMOND.m_6604_();
    }

    /**
     * Always returns a stack of this block, whatever the hit target was.
     */
    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter world, BlockPos pos, Player player) {
        return new ItemStack(this);
    }

    /**
     * Each placed block gets its own MeteorProtectorBlockEntity, which holds the fuel and the
     * active flag.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MeteorProtectorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when level.f_46443_ is set. Otherwise the lambda checks the entity
        // type, because it is built for any BlockEntityType.
        return level.f_46443_ ? null : (lvl, pos, st, be) -> {
            if (be instanceof MeteorProtectorBlockEntity protector) {
                protector.tick();
            }
        };
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // The delay of 1 leaves registration to m_213897_ on a later tick instead of doing it
        // inside this call.
        if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
            // 调度一次方块刻
            level.m_186460_(pos, this, 1);
        }
    }

    // 计划刻：将激活的保护装置加入保护管理器
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A new entity starts with fuel 0, so isActive is false here unless fuel arrived first.
        // Later registration comes from the entity's tick and from addFuel.
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof MeteorProtectorBlockEntity protector && protector.isActive()) {
            // 添加到保护管理器
            MeteorProtectionManager.addProtector(level, pos);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the new state is a different block. State changes within the same block
        // keep the registration and also skip super.
        if (!state.m_60713_(newState.m_60734_())) {
            if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
                // 从管理器中移除
                MeteorProtectionManager.removeProtector(serverLevel, pos);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // 创造模式瞬间破坏
        if (player.m_7500_()) {
            return 1.0F;
        }

        // 检查钻石或更高级别镐子
        ItemStack tool = player.m_21205_();
        // A diamond-or-better pickaxe doubles the inherited value, so 0.05 becomes 0.1. Other
        // tools get the inherited value unchanged.
        if (tool.m_41720_() instanceof PickaxeItem pickaxe &&
                pickaxe.m_43314_().m_6604_() >= Tiers.DIAMOND.m_6604_()) {
            return super.m_5880_(state, player, level, pos) * 2.0F; // 增加破坏速度
        }

        return super.m_5880_(state, player, level, pos);
    }
}
