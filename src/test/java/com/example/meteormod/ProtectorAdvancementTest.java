/*
 * Crafts the protector from eight ingots held in two stacks of 5 and 3, then checks that the
 * ingots are used up, one protector stack appears and only the crafter earns the advancement. A
 * second player gets an ItemCraftedEvent for a plain ingot, posted straight to the Forge bus,
 * which must not grant it.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class ProtectorAdvancementTest {
    @Test
    void craftingAProtectorFromEightIngotsGrantsTheAdvancementAndNothingElseDoes() {
        MinecraftServer server = Host.start();
        Advancement advancement = server.m_129889_().m_136041_(MeteorMod.PROTECTOR_CRAFTED_ADVANCEMENT);
        ServerPlayer crafter = Host.join(server, 0);
        ServerPlayer other = Host.join(server, 0);
        List<ItemStack> items = crafter.m_150109_().items;
        items.set(0, new ItemStack(MeteorMod.METEOR_INGOT.get(), 5));
        // Splitting the eight ingots 5 + 3 checks that the recipe draws from more than one stack.
        items.set(1, new ItemStack(MeteorMod.METEOR_INGOT.get(), 3));

        assertTrue(server.getRecipeManager().craft(crafter, new ResourceLocation(MeteorMod.MODID, "meteor_protector")));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(other, new ItemStack(MeteorMod.METEOR_INGOT.get())));

        assertTrue(items.stream().noneMatch(stack -> stack.m_41720_() == MeteorMod.METEOR_INGOT.get() && !stack.m_41619_()));
        assertEquals(1, items.stream().filter(stack -> stack.m_41720_() == MeteorMod.METEOR_PROTECTOR_ITEM.get()).count());
        assertTrue(crafter.m_8960_().isDone(advancement));
        // The other player crafted an ingot, not a protector, so the advancement stays undone.
        assertFalse(other.m_8960_().isDone(advancement));
    }
}
