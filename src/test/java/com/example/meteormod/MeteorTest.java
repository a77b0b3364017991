/*
 * Follows meteors from flight to impact on started servers. Meteors are either left to the mod's
 * waves and showers or created with MeteorEntity.create and added to the level. After ticking, the
 * tests read the level's recorded explosion radii, count blocks of given kinds in cubes around
 * landing points, and read the effects on nearby entities. Only drop changes the level, adding a
 * meteor at y 70 in the centre of column x, z 0.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.meteormod.entity.MeteorEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class MeteorTest {
    private static List<MeteorEntity> meteors(ServerLevel level) {
        return level.entities().stream().filter(MeteorEntity.class::isInstance).map(MeteorEntity.class::cast).toList();
    }

    private static List<MeteorEntity> carrying(ServerLevel level, Block block) {
        // Keeps the meteors whose block state from m_31980_ is of the given block.
        return meteors(level).stream().filter(meteor -> meteor.m_31980_().m_60713_(block)).toList();
    }

    private static void drop(ServerLevel level, int x, Block block, boolean isSuper, boolean isSuperPlus) {
        level.m_7967_(MeteorEntity.create(level, x + 0.5, 70, 0.5, block.m_49966_(), isSuper, isSuperPlus));
    }

    /**
     * Counts the positions from center - radius to center + radius on each axis whose block is any
     * of kinds; radius 1 checks 3 * 3 * 3 = 27 positions.
     */
    private static long count(ServerLevel level, BlockPos center, int radius, Block... kinds) {
        long found = 0;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    Block block = level.m_8055_(center.m_7918_(x, y, z)).m_60734_();
                    found += List.of(kinds).contains(block) ? 1 : 0;
                }
            }
        }
        return found;
    }

    @Test
    void eachPlayerGetsAMeteorAWaveThatLandsAndBlasts() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer first = Host.join(server, 0);
        ServerPlayer second = Host.join(server, 0);
        // The second player stands 300 blocks off, so each player's meteor can be told apart by
        // the 25-block window.
        second.m_6034_(300.5, 64, 0.5);

        Host.tickUntil(server, () -> !meteors(level).isEmpty(), 200);
        List<MeteorEntity> wave = meteors(level);
        assertEquals(2, wave.size());
        for (ServerPlayer player : List.of(first, second)) {
            // Exactly one meteor per player must sit at height 420 within 25 blocks of that player
            // on x and z.
            assertEquals(1, wave.stream().filter(meteor -> meteor.m_20186_() == 420
                    && Math.abs(meteor.m_20185_() - player.m_20185_()) <= 25
                    && Math.abs(meteor.m_20189_() - player.m_20189_()) <= 25).count());
        }
        Host.tickUntil(server, () -> level.explosions.size() == 2, 300);
        // Each radius must be one of the three tier sizes; which tiers the wave held is not fixed.
        assertTrue(List.of(6f, 10f, 18f).containsAll(Host.radii(level)));
        for (MeteorEntity meteor : wave) {
            assertFalse(level.m_8055_(new BlockPos(meteor.m_146903_(), 63, meteor.m_146907_())).m_60713_(Blocks.f_50069_));
        }

        // A player touching a super-plus meteor in flight gets one random effect.
        first.m_6034_(100.5, 200, 0.5);
        level.m_7967_(MeteorEntity.create(level, 100.5, 200, 0.5, Blocks.f_50080_.m_49966_(), false, true));
        server.tickServer();
        assertEquals(1, first.getActiveEffects().size());
    }

    @Test
    void eachTierBlastsWithItsPowerAndShapesTheGround() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        drop(level, 0, Blocks.f_50069_, false, false);
        drop(level, 100, Blocks.f_50134_, true, false);
        drop(level, 200, Blocks.f_50080_, true, true);
        // Thirty ticks give meteors dropped at y 70 time to reach the ground and explode.
        Host.tick(server, 30);

        // The sorted radii are one blast of each size, 6, 10 and 18.
        assertEquals(List.of(6f, 10f, 18f), Host.radii(level));
        // Normal: the 3x3 under the ground point is cleared two deep; the ground around is kept.
        assertEquals(18, count(level, new BlockPos(0, 62, 0), 1, Blocks.f_50016_));
        assertTrue(level.m_8055_(new BlockPos(2, 63, 0)).m_60713_(Blocks.f_50069_));
        // Super: meteor ore at the ground point.
        assertTrue(level.m_8055_(new BlockPos(100, 63, 0)).m_60713_(MeteorMod.METEOR_ORE.get()));
        // Super-plus: a crater of air with magma, netherrack and fire in it.
        assertTrue(count(level, new BlockPos(200, 59, 0), 4, Blocks.f_50016_) > 300);
        assertTrue(count(level, new BlockPos(200, 60, 0), 8, Blocks.f_50450_, Blocks.f_50134_, Blocks.f_50083_) > 20);
    }

    @Test
    void disasterEventsTurnHalfTheMeteorsIntoTheirKind() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        Host.join(server, 0);
        MeteorWorldData data = MeteorWorldData.get(level);
        data.activateEvent(6);
        data.activateEvent(16);
        MeteorEventHandler.startMeteorShower();

        Host.tickUntil(server, () -> carrying(level, Blocks.f_50033_).size() > 0 && carrying(level, Blocks.f_50080_).size() > 0, 200);
        MeteorEntity giant = carrying(level, Blocks.f_50080_).get(0);
        // The giant's box is three times 0.98 wide, 2.94 blocks, within 1e-4.
        assertEquals(0.98 * 3, giant.m_20191_().maxX - giant.m_20191_().minX, 1e-4);
        Host.tickUntil(server, () -> level.entities().stream().anyMatch(entity -> entity.m_6095_() == EntityType.f_20479_), 400);
        // Radius 40 searches an 81-block cube around the origin.
        assertTrue(count(level, new BlockPos(0, 64, 0), 40, Blocks.f_50033_) > 0);
    }

    @Test
    void disasterMeteorsLeaveTheirMarkWhereTheyLand() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        // Sand: sand and sandstone over the ground around.
        drop(level, 0, Blocks.f_49992_, true, false);
        // Ice: a pond beside the landing point freezes.
        for (int x = 102; x <= 104; x++) {
            // Three blocks at x 102 to 104 are set before the drop, so the block at 103 can be
            // checked after landing.
            level.m_7731_(new BlockPos(x, 63, 0), Blocks.f_49990_.m_49966_(), 3);
        }
        drop(level, 100, Blocks.f_50126_, true, false);
        // Potion: one effect for every living thing around.
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // Zombie and player stand 3 blocks either side of the meteor at x 200.5, the same distance
        // from the landing.
        zombie.m_6034_(203.5, 64, 0.5);
        level.m_7967_(zombie);
        ServerPlayer player = Host.join(server, 0);
        player.m_6034_(197.5, 64, 0.5);
        drop(level, 200, Blocks.f_50141_, false, true);
        // Sculk: a sculk patch, mostly blown away by its own crater, so ten of them.
        for (int x = 300; x < 600; x += 30) {
            drop(level, x, Blocks.f_220857_, false, true);
        }
        Host.tick(server, 30);

        assertTrue(count(level, new BlockPos(0, 64, 0), 5, Blocks.f_49992_, Blocks.f_50062_) > 60);
        assertTrue(level.m_8055_(new BlockPos(103, 63, 0)).m_60713_(Blocks.f_50126_));
        List<MobEffectInstance> effects = List.of(zombie.getActiveEffects().iterator().next(), player.getActiveEffects().iterator().next());
        // The first effect of each must be equal, so one effect is chosen per landing, not per
        // entity.
        assertEquals(effects.get(0), effects.get(1));
        long sculk = 0;
        // Each of the ten landing points, x 300, 330 up to 570, is searched in a 13-block cube;
        // one sculk block anywhere passes.
        for (int x = 300; x < 600; x += 30) {
            sculk += count(level, new BlockPos(x, 63, 0), 6, Blocks.f_220855_, Blocks.f_220857_);
        }
        assertTrue(sculk > 0);
    }
}
