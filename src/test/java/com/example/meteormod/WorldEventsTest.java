/*
 * Each test starts its own server through Host, and most turn on a numbered event with
 * MeteorWorldData.activateEvent or Host.startEvent. They then check that event's effect on mobs,
 * players, arrows, explosions or blocks. Many effects are random, so tests either repeat under a
 * loop limit until every expected outcome has appeared, or count thousands of trials and compare
 * them with assertInBand. Some effects run in batches or on a clock, so tests tick the server a
 * set number of times, or up to a game time, before asserting.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.meteormod.config.Config;
import com.example.meteormod.entity.MeteorEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.Test;

class WorldEventsTest {
    @Test
    void everyMonsterTypeHasBaseMaxHealth40() {
        ServerLevel level = Host.start().m_129783_();
        // No event is active here, yet the two monster types already read 40 while the iron golem
        // keeps 20.
        assertEquals(40, EntityType.f_20501_.m_20615_(level).m_21233_());
        assertEquals(40, EntityType.SKELETON.m_20615_(level).m_21233_());
        assertEquals(20, EntityType.IRON_GOLEM.m_20615_(level).m_21233_());
    }

    @Test
    void neutralMobsNearAPlayerTurnOnTheNearestInBatches() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Host.join(server, 0);
        ServerPlayer other = Host.join(server, 0);
        // other stands 40 blocks along x, so the golem at x 30 is 10 blocks from other and 30 from
        // the player.
        other.m_6034_(40.5, 64, 0.5);
        for (int i = 0; i < 26; i++) {
            Host.add(level, EntityType.IRON_GOLEM, i - 13, 64, -10);
        }
        Mob wolf = Host.add(level, EntityType.WOLF, 5, 64, 0);
        Host.add(level, EntityType.POLAR_BEAR, -5, 64, 0);
        Host.add(level, EntityType.f_20531_, 0, 64, 5);
        Mob nearOther = Host.add(level, EntityType.IRON_GOLEM, 30, 64, 0);
        Mob far = Host.add(level, EntityType.IRON_GOLEM, 0, 64, 60);
        Zombie zombie = Host.add(level, EntityType.f_20501_, 3, 64, 3);
        MeteorWorldData.get(level).activateEvent(0);

        server.tickServer();
        // Near the player, 29 mobs qualify: 26 golems, the wolf, the polar bear and the f_20531_
        // mob; after the first tick 25 of them target the player, and the wolf is not yet among
        // them.
        assertEquals(25, level.entities().stream().filter(e -> e instanceof Mob mob && mob.m_5448_() == player).count());
        assertNull(wolf.m_5448_());
        server.tickServer();
        assertEquals(29, level.entities().stream().filter(e -> e instanceof Mob mob && mob.m_5448_() == player).count());
        // The golem at x 30 turns on other, the nearer player, while the golem 60 blocks out and
        // the zombie are left alone.
        assertSame(other, nearOther.m_5448_());
        assertNull(far.m_5448_());
        assertNull(zombie.m_5448_());

        // A mob spawned between full scans joins the queue and is handled within the next batches.
        Mob spawned = EntityType.IRON_GOLEM.m_262496_(level, new BlockPos(2, 64, 2), MobSpawnType.EVENT);
        server.tickServer();
        server.tickServer();
        assertSame(player, spawned.m_5448_());
    }

    @Test
    void hellRiftDropsTenBlazesThenThreeHellMobsPerPlayerEvery400Ticks() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        Host.join(server, 0);
        Set<EntityType<?>> hell = Set.of(EntityType.f_20531_, EntityType.f_20551_, EntityType.f_20468_,
                EntityType.f_20453_, EntityType.f_20511_, EntityType.f_20497_);

        Host.startEvent(server, 1);
        List<Entity> blazes = level.entities().stream().filter(e -> e.m_6095_() == EntityType.f_20551_).toList();
        assertEquals(10, blazes.size());
        // All ten blazes appear at once, each at y 84.
        assertTrue(blazes.stream().allMatch(e -> e.m_20186_() == 84));

        // Runs the game to time 399, one tick before the first 400-tick spawn.
        while (level.m_46467_() < 399) {
            server.tickServer();
            // The normal waves' craters would stand in the way of the spawn checks.
            level.entities().stream().filter(MeteorEntity.class::isInstance).forEach(Entity::m_146870_);
        }
        // Before that spawn, only the ten blazes count as hell mobs.
        assertEquals(10, level.entities().stream().filter(e -> hell.contains(e.m_6095_())).count());
        server.tickServer();
        List<Entity> risen = level.entities().stream().filter(e -> hell.contains(e.m_6095_()) && !blazes.contains(e)).toList();
        assertEquals(3, risen.size());
        // One player gives 3 new mobs, each with |z| at most 20, at y 74, or 89 for f_20453_.
        assertTrue(risen.stream().allMatch(e -> Math.abs(e.m_20189_()) <= 20 && e.m_20186_() == (e.m_6095_() == EntityType.f_20453_ ? 89 : 74)));
    }

    @Test
    void hostileMobsHaveDoubleHealthOnceWhetherAliveAtTheStartOrJoiningLater() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        Host.join(server, 0);
        Zombie before = Host.add(level, EntityType.f_20501_, 3, 64, 3);
        Mob golem = Host.add(level, EntityType.IRON_GOLEM, -3, 64, 3);

        Host.startEvent(server, 2);
        // The zombie alive when the event starts has both maximum and current health doubled from
        // 40 to 80, while the golem keeps 20.
        assertEquals(80, before.m_21233_());
        assertEquals(80, before.m_21223_());
        assertEquals(20, golem.m_21233_());

        Zombie later = Host.add(level, EntityType.f_20501_, 5, 64, 5);
        // Adding the same zombie to the level a second time must leave 80, not double it again to
        // 160.
        level.m_7967_(later);
        assertEquals(80, later.m_21233_());
        assertEquals(80, later.m_21223_());
    }

    @Test
    void playersGetAttackAndHealthBoostsOnJoiningRespawningAndWhenTheEventStarts() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        MeteorWorldData data = MeteorWorldData.get(level);
        ServerPlayer player = Host.join(server, 0);
        Host.startEvent(server, 10);
        assertEquals(40, player.m_21233_());
        // The event doubles maximum health to 40 but leaves current health at 20.
        assertEquals(20, player.m_21223_());

        data.activateEvent(7);
        EntityJoinLevelEvent join = new EntityJoinLevelEvent(player, level);
        MinecraftForge.EVENT_BUS.post(join);
        // Posting the same join twice checks that the boosts are set, not stacked: attack reads 7
        // and maximum health stays 40.
        MinecraftForge.EVENT_BUS.post(join);
        assertEquals(7, player.m_21051_(Attributes.f_22281_).getValue());
        assertEquals(40, player.m_21233_());

        player.m_6469_(new DamageSource(null, null), 100);
        // After damage well above 40 and a respawn, the new player object gets the 40 again.
        ServerPlayer respawned = server.m_6846_().respawn(player);
        assertEquals(40, respawned.m_21233_());

        data.clearActiveEvents();
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(respawned, level));
        // With no event active, a join brings attack back to 2 and maximum health to 20.
        assertEquals(2, respawned.m_21051_(Attributes.f_22281_).getValue());
        assertEquals(20, respawned.m_21233_());
    }

    @Test
    void spawnedMobsGetWeaponsAndArmourInTheirBandsWithTheBestTiersEnchanted() {
        ServerLevel level = levelWith(11);
        // Per tier, best first: its share in percent, the sword, and helmet, chestplate, leggings and boots.
        int[] swordShares = {5, 10, 20, 20, 20, 25};
        int[] armourShares = {5, 15, 25, 20, 20, 15};
        Item[][] tiers = {
            {Items.f_42393_, Items.f_42480_, Items.f_42481_, Items.f_42482_, Items.f_42483_},
            {Items.f_42388_, Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_},
            {Items.f_42383_, Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_},
            {Items.f_42425_, Items.f_42476_, Items.f_42477_, Items.f_42478_, Items.f_42479_},
            {Items.f_42430_, Items.f_42407_, Items.f_42408_, Items.f_42462_, Items.f_42463_},
            {Items.f_42420_, Items.f_42464_, Items.f_42465_, Items.f_42466_, Items.f_42467_}};
        List<EquipmentSlot> slots = List.of(EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
        int[][] counts = new int[2][6];
        // 4000 spawns give counts large enough for the bands: a 5 percent share of about 3400
        // weapons expects 170, allowed to be off by up to 5 × √170 ≈ 65.
        for (int i = 0; i < 4000; i++) {
            Mob mob = EntityType.f_20501_.m_262496_(level, new BlockPos(0, 64, 0), MobSpawnType.EVENT);
            for (int slot = 0; slot < 5; slot++) {
                ItemStack stack = mob.getItemBySlot(slots.get(slot));
                int tier = 0;
                // An empty slot skips the search and stays at tier 0, but it is not counted below.
                while (!stack.m_41619_() && tiers[tier][slot] != stack.m_41720_()) {
                    tier++; // a piece in another slot's column runs off the table
                }
                // Reads the level of f_44987_ on the piece, 0 when it is absent.
                int enchanted = EnchantmentHelper.m_44843_(Enchantments.f_44987_, stack);
                if (!stack.m_41619_()) {
                    counts[slot == 0 ? 0 : 1][tier]++;
                    // Only a best-tier sword has level 2 to 5; any other piece in the two best
                    // tiers has 1 to 3, and lower tiers have none.
                    assertTrue(slot == 0 && tier == 0 ? enchanted >= 2 && enchanted <= 5
                            : tier < 2 ? enchanted >= 1 && enchanted <= 3 : enchanted == 0);
                }
            }
        }
        int weapons = IntStream.of(counts[0]).sum();
        int pieces = IntStream.of(counts[1]).sum();
        // About 85 percent of spawns hold a weapon: 3400 expected, with a band of about ±292.
        assertInBand(0.85 * 4000, weapons);
        for (int tier = 0; tier < 6; tier++) {
            assertInBand(weapons * swordShares[tier] / 100.0, counts[0][tier]);
            assertInBand(pieces * armourShares[tier] / 100.0, counts[1][tier]);
        }
    }

    private static void assertInBand(double expected, long actual) {
        // Allows five standard deviations for a count whose variance is about its mean; for
        // expected 100 the count must lie strictly between 50 and 150.
        assertTrue(Math.abs(actual - expected) < 5 * Math.sqrt(expected), actual + " far from " + expected);
    }

    @Test
    void theDragonsDeathStopsEveryEventAndDisablesShowers() {
        // Event 7 is here so the dragon's death has an active event to stop.
        ServerLevel level = levelWith(7);
        MeteorWorldData data = MeteorWorldData.get(level);
        MeteorEventHandler.startMeteorShower();
        Mob dragon = Host.add(level, EntityType.f_20565_, 0, 80, 0);

        dragon.m_6469_(new DamageSource(null, null), 1000);

        assertFalse(dragon.m_6084_());
        // One death clears every active event, sets the global disable flag and leaves the static
        // delays at 2800 and 9600.
        assertEquals(Set.of(), data.getActiveEvents());
        assertTrue(data.isGloballyDisabled());
        assertEquals(2800, MeteorEventHandler.minShowerDelay);
        assertEquals(9600, MeteorEventHandler.maxShowerDelay);
        // The shower and its countdown only read as over after the next tick.
        level.m_7654_().tickServer();
        assertFalse(MeteorEventHandler.isMeteorShowerActive());
        assertEquals(0, MeteorEventHandler.getNextShowerDelay());
    }

    private static ServerLevel levelWith(int eventId) {
        ServerLevel level = Host.start().m_129783_();
        MeteorWorldData.get(level).activateEvent(eventId);
        return level;
    }

    @Test
    void anEndermansHitStealsAnItemAndCapturesItsTargetUntilApartOrDead() {
        ServerLevel level = levelWith(12);
        MinecraftServer server = level.m_7654_();
        ServerPlayer player = Host.join(server, 0);
        // Every main inventory slot holds 64 ore, so a stolen item shows up as a dropped stack of
        // one.
        player.m_150109_().items.replaceAll(empty -> new ItemStack(MeteorMod.METEOR_ORE_ITEM.get(), 64));
        EnderMan enderman = Host.add(level, EntityType.ENDERMAN, 1.5, 64, 0.5);
        // Hits of 0 damage from the enderman repeat until the player both rides it and some item
        // lies on the ground, failing after 300 hits.
        for (int hits = 0; player.getVehicle() == null || level.entities().stream().noneMatch(ItemEntity.class::isInstance); hits++) {
            assertTrue(hits < 300);
            player.m_6469_(level.m_269111_().m_269333_(enderman), 0);
        }
        assertTrue(level.entities().stream().filter(ItemEntity.class::isInstance)
                .allMatch(item -> ((ItemEntity) item).stack.getCount() == 1 && item.m_20238_(player.m_20182_()) == 0));
        assertSame(enderman, player.getVehicle());
        // f_19620_ at amplifier 254 for 999999 ticks comes with the capture.
        assertTrue(player.getActiveEffects().contains(new MobEffectInstance(MobEffects.f_19620_, 999999, 254)));

        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        // 20 ticks of capture cost 2 health, from 20 to 18.
        assertEquals(18, player.m_21223_());

        List<MobEffectInstance> released = List.of(new MobEffectInstance(MobEffects.f_19597_, 100, 3));
        // Ten blocks away, one tick ends the capture, and the only effect left is f_19597_ for 100
        // ticks at amplifier 3.
        player.m_6034_(10.5, 64, 0.5);
        server.tickServer();
        assertNull(player.getVehicle());
        assertEquals(released, List.copyOf(player.getActiveEffects()));

        for (int hits = 0; player.getVehicle() == null; hits++) {
            assertTrue(hits < 100);
            player.m_6469_(level.m_269111_().m_269333_(enderman), 0);
        }
        // Killing the enderman releases the recaptured player the same way.
        enderman.m_6469_(new DamageSource(null, null), 1000);
        server.tickServer();
        assertNull(player.getVehicle());
        assertEquals(released, List.copyOf(player.getActiveEffects()));
    }

    private static AbstractArrow shoot(ServerLevel level, Entity owner) {
        AbstractArrow arrow = EntityType.f_20548_.m_20615_(level);
        arrow.m_5602_(owner);
        // The 1.5 passed here is the speed the event multiplies by ARROW_SPEED_BOOST, as the test
        // checks on each skeleton arrow.
        arrow.m_6686_(0, 0, 1, 1.5F, 1);
        level.m_7967_(arrow);
        return arrow;
    }

    private static long arrowsOf(ServerLevel level, Entity owner) {
        // Counts the arrows whose owner is the given entity, so a burst shows as more than the one
        // arrow shot.
        return level.entities().stream().filter(e -> e instanceof AbstractArrow arrow && arrow.m_19749_() == owner).count();
    }

    @Test
    void skeletonAndZombieArrowsFlyFasterCarryEffectsAndBurst() {
        ServerLevel level = levelWith(14);
        MinecraftServer server = level.m_7654_();

        Set<Long> zombieBursts = new HashSet<>();
        Set<Long> skeletonBursts = new HashSet<>();
        List<AbstractArrow> arrows = new ArrayList<>();
        boolean cooled = false;
        // New shooters each round, so one shooter's cooldown does not hide the next round's
        // bursts.
        for (int i = 0; i < 150; i++) {
            Zombie zombie = Host.add(level, EntityType.f_20501_, 0, 64, 0);
            Mob skeleton = Host.add(level, EntityType.SKELETON, 0, 64, 0);
            arrows.add(shoot(level, zombie));
            arrows.add(shoot(level, skeleton));
            // Checks the skeleton's arrow, the last one added, right after it joined the level.
            assertEquals(1.5 * Config.ARROW_SPEED_BOOST.get(), arrows.get(arrows.size() - 1).m_20184_().f_82481_, 1e-4);
            server.tickServer();
            // One tick later, the arrows beyond the one shot give the burst size, 0 when there was
            // none.
            zombieBursts.add(arrowsOf(level, zombie) - 1);
            skeletonBursts.add(arrowsOf(level, skeleton) - 1);
            // Runs once, on the first zombie that bursts.
            if (!cooled && arrowsOf(level, zombie) > 1) {
                // Within 20 ticks of its burst, the same shooter fires plain arrows.
                long before = arrowsOf(level, zombie);
                for (int k = 0; k < 15; k++) {
                    shoot(level, zombie);
                }
                server.tickServer();
                // All 15 extra shots arrive one for one, with no burst added.
                assertEquals(before + 15, arrowsOf(level, zombie));
                cooled = true;
            }
        }
        // A zombie either adds no arrows or adds 3 to 5.
        assertEquals(Set.of(0L, 3L, 4L, 5L), zombieBursts);
        // Skeletons also fire the chaos volley of 3 to maxArrowsPerShot + 2 arrows.
        assertTrue(skeletonBursts.stream().allMatch(n -> n == 0 || n >= 3 && n <= Config.MAX_ARROWS_PER_SHOT.get() + 2));
        assertTrue(skeletonBursts.stream().anyMatch(n -> n > 5));

        // At least one of the 300 arrows carries the ArmorIgnore flag.
        assertTrue(arrows.stream().anyMatch(arrow -> arrow.getPersistentData().m_128471_("ArmorIgnore")));
        AbstractArrow poisoned = arrows.stream().filter(arrow -> arrow.getPersistentData().m_128441_("NegativeEffect")).findFirst().orElseThrow();
        Mob target = Host.add(level, EntityType.IRON_GOLEM, 0, 64, 5);
        target.m_6469_(new DamageSource(poisoned, poisoned.m_19749_()), 3);
        // 3 damage on a golem with 20 health leaves 17.
        assertEquals(17, target.m_21223_());
        MobEffectInstance effect = target.getActiveEffects().iterator().next();
        assertTrue(Set.of(MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19597_, MobEffects.f_19613_, MobEffects.f_19610_).contains(effect.effect()));
        // The effect lasts 100 ticks at amplifier 0.
        assertEquals(new MobEffectInstance(effect.effect(), 100, 0), effect);
    }

    /** A creeper's blast as the host sets it off: the creeper goes with it. */
    private static Explosion blast(Creeper creeper, float radius) {
        Explosion explosion = creeper.m_9236_().m_254849_(creeper, creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_(), radius, Level.ExplosionInteraction.NONE);
        creeper.m_146870_();
        return explosion;
    }

    private static Creeper chargedCreeper(ServerLevel level) {
        // Spawns up to 300 creepers and returns the first one for which m_7090_ is true, removing
        // every other so none stays in the level.
        for (int i = 0; i < 300; i++) {
            Creeper creeper = EntityType.f_20558_.m_262496_(level, new BlockPos(0, 64, 0), MobSpawnType.EVENT);
            if (creeper.m_7090_()) {
                return creeper;
            }
            creeper.m_146870_();
        }
        throw new AssertionError("no creeper spawned charged");
    }

    @Test
    void creepersBlastSixTimesStrongerChargedOrSometimesTwiceWithinTheCooldownAndCap() {
        float cap = Config.MAX_EXPLOSION_POWER.get();
        ServerLevel level = levelWith(15);
        Creeper charged = chargedCreeper(level);
        Creeper next = chargedCreeper(level);
        // The charged creeper's radius 3 becomes 18, six times as large.
        assertEquals(18, blast(charged, 3).getRadius());
        // Another creeper's blast in the same level right after is left as it was.
        assertEquals(3, blast(next, 3).getRadius());
        level.m_7654_().tickServer();
        // After a tick, a new creeper stands exactly where the first one blew up.
        assertTrue(level.entities().stream().anyMatch(e -> e instanceof Creeper twin && twin.m_20238_(charged.m_20182_()) == 0));
        // Radius 6 times 6 would be 36, which the cap clamps; a fresh level avoids the cooldown
        // left by the blasts above.
        assertEquals(cap, blast(chargedCreeper(levelWith(15)), 6).getRadius());

        // A plain creeper's blast may be 6 times stronger, then followed by one 10 times stronger.
        Set<Float> firsts = new HashSet<>();
        // Stops once both outcomes have been seen, after at most 60 fresh levels.
        for (int i = 0; i < 60 && firsts.size() < 2; i++) {
            level = levelWith(15);
            float first = blast(Host.add(level, EntityType.f_20558_, 0, 64, 0), 4).getRadius();
            firsts.add(first);
            level.m_7654_().tickServer();
            level.m_7654_().tickServer();
            // A plain blast of 4 either stays 4 with nothing after it, or becomes 24 and is
            // followed within two ticks by one at the cap.
            assertEquals(first == 24 ? List.of(24F, cap) : List.of(4F), level.explosions.stream().map(Explosion::getRadius).toList());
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
            // Relies on new entities being appended to the level's list, so the sublist holds
            // exactly those the death produced.
            List<Entity> born = level.entities().subList(before, level.entities().size());
            splits.add(born.size());
            assertTrue(born.stream().allMatch(e -> e instanceof Zombie twin && twin.m_20238_(zombie.m_20182_()) == 0
                    && twin.m_21223_() == 40));
        }
        assertEquals(Set.of(0, 1, 2), splits);

        int cancelled = 0;
        for (int i = 0; i < 300; i++) {
            // A spawn that returns null counts as cancelled.
            cancelled += EntityType.f_20501_.m_262496_(level, new BlockPos(i, 64, 20), MobSpawnType.EVENT) == null ? 1 : 0;
        }
        assertTrue(cancelled > 0);
        // Each cancelled spawn leaves exactly one giant in its place.
        assertEquals(cancelled, level.entities().stream().filter(Giant.class::isInstance).count());
    }

    @Test
    void zombiesBreakTheBlockInTheirWayOrBuildTowardAHigherTarget() throws InterruptedException {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        // Zombies are gathered when the game time is a multiple of 200, though the handler has run
        // (at 199) within 200 ms; they act in the next batch, once 200 ms have passed.
        while (level.m_46467_() < 198) {
            server.tickServer();
        }
        ServerPlayer low = Host.join(server, 0);
        ServerPlayer high = Host.join(server, 0);
        ServerPlayer walled = Host.join(server, 0);
        low.m_6034_(0.5, 64, 6.5);
        high.m_6034_(30.5, 80, 0.5);
        walled.m_6034_(16.5, 64, 10.5);
        // A two-high f_50375_ wall stands between the zombie at x 10.5 and the walled player at x
        // 16.5, and it must still stand at the end.
        level.m_7731_(new BlockPos(12, 64, 10), Blocks.f_50375_.m_49966_(), 3);
        level.m_7731_(new BlockPos(12, 65, 10), Blocks.f_50375_.m_49966_(), 3);
        Host.add(level, EntityType.f_20501_, 10.5, 64, 10.5).m_6710_(walled);
        // Two f_50069_ blocks stacked at z 2 stand between the zombie at z 0.5 and low at z 6.5;
        // only the lower one should be broken.
        level.m_7731_(new BlockPos(0, 64, 2), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 65, 2), Blocks.f_50069_.m_49966_(), 3);
        Host.add(level, EntityType.f_20501_, 0.5, 64, 0.5).m_6710_(low);
        // This zombie is 10 blocks below its target, so f_50493_ should appear under it at y 69.
        Host.add(level, EntityType.f_20501_, 30.5, 70, 5.5).m_6710_(high);
        MeteorWorldData.get(level).activateEvent(17);

        Host.tick(server, 2);
        // Waits longer than the 200 ms the batch needs after the handler has run.
        Thread.sleep(250);
        server.tickServer();

        assertTrue(level.m_46859_(new BlockPos(0, 64, 2)));
        assertFalse(level.m_46859_(new BlockPos(0, 65, 2)));
        assertSame(Blocks.f_50493_, level.m_8055_(new BlockPos(30, 69, 5)).m_60734_());
        assertSame(Blocks.f_50375_, level.m_8055_(new BlockPos(12, 64, 10)).m_60734_());
    }

    @Test
    void aPlayersHitMayBeADoubleOrTripleCritical() {
        ServerLevel level = levelWith(18);
        ServerPlayer player = Host.join(level.m_7654_(), 0);
        Mob target = Host.add(level, EntityType.IRON_GOLEM, 2, 64, 0);
        Set<Integer> multipliers = new HashSet<>();
        for (int i = 0; i < 400 && multipliers.size() < 3; i++) {
            int lines = player.actionBar.size();
            // Health is reset to 20 before every hit, so the loss over the base 2 gives the
            // multiplier: losing 4 means a double.
            target.m_21153_(20);
            target.m_6469_(new DamageSource(player, player), 2);
            int multiplier = Math.round((20 - target.m_21223_()) / 2);
            multipliers.add(multiplier);
            // A plain hit writes nothing, while a double or triple writes one action-bar line
            // whose first number is the multiplier.
            assertEquals(multiplier == 1 ? lines : lines + 1, player.actionBar.size());
            if (multiplier > 1) {
                assertEquals(multiplier, Host.numbers(player.actionBar.get(lines)).get(0));
            }
        }
        // At most 400 hits are tried until each of 1, 2 and 3 has been seen.
        assertEquals(Set.of(1, 2, 3), multipliers);
    }
}
