package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.Test;

class WorldEventsTest {
    @Test
    void everyMonsterTypeHasBaseMaxHealth40() {
        ServerLevel level = Host.start().m_129783_();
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
        other.m_6034_(40.5, 64, 0.5);
        List<Mob> near = new ArrayList<>(List.of(Host.add(level, EntityType.WOLF, 5, 64, 0),
                Host.add(level, EntityType.POLAR_BEAR, -5, 64, 0), Host.add(level, EntityType.f_20531_, 0, 64, 5)));
        for (int i = 0; i < 26; i++) {
            near.add(Host.add(level, EntityType.IRON_GOLEM, i - 13, 64, -10));
        }
        Mob nearOther = Host.add(level, EntityType.IRON_GOLEM, 30, 64, 0);
        Mob far = Host.add(level, EntityType.IRON_GOLEM, 0, 64, 60);
        Zombie zombie = Host.add(level, EntityType.f_20501_, 3, 64, 3);
        MeteorWorldData.get(level).activateEvent(0);

        server.tickServer();
        assertEquals(25, near.stream().filter(mob -> mob.m_5448_() == player).count());
        server.tickServer();
        assertTrue(near.stream().allMatch(mob -> mob.m_5448_() == player));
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
        assertTrue(blazes.stream().allMatch(e -> e.m_20186_() == 84 && Math.abs(e.m_20185_()) <= 41 && Math.abs(e.m_20189_()) <= 41));

        while (level.m_46467_() < 399) {
            server.tickServer();
        }
        assertEquals(10, level.entities().stream().filter(e -> hell.contains(e.m_6095_())).count());
        server.tickServer();
        List<Entity> risen = level.entities().stream().filter(e -> hell.contains(e.m_6095_()) && !blazes.contains(e)).toList();
        assertEquals(3, risen.size());
        assertTrue(risen.stream().allMatch(e -> Math.abs(e.m_20185_()) <= 21 && Math.abs(e.m_20189_()) <= 21
                && e.m_20186_() == (e.m_6095_() == EntityType.f_20453_ ? 89 : 74)));
    }

    @Test
    void hostileMobsHaveDoubleHealthOnceWhetherAliveAtTheStartOrJoiningLater() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Host.join(server, 0);
        Zombie before = Host.add(level, EntityType.f_20501_, 3, 64, 3);
        Mob golem = Host.add(level, EntityType.IRON_GOLEM, -3, 64, 3);

        Host.startEvent(server, 2);
        assertEquals(80, before.m_21233_());
        assertEquals(80, before.m_21223_());
        assertEquals(20, golem.m_21233_());
        assertEquals(20, player.m_21233_());

        Zombie later = Host.add(level, EntityType.f_20501_, 5, 64, 5);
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
        assertEquals(20, player.m_21223_());
        assertEquals(2, player.m_21051_(Attributes.f_22281_).getValue());

        data.activateEvent(7);
        EntityJoinLevelEvent join = new EntityJoinLevelEvent(player, level);
        MinecraftForge.EVENT_BUS.post(join);
        MinecraftForge.EVENT_BUS.post(join);
        assertEquals(7, player.m_21051_(Attributes.f_22281_).getValue());
        assertEquals(40, player.m_21233_());

        player.m_6469_(new DamageSource(null, null), 100);
        ServerPlayer respawned = server.m_6846_().respawn(player);
        assertEquals(40, respawned.m_21233_());

