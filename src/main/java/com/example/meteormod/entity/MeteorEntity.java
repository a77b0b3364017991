/*
 * Drives a falling-block meteor from spawn to impact. create stores the carried block state and
 * derives the variant flags from it. Each tick emits trail particles and, for super-plus meteors,
 * applies potion effects to overlapping players. On the first tick where m_20096_() is true,
 * handleImpact runs and m_146870_() follows. handleImpact runs the terrain generators for the
 * variant and schedules an explosion with a follow-up action for the next server tick. Every block
 * change goes through setBlock, which skips protected and excluded positions.
 */
package com.example.meteormod.entity;

import com.example.meteormod.MeteorMod;
import com.example.meteormod.MeteorProtectionManager;
import com.example.meteormod.block.MeteorProtectorBlock;
import com.example.meteormod.block.MeteorProtectorBlockEntity;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class MeteorEntity extends FallingBlockEntity {
    /**
     * Set only through create. Along with isSuperPlus, it selects the impact branch and the
     * explosion power.
     */
    private boolean isSuper;
    private boolean isSuperPlus;
    /**
     * Counts only ticks on which m_20096_() is false, because the && in the tick method
     * short-circuits before the increment.
     */
    private int particleTimer = 0;
    /**
     * Multiplier applied to the parent dimensions in m_6972_. It stays 1.0 until setScale is
     * called.
     */
    private float scale = 1.0f;
    /**
     * The four material flags are derived once in create from the carried state and never change
     * afterwards.
     */
    private boolean isIceMeteor;
    private boolean isSandMeteor;
    private boolean isSculkMeteor;
    private boolean isCobwebMeteor;

    public MeteorEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
    }

    /**
     * A protector block entity at the position alone decides the result through isActive(), even
     * when it is inactive. Any other position falls back to MeteorProtectionManager. Outside a
     * ServerLevel nothing counts as protected.
     */
    private boolean isPositionProtected(BlockPos pos) {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            BlockEntity be = serverLevel.m_7702_(pos);
            if (be instanceof MeteorProtectorBlockEntity protector) {
                return protector.isActive();
            }
            return MeteorProtectionManager.isProtected(serverLevel, pos);
        }
        return false;
    }

    /**
     * setBlockState runs before the material flags are computed. The flags read the passed state
     * directly, so a caller only needs to supply the state and the two tier booleans.
     */
    public static MeteorEntity create(Level level, double x, double y, double z,
                                      BlockState state, boolean isSuper, boolean isSuperPlus) {
        MeteorEntity meteor = new MeteorEntity(EntityType.f_20450_, level);
        meteor.m_6034_(x, y, z);
        meteor.m_31959_(BlockPos.m_274561_(x, y, z));
        meteor.setBlockState(state);
        meteor.isSuper = isSuper;
        meteor.isSuperPlus = isSuperPlus;

        meteor.isCobwebMeteor = state.m_60713_(Blocks.f_50033_);
        meteor.isSandMeteor = state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_50062_);
        meteor.isIceMeteor = state.m_60713_(Blocks.f_50126_) || state.m_60713_(Blocks.f_50127_);
        meteor.isSculkMeteor = state.m_60713_(Blocks.f_220857_) ||
                state.m_60713_(Blocks.f_220855_) ||
                state.m_60713_(Blocks.f_152500_) ||
                state.m_60713_(Blocks.f_220858_);

        return meteor;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // With the counter counting airborne ticks, two trail particles appear on every second
        // airborne tick.
        if (!m_20096_() && ++particleTimer % 2 == 0) {
            addParticles(ParticleTypes.f_123762_, 2, 0.5);
        }

        if (isSuper && !m_20096_()) {
            addParticles(ParticleTypes.f_123744_, 1, 0.5);
            // This early return fires only while the meteor is still airborne. It skips the
            // super-plus potion loop on about half of those ticks, but it never delays impact
            // handling, which needs m_20096_() to be true.
            if (f_19796_.m_188501_() < 0.5) {
                return;
            }
        }

        if (isSuperPlus && m_9236_() instanceof ServerLevel) {
            List<Player> players = m_9236_().m_45976_(Player.class, m_20191_());
            for (Player player : players) {
                applyRandomPotionEffect(player);
            }
        }

        if (m_20096_()) {
            handleImpact();
            this.m_146870_();
        }
    }

    /**
     * The ground position is computed once here and captured by the delayed lambdas. The
     * super-only branch is the exception, because it searches again after the explosion has run.
     */
    private void handleImpact() {
        BlockPos center = findGroundPosition();

        if (isSuperPlus && m_31980_().m_60713_(Blocks.f_50141_)) {
            applyAreaPotionEffects(center);
        }
        // Cobweb handling
        if (isCobwebMeteor) {
            generateCobwebArea(center);
        }
        // Ice handling
        if (isIceMeteor) {
            generateEnhancedIceArea(center);
            handleWaterImpact(center);
        }
        // Ice handling
        if (isIceMeteor) {
            generateEnhancedIceArea(center);
            handleWaterImpact(center);
        }

        // Sand handling
        if (isSandMeteor) {
            generateSandArea(center);
        }

        // Exactly one tier branch runs. The first two return, so the sculk handling below is
        // reached only by super-plus meteors.
        if (!isSuper && !isSuperPlus) {
            triggerDelayedExplosion(center, 6.0f, () -> {
                for (int x = -1; x <= 1; x++) {
                    for (int z = -1; z <= 1; z++) {
                        for (int y = -1; y <= 1; y++) {
                            BlockPos pos = center.m_7918_(x, y, z);
                            // After the 6.0 explosion, every position in the 3x3x3 cube around
                            // center whose state reports m_247087_() as false is set to the
                            // f_50016_ default state.
                            if (!m_9236_().m_8055_(pos).m_247087_()) {
                                setBlock(pos, Blocks.f_50016_.m_49966_());
                            }
                        }
                    }
                }
            });
            return;
        } else if (isSuper && !isSuperPlus) {
            triggerDelayedExplosion(center, 10.0f, () -> {
                // Searched again a tick later, after the explosion has run, so the ore lands at
                // whatever position is found at that time instead of the original one.
                BlockPos newCenter = findGroundPosition();
                generateMeteorOre(newCenter);
            });
            return;
        } else if (isSuperPlus) {
            triggerDelayedExplosion(center, 18.0f, () -> {
                generateMeteorCrater(center);
            });
        }
        if (isSculkMeteor) {
            generateSculkArea(center);
            if (f_19796_.m_188501_() < 0.2f) { // 20% chance to spawn mob
                EntityType.f_217015_.m_262496_((ServerLevel) m_9236_(), center, MobSpawnType.EVENT);
            }
        }
    }

    private void generateCobwebArea(BlockPos center) {
        // A radius of 7 covers a 15x15 area and a radius of 10 covers 21x21. Each column spans 5
        // layers, and each position that passes m_46859_ gets a web with a 60% chance.
        int radius = isSuperPlus ? 10 : 7;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -1; y <= 3; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (m_9236_().m_46859_(pos) && f_19796_.m_188501_() < 0.6f) {
                        setBlock(pos, Blocks.f_50033_.m_49966_());
                    }
                }
            }
        }

        // Mob spawns
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // Every spawn targets the same center position, three times for ordinary meteors and
            // five for super-plus ones.
            for (int i = 0; i < (isSuperPlus ? 5 : 3); i++) {
                EntityType.f_20479_.m_262496_(serverLevel, center, MobSpawnType.EVENT);
            }
        }
    }

    private void generateSculkArea(BlockPos center) {
        int radius = 6;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // The area spans 13x13 columns with 4 layers each. Only positions whose state
                // reports m_247087_() are replaced, with an even coin flip between the two sculk
                // blocks.
                for (int y = -2; y <= 1; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (m_9236_().m_8055_(pos).m_247087_()) {
                        setBlock(pos,
                                f_19796_.m_188499_() ?
                                        Blocks.f_220855_.m_49966_() :
                                        Blocks.f_220857_.m_49966_()
                        );
                    }
                }
            }
        }
    }

    private void generateSandArea(BlockPos center) {
        int radius = isSuperPlus ? 8 : 5;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    // The block is drawn, 70% versus 30%, before the replaceability check, so a
                    // random value is consumed for every position, including skipped ones.
                    BlockState state = f_19796_.m_188501_() < 0.7f ?
                            Blocks.f_49992_.m_49966_() :
                            Blocks.f_50062_.m_49966_();

                    if (m_9236_().m_8055_(pos).m_247087_()) {
                        setBlock(pos, state);
                    }
                }
            }
        }
    }

    /**
     * The start point is jittered by a factor of 0.5 around the entity on x and z. spreadFactor
     * scales only the horizontal speed, and every particle gets a fixed downward speed of -0.3.
     * The meteor exists only on the server, so each particle is sent to the clients (count 0 makes
     * the three values its speed).
     */
    private void addParticles(ParticleOptions particle, int count, double spreadFactor) {
        for (int i = 0; i < count; i++) {
            ((ServerLevel) m_9236_()).m_8767_(particle,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.5,
                    m_20186_(),
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.5,
                    0,
                    (f_19796_.m_188500_() - 0.5) * spreadFactor,
                    -0.3,
                    (f_19796_.m_188500_() - 0.5) * spreadFactor, 1.0);
        }
    }

    /**
     * Goes through setBlock, so a protected position produces particles instead of ore.
     */
    private void generateMeteorOre(BlockPos pos) {
        setBlock(pos, MeteorMod.METEOR_ORE.get().m_49966_());
    }

    private void generateMeteorCrater(BlockPos center) {
        RandomSource random = this.f_19796_;
        int radius = 8;
        int depth = 5;

        // 对半球形坑洞
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -depth; y <= 1; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    // The y term is multiplied by 4, which squashes the bowl vertically. For
                    // example, at x=z=0 and y=-4, dist is 8, which is always within the threshold.
                    // At y=-5, dist is 10, which passes only when the random term times 3 reaches
                    // 2.
                    double dist = Math.sqrt(x * x + z * z + y * y * 4);
                    // The threshold varies per block between 8 and just under 11, which gives the
                    // crater a ragged edge.
                    if (dist <= radius + random.m_188500_() * 3) {
                        setBlock(pos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }

        // 不规则方块
        for (int i = 0; i < 200; i++) {
            BlockPos pos = center.m_7918_(
                    random.m_188503_(radius * 2) - radius,
                    random.m_188503_(depth * 2) - depth,
                    random.m_188503_(radius * 2) - radius
            );

            pos = findSurface(pos);
            BlockState block = getCraterBlock(random, pos);
            if (random.m_188501_() < 0.7) {
                setBlock(pos, block);
            }
        }
    }

    private void generateEnhancedIceArea(BlockPos center) {
        // The centre is first moved to just above the first non-replaceable block, so the layers
        // start on solid ground.
        BlockPos groundCenter = findSurface(center);
        int radius = 8;
        int height = 3;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // setBlock runs before the next y is checked. A block placed at layer 0 therefore
                // becomes the support checked for layer 1, which lets columns stack up to three
                // high.
                for (int y = 0; y < height; y++) {
                    BlockPos pos = groundCenter.m_7918_(x, y, z);

                    // 仅在实心方块上方生成
                    if (pos.m_123342_() > m_9236_().m_141937_() &&
                            m_9236_().m_8055_(pos.m_7495_()).m_60804_(m_9236_(), pos.m_7495_())) {
                        setBlock(pos, Blocks.f_50127_.m_49966_());
                    }
                }

                // 地面结冰
                BlockPos icePos = groundCenter.m_7918_(x, -1, z);
                BlockState currentState = m_9236_().m_8055_(icePos);
                // The layer below the surface is converted only where it reports m_60795_ or
                // matches f_49990_. Other solid blocks are left alone.
                if(currentState.m_60795_() || currentState.m_60713_(Blocks.f_49990_)) {
                    setBlock(icePos, Blocks.f_50126_.m_49966_());
                }
            }
        }
    }

    private void handleWaterImpact(BlockPos center) {
        // The state at center itself is checked. Only a match with f_49990_ starts freezing and
        // the second explosion.
        BlockState surfaceBlock = m_9236_().m_8055_(center);

        if (isCobwebMeteor) {
            generateCobwebArea(center);
        }
        if (surfaceBlock.m_60713_(Blocks.f_49990_)) {
            // 延迟爆炸威力
            float power = isSuperPlus ? 36.0f : (isSuper ? 20.0f : 12.0f);

            // 冰块冻结范围
            int freezeRadius = 6;
            // Covers a 13x13 area with 4 layers, converting only positions that currently match
            // f_49990_.
            for(int x = -freezeRadius; x <= freezeRadius; x++) {
                for(int z = -freezeRadius; z <= freezeRadius; z++) {
                    for(int y = -2; y <= 1; y++) {
                        BlockPos pos = center.m_7918_(x, y, z);
                        if(m_9236_().m_8055_(pos).m_60713_(Blocks.f_49990_)) {
                            setBlock(pos, Blocks.f_50126_.m_49966_());
                        }
                    }
                }
            }

            // 延迟生成冰域
            triggerDelayedExplosion(center, power * 2.0f, () -> {
                generateEnhancedIceArea(center);
            });
        }
    }

    private void applyRandomPotionEffect(Player player) {
        // There are six outcomes from a single draw, and the default covers value 5. Duration 200
        // and amplifier 1 are passed to MobEffectInstance.
        MobEffect effect = switch (f_19796_.m_188503_(6)) {
            case 0 -> MobEffects.f_19600_;
            case 1 -> MobEffects.f_19614_;
            case 2 -> MobEffects.f_19605_;
            case 3 -> MobEffects.f_19613_;
            case 4 -> MobEffects.f_19603_;
            default -> MobEffects.f_19597_;
        };
        player.m_7292_(new MobEffectInstance(effect, 200, 1));
    }

    /**
     * One effect is drawn for the whole impact, so every living entity inside the box around
     * center gets the same effect with duration 400 and amplifier 2.
     */
    private void applyAreaPotionEffects(BlockPos center) {
        AABB area = new AABB(center).m_82400_(8);
        List<LivingEntity> entities = m_9236_().m_45976_(LivingEntity.class, area);

        MobEffect randomEffect = switch (f_19796_.m_188503_(8)) {
            case 0 -> MobEffects.f_19605_;
            case 1 -> MobEffects.f_19600_;
            case 2 -> MobEffects.f_19614_;
            case 3 -> MobEffects.f_19620_;
            case 4 -> MobEffects.f_19619_;
            case 5 -> MobEffects.f_19621_;
            case 6 -> MobEffects.f_19609_;
            default -> MobEffects.f_19604_;
        };

        entities.forEach(e -> e.m_7292_(new MobEffectInstance(randomEffect, 400, 2)));
    }

    /**
     * Scans downward from the entity's own position and stops at the first state that is not
     * m_60795_. If none is found above m_141937_(), the starting position is returned unchanged.
     */
    private BlockPos findGroundPosition() {
        BlockPos current = m_20183_();
        while (current.m_123342_() > m_9236_().m_141937_()) {
            if (!m_9236_().m_8055_(current).m_60795_()) {
                return current;
            }
            current = current.m_7495_();
        }
        return m_20183_();
    }

    /**
     * Unlike findGroundPosition, this stops at the first non-replaceable state and returns the
     * position one above it. If the scan reaches m_141937_(), the input position is returned.
     */
    private BlockPos findSurface(BlockPos pos) {
        BlockPos current = pos;
        while (current.m_123342_() > m_9236_().m_141937_()) {
            if(!m_9236_().m_8055_(current).m_247087_()) {
                return current.m_7494_();
            }
            current = current.m_7495_();
        }
        return pos;
    }

    private BlockState getCraterBlock(RandomSource random, BlockPos pos) {
        float type = random.m_188501_();
        // When the fluid at the position is not empty, the choice is 85% f_50450_ and 15%
        // f_50134_. On dry positions it is 50% f_50134_, 35% f_50450_ and 15% f_50083_.
        if (!m_9236_().m_6425_(pos).m_76178_()) {
            return type < 0.85f ? Blocks.f_50450_.m_49966_() : Blocks.f_50134_.m_49966_();
        } else {
            if (type < 0.5f) {
                return Blocks.f_50134_.m_49966_();
            } else if (type < 0.85f) {
                return Blocks.f_50450_.m_49966_();
            } else {
                return Blocks.f_50083_.m_49966_();
            }
        }
    }

    /**
     * This is the only path through which block changes in this class reach the level. Protection
     * is checked first, then the two excluded block types, then protector blocks.
     */
    private void setBlock(BlockPos pos, BlockState state) {
        if (isPositionProtected(pos)) {
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        10, 0.5, 0.5, 0.5, 0.05);
            }
            return;
        }

        BlockState currentState = m_9236_().m_8055_(pos);
        if (currentState.m_60713_(Blocks.f_50257_) || currentState.m_60713_(Blocks.f_50258_)) {
            return;
        }
        if (currentState.m_60734_() instanceof MeteorProtectorBlock) {
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        10, 0.5, 0.5, 0.5, 0.05);
            }
            return;
        }

        m_9236_().m_7731_(pos, state, 1091);
    }

    private void triggerDelayedExplosion(BlockPos center, float power, Runnable postExplosionAction) {
        if (!m_9236_().m_5776_()) {
            ServerLevel serverLevel = (ServerLevel) m_9236_();
            // The work runs one tick later on the server's task queue. The lambda keeps using this
            // entity's fields after m_146870_() has been called on impact.
            serverLevel.m_7654_().m_6937_(new TickTask(
                    serverLevel.m_7654_().m_129921_() + 1,
                    () -> {
                        triggerExplosion(center, power);
                        // The follow-up action always runs after the explosion, in the same task.
                        // Every caller here passes a non-null action.
                        if (postExplosionAction != null) {
                            postExplosionAction.run();
                        }
                    }
            ));
        }
    }

    private void triggerExplosion(BlockPos center, float power) {
        // A protected centre raises the power of a super-plus meteor instead of lowering it. For
        // example, 18 becomes 27 and a doubled water-impact 72 becomes 108.
        if (isSuperPlus && isPositionProtected(center)) {
            power *= 1.5f;
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123747_,
                        center.m_123341_(), center.m_123342_(), center.m_123343_(),
                        50, 1.0, 1.0, 1.0, 0.5);
            }
        }

        // The explosion is centred in the middle of the block and uses ExplosionInteraction.NONE.
        m_9236_().m_254849_(
                this,
                center.m_123341_() + 0.5,
                center.m_123342_() + 0.5,
                center.m_123343_() + 0.5,
                power,
                Level.ExplosionInteraction.NONE
        );
    }

    /**
     * Writes the parent's BlockState field through reflection, using the first match in the order
     * returned by getDeclaredFields. Both a missing field and any reflection failure surface as a
     * RuntimeException.
     */
    private void setBlockState(BlockState state) {
        try {
            Field targetField = null;
            for (Field field : FallingBlockEntity.class.getDeclaredFields()) {
                if (field.getType() == BlockState.class) {
                    targetField = field;
                    break;
                }
            }
            if (targetField == null) {
                throw new RuntimeException("Failed to find BlockState field in FallingBlockEntity");
            }
            targetField.setAccessible(true);
            targetField.set(this, state);
        } catch (Exception e) {
            throw new RuntimeException("Failed to set block state", e);
        }
    }

    /**
     * This reads isIceMeteor, so it has to be called after create has set the flags. For example,
     * an ice meteor given 2.0 stores 3.0. m_6210_() is called after the field changes.
     */
    public void setScale(float scale) {
        if (isIceMeteor) {
            this.scale = scale * 1.5f;
        } else {
            this.scale = scale;
        }
        this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(scale);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AttributeSupplier.m_22244_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22284_, 4.0);
    }
}
