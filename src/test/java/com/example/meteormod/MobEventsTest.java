package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.meteormod.config.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class MobEventsTest {
    private static ServerLevel levelWith(int eventId) {
        ServerLevel level = Host.start().m_129783_();
        MeteorWorldData.get(level).activateEvent(eventId);
        return level;
    }

    private static boolean levitating(LivingEntity entity) {
        return entity.getActiveEffects().stream().anyMatch(effect -> effect.effect() == MobEffects.f_19620_);
    }

    @Test
    void anEndermansHitStealsAnItemAndCapturesItsTargetUntilApartOrDead() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Host.join(server, 0);
        player.m_150109_().items.replaceAll(empty -> new ItemStack(MeteorMod.METEOR_ORE_ITEM.get(), 64));
        MeteorWorldData.get(level).activateEvent(12);
        EnderMan enderman = Host.add(level, EntityType.ENDERMAN, 1.5, 64, 0.5);
        for (int hits = 0; player.getVehicle() == null || level.entities().stream().noneMatch(ItemEntity.class::isInstance); hits++) {
            assertTrue(hits < 300);
            player.m_6469_(level.m_269111_().m_269333_(enderman), 0);
        }
        List<ItemEntity> dropped = level.entities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
        assertEquals(36 * 64 - dropped.size(), player.m_150109_().items.stream().mapToInt(ItemStack::getCount).sum());
        assertTrue(dropped.stream().allMatch(item -> item.stack.getCount() == 1 && item.m_20238_(player.m_20182_()) == 0));
        assertSame(enderman, player.getVehicle());
        assertTrue(levitating(player));
        // A capture shows a barrier in its hands, a theft the stolen block.
        assertTrue(Set.of(Blocks.f_50375_, MeteorMod.METEOR_ORE.get()).contains(enderman.getCarriedBlock().m_60734_()));

        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        assertEquals(18, player.m_21223_());

        player.m_6034_(10.5, 64, 0.5);
        server.tickServer();
        assertNull(player.getVehicle());
        assertFalse(levitating(player));
        assertTrue(player.getActiveEffects().contains(new MobEffectInstance(MobEffects.f_19597_, 100, 3)));
        assertNull(enderman.getCarriedBlock());

        for (int hits = 0; player.getVehicle() == null; hits++) {
            assertTrue(hits < 100);
            player.m_6469_(level.m_269111_().m_269333_(enderman), 0);
        }
        enderman.m_6469_(new DamageSource(null, null), 1000);
        server.tickServer();
        assertNull(player.getVehicle());
        assertFalse(levitating(player));
    }

    private static AbstractArrow shoot(ServerLevel level, Entity owner) {
        AbstractArrow arrow = EntityType.f_20548_.m_20615_(level);
        arrow.m_5602_(owner);
        arrow.m_6686_(0, 0, 1, 1.5F, 1);
        level.m_7967_(arrow);
        return arrow;
    }

    private static long arrowsOf(ServerLevel level, Entity owner) {
        return level.entities().stream().filter(e -> e instanceof AbstractArrow arrow && arrow.m_19749_() == owner).count();
    }

    private static double speed(Entity entity) {
        return Math.sqrt(entity.m_20238_(entity.m_20182_().m_82546_(entity.m_20184_())));
    }

    @Test
    void skeletonAndZombieArrowsFlyFasterCarryEffectsAndBurst() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        MeteorWorldData.get(level).activateEvent(14);
        double boost = Config.ARROW_SPEED_BOOST.get();
        assertEquals(1.5, speed(shoot(level, null)), 1e-6);

        Set<Long> zombieBursts = new HashSet<>();
        Set<Long> skeletonBursts = new HashSet<>();
        List<AbstractArrow> arrows = new ArrayList<>();
        Zombie burstZombie = null;
        for (int i = 0; i < 150; i++) {
            Zombie zombie = Host.add(level, EntityType.f_20501_, 0, 64, 0);
            Mob skeleton = Host.add(level, EntityType.SKELETON, 0, 64, 0);
            arrows.add(shoot(level, zombie));
            arrows.add(shoot(level, skeleton));
            assertEquals(1.5 * boost, speed(arrows.get(arrows.size() - 1)), 1e-4);
            server.tickServer();
            zombieBursts.add(arrowsOf(level, zombie) - 1);
            skeletonBursts.add(arrowsOf(level, skeleton) - 1);
            burstZombie = arrowsOf(level, zombie) > 1 ? zombie : burstZombie;
        }
        assertEquals(Set.of(0L, 3L, 4L, 5L), zombieBursts);
        // Skeletons also fire the chaos volley of 3 to maxArrowsPerShot + 2 arrows.
        assertTrue(skeletonBursts.stream().allMatch(n -> n == 0 || n >= 3 && n <= Config.MAX_ARROWS_PER_SHOT.get() + 2));
        assertTrue(skeletonBursts.stream().anyMatch(n -> n > 5));

        // Within 20 ticks of its burst, the same shooter fires plain arrows.
        long before = arrowsOf(level, burstZombie);
        shoot(level, burstZombie);
        server.tickServer();
        assertEquals(before + 1, arrowsOf(level, burstZombie));

        assertTrue(arrows.stream().anyMatch(arrow -> arrow.getPersistentData().m_128471_("ArmorIgnore")));
        AbstractArrow poisoned = arrows.stream().filter(arrow -> arrow.getPersistentData().m_128441_("NegativeEffect")).findFirst().orElseThrow();
        Mob target = Host.add(level, EntityType.IRON_GOLEM, 0, 64, 5);
        target.m_6469_(new DamageSource(poisoned, poisoned.m_19749_()), 3);
        assertEquals(17, target.m_21223_());
        MobEffectInstance effect = target.getActiveEffects().iterator().next();
        assertTrue(Set.of(MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19597_, MobEffects.f_19613_, MobEffects.f_19610_).contains(effect.effect()));
        assertEquals(100, effect.duration());
        assertEquals(0, effect.amplifier());
    }

    /** A creeper's blast as the host sets it off: the creeper goes with it. */
    private static Explosion blast(Creeper creeper, float radius) {
        Explosion explosion = creeper.m_9236_().m_254849_(creeper, creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_(), radius, Level.ExplosionInteraction.NONE);
        creeper.m_146870_();
        return explosion;
    }

    private static Creeper chargedCreeper(ServerLevel level) {
        for (int i = 0; i < 300; i++) {
            Creeper creeper = EntityType.f_20558_.m_262496_(level, new BlockPos(i, 64, 0), MobSpawnType.EVENT);
            if (creeper.m_7090_()) {
                return creeper;
            }
        }
        throw new AssertionError("no creeper spawned charged");
    }

    @Test
    void chargedCreepersBlastSixTimesStrongerAndSplitWithinThePowerCap() {
        ServerLevel level = levelWith(15);
        Creeper charged = chargedCreeper(level);
        assertEquals(18, blast(charged, 3).getRadius());
        // The cooldown: another creeper's blast in the same level right after is left as it was.
        assertEquals(3, blast(Host.add(level, EntityType.f_20558_, 5, 64, 5), 3).getRadius());
        level.m_7654_().tickServer();
        assertTrue(level.entities().stream().anyMatch(e -> e instanceof Creeper creeper && creeper.m_6084_()
                && creeper.m_20238_(charged.m_20182_()) == 0));

        assertEquals((float) Config.MAX_EXPLOSION_POWER.get(), blast(chargedCreeper(levelWith(15)), 6).getRadius());
    }

    @Test
    void aPlainCreeperMayBlastSixTimesStrongerThenAgainTenTimesCapped() {
        Set<Float> firsts = new HashSet<>();
        for (int i = 0; i < 60 && firsts.size() < 2; i++) {
            ServerLevel level = levelWith(15);
            float first = blast(Host.add(level, EntityType.f_20558_, 0, 64, 0), 4).getRadius();
            firsts.add(first);
            level.m_7654_().tickServer();
            level.m_7654_().tickServer();
            List<Float> radii = level.explosions.stream().map(Explosion::getRadius).toList();
            assertEquals(first == 24 ? List.of(24F, (float) Config.MAX_EXPLOSION_POWER.get()) : List.of(4F), radii);
        }
        assertEquals(Set.of(4F, 24F), firsts);
    }

    @Test
    void deadZombiesMaySplitAndSpawningZombiesMayBecomeGiants() {
        ServerLevel level = levelWith(17);
        Set<Integer> splits = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            Zombie zombie = Host.add(level, EntityType.f_20501_, i, 64, 0);
            int before = level.entities().size();
            zombie.m_6469_(new DamageSource(null, null), 1000);
            List<Entity> born = level.entities().subList(before, level.entities().size());
            splits.add(born.size());
            assertTrue(born.stream().allMatch(e -> e instanceof Zombie twin && twin.m_20238_(zombie.m_20182_()) == 0
                    && twin.m_21223_() == 40));
        }
        assertEquals(Set.of(0, 1, 2), splits);

        int cancelled = 0;
        for (int i = 0; i < 300; i++) {
            cancelled += EntityType.f_20501_.m_262496_(level, new BlockPos(i, 64, 20), MobSpawnType.EVENT) == null ? 1 : 0;
        }
        assertTrue(cancelled > 0);
        assertEquals(cancelled, level.entities().stream().filter(Giant.class::isInstance).count());
        assertEquals(300 - cancelled, level.entities().stream().filter(e -> e.m_6095_() == EntityType.f_20501_ && e.m_20189_() == 20.5).count());
    }

    @Test
    void zombiesBreakTheBlockInTheirWayOrBuildTowardAHigherTarget() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        // Zombies are gathered when the game time is a multiple of 200, and at most every 200 ms.
        while (level.m_46467_() < 199) {
            server.tickServer();
        }
        ServerPlayer low = Host.join(server, 0);
        ServerPlayer high = Host.join(server, 0);
        low.m_6034_(0.5, 64, 6.5);
        high.m_6034_(30.5, 80, 0.5);
        level.m_7731_(new BlockPos(0, 64, 2), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 65, 2), Blocks.f_50069_.m_49966_(), 3);
        Host.add(level, EntityType.f_20501_, 0.5, 64, 0.5).m_6710_(low);
        Host.add(level, EntityType.f_20501_, 30.5, 70, 5.5).m_6710_(high);
        MeteorWorldData.get(level).activateEvent(17);

        server.tickServer();

        assertTrue(level.m_46859_(new BlockPos(0, 64, 2)));
        assertFalse(level.m_46859_(new BlockPos(0, 65, 2)));
        assertSame(Blocks.f_50493_, level.m_8055_(new BlockPos(30, 69, 5)).m_60734_());
    }

    @Test
    void aPlayersHitMayBeADoubleOrTripleCritical() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Host.join(server, 0);
        Mob target = Host.add(level, EntityType.IRON_GOLEM, 2, 64, 0);
        Mob zombie = Host.add(level, EntityType.f_20501_, -2, 64, 0);
        Set<Integer> multipliers = new HashSet<>();
        for (int i = 0; i < 400 && multipliers.size() < 4; i++) {
            if (i == 50) {
                MeteorWorldData.get(level).activateEvent(18);
            }
            int lines = player.actionBar.size();
            target.m_21153_(20);
            target.m_6469_(new DamageSource(zombie, zombie), 2);
            assertEquals(18, target.m_21223_());
            target.m_21153_(20);
            target.m_6469_(new DamageSource(player, player), 2);
            int multiplier = Math.round((20 - target.m_21223_()) / 2);
            multipliers.add(i < 50 ? 0 : multiplier);
            assertTrue(i >= 50 || multiplier == 1);
            assertEquals(multiplier == 1 ? lines : lines + 1, player.actionBar.size());
            if (multiplier > 1) {
                assertEquals(multiplier, Host.numbers(player.actionBar.get(lines)).get(0));
            }
        }
        assertEquals(Set.of(0, 1, 2, 3), multipliers);
    }
}
