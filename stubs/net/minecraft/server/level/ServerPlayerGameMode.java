// Stands in for the host: a player's inputs on blocks (placing, breaking, right-clicking).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** A right click on the block with the held stack; a cancelled RightClickBlock answers with its result. */
    public InteractionResult useItemOn(BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, pos, player.m_21205_());
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /** Places the held block item's block, then posts EntityPlaceEvent; a cancelled placement is undone. */
    public boolean placeBlock(BlockPos pos) {
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof BlockItem item)) {
            return false;
        }
        ServerLevel level = player.m_284548_();
        BlockState old = level.m_8055_(pos);
        BlockState state = item.m_40614_().m_49966_();
        level.m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state))) {
            level.m_7731_(pos, old, 3);
            return false;
        }
        if (!player.m_7500_()) {
            stack.m_41774_(1);
        }
        return true;
    }

    /** BreakEvent, playerWillDestroy, the block removed, then (not in creative) a harvesting tool's drops as item entities. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        Block block = state.m_60734_();
        block.m_5707_(level, pos, state, player);
        boolean harvest = block.canHarvestBlock(state, level, pos, player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (harvest && !player.m_7500_()) {
            LootParams.Builder loot = new LootParams.Builder(level).withParameter(LootContextParams.f_81463_, player.m_21205_());
            for (ItemStack drop : block.m_49635_(state, loot)) {
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
            }
        }
        return true;
    }
}