        data.clearActiveEvents();
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(respawned, level));
        assertEquals(2, respawned.m_21051_(Attributes.f_22281_).getValue());
        assertEquals(20, respawned.m_21233_());
    }

    @Test
    void spawnedMobsGetWeaponsAndArmourInTheirBandsWithTheBestTiersEnchanted() {
        ServerLevel level = Host.start().m_129783_();
        MeteorWorldData.get(level).activateEvent(11);
        // Tiers best first, each band's share in percent, and per tier the helmet, chestplate, leggings and boots.
        List<Item> swords = List.of(Items.f_42393_, Items.f_42388_, Items.f_42383_, Items.f_42425_, Items.f_42430_, Items.f_42420_);
        int[] swordShares = {5, 10, 20, 20, 20, 25};
        Item[][] armour = {
            {Items.f_42480_, Items.f_42481_, Items.f_42482_, Items.f_42483_},
            {Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_},
            {Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_},
            {Items.f_42476_, Items.f_42477_, Items.f_42478_, Items.f_42479_},
            {Items.f_42407_, Items.f_42408_, Items.f_42462_, Items.f_42463_},
            {Items.f_42464_, Items.f_42465_, Items.f_42466_, Items.f_42467_}};
        int[] armourShares = {5, 15, 25, 20, 20, 15};
        List<EquipmentSlot> slots = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
        List<ItemStack> weapons = new ArrayList<>();
        List<int[]> pieces = new ArrayList<>();

        for (int i = 0; i < 4000; i++) {
            Mob mob = EntityType.f_20501_.m_262496_(level, new BlockPos(0, 64, 0), MobSpawnType.EVENT);
            if (!mob.m_21205_().m_41619_()) {
                weapons.add(mob.m_21205_());
            }
            for (int slot = 0; slot < 4; slot++) {
                ItemStack stack = mob.getItemBySlot(slots.get(slot));
                for (int tier = 0; !stack.m_41619_() && tier < 6; tier++) {
                    if (armour[tier][slot] == stack.m_41720_()) {
                        pieces.add(new int[] {tier, EnchantmentHelper.m_44843_(Enchantments.f_44987_, stack)});
                    }
                }
            }
        }
        assertInBand(0.85 * 4000, weapons.size());
        Map<Integer, List<ItemStack>> byTier = weapons.stream().collect(Collectors.groupingBy(w -> swords.indexOf(w.m_41720_())));
        assertFalse(byTier.containsKey(-1));
        for (int tier = 0; tier < 6; tier++) {
            assertInBand(weapons.size() * swordShares[tier] / 100.0, byTier.get(tier).size());
            int min = tier == 0 ? 2 : tier == 1 ? 1 : 0;
            int max = tier == 0 ? 5 : tier == 1 ? 3 : 0;
            assertTrue(byTier.get(tier).stream().map(w -> EnchantmentHelper.m_44843_(Enchantments.f_44987_, w))
                    .allMatch(lvl -> lvl >= min && lvl <= max));
        }
        // Every piece sits in its own slot; the first two tiers carry levels 1 to 3, the others none.
        assertEquals(pieces.size(), slots.stream().mapToLong(slot -> level.entities().stream()
                .filter(e -> e instanceof Mob mob && !mob.getItemBySlot(slot).m_41619_()).count()).sum());
        Map<Integer, Long> armourByTier = pieces.stream().collect(Collectors.groupingBy(p -> p[0], Collectors.counting()));
        for (int tier = 0; tier < 6; tier++) {
            assertInBand(pieces.size() * armourShares[tier] / 100.0, armourByTier.get(tier));
            int t = tier;
            assertTrue(pieces.stream().filter(p -> p[0] == t).allMatch(p -> t < 2 ? p[1] >= 1 && p[1] <= 3 : p[1] == 0));
        }
    }

    private static void assertInBand(double expected, long actual) {
        assertTrue(Math.abs(actual - expected) < 5 * Math.sqrt(expected), actual + " far from " + expected);
    }

    @Test
    void theDragonsDeathStopsEveryEventAndDisablesShowers() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        MeteorWorldData data = MeteorWorldData.get(level);
        data.activateEvent(0);
        data.activateEvent(7);
        MeteorEventHandler.startMeteorShower();
        Mob dragon = Host.add(level, EntityType.f_20565_, 0, 80, 0);

        dragon.m_6469_(new DamageSource(null, null), 1000);

        assertFalse(dragon.m_6084_());
        assertEquals(Set.of(), data.getActiveEvents());
        assertTrue(data.isGloballyDisabled());
        assertEquals(2800, MeteorEventHandler.minShowerDelay);
        assertEquals(9600, MeteorEventHandler.maxShowerDelay);
        server.tickServer();
        assertFalse(MeteorEventHandler.isMeteorShowerActive());
        assertEquals(0, MeteorEventHandler.getNextShowerDelay());
    }
}
