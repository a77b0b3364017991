// Stands in for the host: a player's interactions.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    public PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public Level getLevel() {
        return getEntity().m_9236_();
    }

    public BlockPos getPos() {
        return pos;
    }

    /** A right click on a block with the held stack; a cancelled one answers with its result. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private final ItemStack stack;
        private InteractionResult result = InteractionResult.PASS;

        public RightClickBlock(Player player, BlockPos pos, ItemStack stack) {
            super(player, pos);
            this.stack = stack;
        }

        public ItemStack getItemStack() {
            return stack;
        }

        public void setCancellationResult(InteractionResult result) {
            this.result = result;
        }

        public InteractionResult getCancellationResult() {
            return result;
        }
    }
}
