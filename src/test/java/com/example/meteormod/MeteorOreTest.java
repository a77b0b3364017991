/*
 * Breaks meteor ore with different held items and checks what drops. Each call to mine starts a
 * fresh server with a level-0 player, so drops from one tool never mix with another's. It
 * re-places the ore before every break and returns the count of each dropped stack, asserting that
 * every stack is the ore item.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

class MeteorOreTest {
    private static final BlockPos POS = new BlockPos(0, 63, 0);

    /** The ore counts dropped by breaking the ore with the tool, once per break. */
    private static List<Integer> mine(ItemStack tool, int times) {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Host.join(server, 0);
        player.m_8061_(EquipmentSlot.MAINHAND, tool);
        for (int i = 0; i < times; i++) {
            // The ore is set again before each break because breaking leaves the spot empty.
            level.m_7731_(POS, MeteorMod.METEOR_ORE.get().m_49966_(), 3);
            player.gameMode.destroyBlock(POS);
        }
        return level.entities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).stack)
                .peek(stack -> assertEquals(MeteorMod.METEOR_ORE_ITEM.get(), stack.m_41720_())).map(ItemStack::getCount).toList();
    }

    @Test
    void aPickaxeGetsOneToOnePlusFortuneOresAndAnythingElseNothing() {
        ItemStack fortune = new ItemStack(new PickaxeItem(Tiers.STONE, new Item.Properties()));
        fortune.enchant(Enchantments.f_44987_, 3);
        Set<Integer> counts = new HashSet<>(mine(fortune, 60));
        // With fortune at level 3, counts run from 1 to 1 + 3 = 4, and 60 breaks must show more
        // than one distinct count, so a constant drop fails.
        assertTrue(counts.size() > 1 && counts.stream().allMatch(count -> count >= 1 && count <= 4), counts.toString());
        assertEquals(List.of(1, 1), mine(new ItemStack(new PickaxeItem(Tiers.WOOD, new Item.Properties())), 2));
        // Any non-pickaxe item and an empty hand drop nothing.
        assertEquals(List.of(), mine(new ItemStack(Items.f_42383_), 2));
        assertEquals(List.of(), mine(ItemStack.EMPTY, 2));
    }
}
