/*
 * Holds fuel and an active flag for one protector, and keeps its position registered with
 * MeteorProtectionManager only while it is active with fuel. tick does nothing when f_58857_ is
 * null or f_46443_ is set. Otherwise it first brings the registration into line with that
 * condition, then burns one fuel whenever m_46467_() is a multiple of 200. addFuel, onLoad and
 * m_7651_ add or drop the registration outside ticks, and fuel and active are saved under Fuel and
 * Active.
 */
package com.example.meteormod.block;

import com.example.meteormod.MeteorMod;
import com.example.meteormod.MeteorProtectionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MeteorProtectorBlockEntity extends BlockEntity {
    private int fuel = 0;
    /**
     * At one unit per 200 counts of m_46467_, a full 168000 lasts 33,600,000 counts.
     */
    private static final int MAX_FUEL = 168000;
    /**
     * True by default, but isActive also needs fuel above 0, so a new entity with fuel 0 is
     * inactive.
     */
    private boolean active = true;

    public MeteorProtectorBlockEntity(BlockPos pos, BlockState state) {
        super(MeteorMod.METEOR_PROTECTOR_ENTITY.get(), pos, state);
    }

    public void tick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // 先检查保护状态，确保无论燃料情况如何都正确同步
        if (active && fuel > 0) {
            // 确保保护装置在保护列表中
            if (f_58857_ instanceof ServerLevel serverLevel &&
                    !MeteorProtectionManager.isProtectorActive(serverLevel, f_58858_)) {
                MeteorProtectionManager.addProtector(serverLevel, f_58858_);
            }
        } else {
            // 确保不活跃的保护装置不在保护列表中
            if (f_58857_ instanceof ServerLevel serverLevel &&
                    MeteorProtectionManager.isProtectorActive(serverLevel, f_58858_)) {
                MeteorProtectionManager.removeProtector(serverLevel, f_58858_);
            }
        }

        // 燃料消耗逻辑
        if (active && fuel > 0) {
            // 每10秒消耗1点燃料
            if (f_58857_.m_46467_() % 200 == 0) {
                // The decrement happens only on ticks where m_46467_() % 200 == 0. When fuel
                // reaches 0, the position is unregistered at once rather than at the next tick's
                // sync.
                fuel--;
                m_6596_();
                if (fuel <= 0) {
                    active = false;
                    // 立即从保护列表中移除
                    if (f_58857_ instanceof ServerLevel serverLevel) {
                        MeteorProtectionManager.removeProtector(serverLevel, f_58858_);
                    }
                }
            }
        }
    }

    // 破坏检查
    public void onBreak(Player player) {
        if (f_58857_ != null && !f_58857_.f_46443_ && fuel > 0) {
            player.m_5661_(Component.m_237113_("§c警告: 保护装置仍有燃料，破坏可能导致燃料损失！"), true);
        }
    }

    public boolean addFuel(int amount) {
        // Adding fuel is all or nothing. With fuel 167990, adding 20 gives 168010, which exceeds
        // MAX_FUEL, so it returns false and fuel is unchanged. Adding 10 fills exactly to
        // MAX_FUEL. Success also sets active, reviving an entity that ran dry.
        if (fuel + amount <= MAX_FUEL) {
            fuel += amount;
            active = true;
            // 立即添加到保护列表
            if (f_58857_ instanceof ServerLevel serverLevel) {
                MeteorProtectionManager.addProtector(serverLevel, f_58858_);
            }
            m_6596_();
            return true;
        }
        return false;
    }

    public int getFuel() { return fuel; }
    public boolean isActive() { return active && fuel > 0; }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These keys match the ones m_142466_ reads below.
        tag.m_128405_("Fuel", fuel);
        tag.m_128379_("Active", active);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fuel = tag.m_128451_("Fuel");
        active = tag.m_128471_("Active");
    }

    // 实体移除时的清理
    @Override
    public void m_7651_() {
        super.m_7651_();
        // 从保护列表中移除
        if (f_58857_ instanceof ServerLevel serverLevel) {
            MeteorProtectionManager.removeProtector(serverLevel, f_58858_);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // 确保在加载时立即添加到保护列表
        if (active && fuel > 0 && f_58857_ instanceof ServerLevel serverLevel) {
            // Registering at load means protection exists before the first tick's sync.
            MeteorProtectionManager.addProtector(serverLevel, f_58858_);
        }
    }
}
