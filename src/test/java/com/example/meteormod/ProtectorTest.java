/*
 * Drives the meteor protector through a server started by Host, with one joined player whose main
 * hand every helper overwrites before acting. Each test begins with a protector placed at POS. It
 * fuels the protector with held stacks, then reads the block entity's fuel and active flag, the
 * player's action bar and the level's recorded sounds. MeteorProtectionManager is asked both
 * whether a centre is registered as active and whether a position is covered. The world folder
 * outlives a server stop, and the restart test relies on that to reload the fuel.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.meteormod.block.MeteorProtectorBlockEntity;
import com.example.meteormod.entity.MeteorEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProtectorTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    /**
     * JUnit makes a new instance for each test, so each test gets its own folder; restarting on
     * this same folder reloads the saved world.
     */
    private final Path world = Host.newFolder();
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void placeAProtector() {
        // The server must run before the player joins, and the player must exist before place,
        // which acts through the player's hand.
        server = Host.start(world);
        level = server.m_129783_();
        player = Host.join(server, 0);
        place(POS);
    }

    /** The protection registry is the mod's static state; stopping empties it for the other tests. */
    @AfterEach
    void stop() {
        server.stop();
    }

    private void place(BlockPos pos) {
        hold(MeteorMod.METEOR_PROTECTOR_ITEM.get(), 1);
        assertTrue(player.gameMode.placeBlock(pos));
    }

    private ItemStack hold(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        // Setting the slot replaces whatever was held; the same stack is returned so a test can
        // read how many items the interaction took from it.
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    private InteractionResult fuel(BlockPos pos, Item item) {
        hold(item, 1);
        return player.gameMode.useItemOn(pos);
    }

    private MeteorProtectorBlockEntity protector(BlockPos pos) {
        // The cast fails if a different kind of block entity stands at pos.
        return (MeteorProtectorBlockEntity) level.m_7702_(pos);
    }

    @Test
    void fuelIsTakenFromTheHeldStackUpToTheLimit() {
        ItemStack stars = hold(Items.f_42686_, 2);
        // Two are held but only one is taken, since one already brings the fuel to 168000, which
        // the refused coal below shows is the limit.
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItemOn(POS));
        assertEquals(1, stars.getCount());
        assertEquals(168000, protector(POS).getFuel());
        assertTrue(protector(POS).isActive());
        assertTrue(MeteorProtectionManager.isProtectorActive(level, POS));
        // Index 0 is the only line so far, the one written by this fuelling.
        assertEquals(List.of(7), Host.numbers(player.actionBar.get(0)));
        assertEquals(List.of(SoundEvents.f_11736_), level.sounds);

        // Full: refused, the item kept, the "full" lines and the status.
        ItemStack coal = hold(Items.f_42413_, 1);
        assertEquals(InteractionResult.PASS, player.gameMode.useItemOn(POS));
        assertEquals(1, coal.getCount());
        assertEquals(168000, protector(POS).getFuel());
        // One line from the first fuelling plus three from the refusal gives 4.
        assertEquals(4, player.actionBar.size());
        // Not fuel: only the status line, with the fuel.
        assertEquals(InteractionResult.PASS, fuel(POS, MeteorMod.METEOR_INGOT.get()));
        assertEquals(5, player.actionBar.size());
        // The fifth line, index 4, carries the unchanged fuel.
        assertTrue(Host.numbers(player.actionBar.get(4)).contains(168000));

        // The other fuels' amounts.
        BlockPos other = POS.m_7918_(0, 0, 5);
        place(other);
        fuel(other, Items.f_42200_);
        fuel(other, Items.f_42413_);
        fuel(other, Items.f_42414_);
        // The three amounts add up to 8600, so each fuelling adds to the stored fuel rather than
        // replacing it.
        assertEquals(7200 + 800 + 600, protector(other).getFuel());
    }

    @Test
    void anActiveProtectorKeepsMeteorsOffTheBlocksAroundIt() {
        fuel(POS, Items.f_42686_);
        BlockPos inactive = new BlockPos(200, 64, 0);
        place(inactive);
        level.m_7967_(MeteorEntity.create(level, 12.5, 70, 0.5, Blocks.f_50080_.m_49966_(), true, true));
        level.m_7967_(MeteorEntity.create(level, 200.5, 70, 0.5, Blocks.f_50069_.m_49966_(), false, false));
        // 30 ticks let both meteors fall; the first starts 10.5 blocks along x from the fuelled
        // POS, the second beside the unfuelled protector at x 200.
        Host.tick(server, 30);

        // The blast on a protected centre is 1.5 times stronger; no block within reach changed.
        assertEquals(List.of(6f, 27f), Host.radii(level));
        // The box spans x 12 ± 11 and z ± 11 around the first meteor; every block below y 64 must
        // still be f_50069_ and every one from 64 up f_50016_, with POS itself exempt.
        for (int x = 1; x <= 23; x++) {
            for (int y = 55; y <= 66; y++) {
                for (int z = -11; z <= 11; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    assertTrue(pos.equals(POS) || state.m_60713_(y < 64 ? Blocks.f_50069_ : Blocks.f_50016_), pos.toString());
                }
            }
        }
        // An unfuelled protector itself stays, while the ground beside it is cleared.
        assertTrue(level.m_8055_(inactive).m_60713_(MeteorMod.METEOR_PROTECTOR.get()));
        assertTrue(level.m_46859_(new BlockPos(201, 63, 0)));
    }

    @Test
    void theProtectionLookup() {
        fuel(POS, Items.f_42413_);
        // Within 32 blocks, measured squared.
        assertTrue(MeteorProtectionManager.isProtected(level, POS.m_7918_(32, 0, 0)));
        assertFalse(MeteorProtectionManager.isProtected(level, POS.m_7918_(32, 0, 1)));
        // An unfuelled protector answers for itself, even inside another's range.
        BlockPos near = POS.m_7918_(5, 0, 0);
        place(near);
        assertFalse(MeteorProtectionManager.isProtected(level, near));
        // A registered centre whose protector is inactive protects nothing.
        BlockPos far = new BlockPos(300, 64, 0);
        place(far);
        // Placing alone registers the centre as active, yet with no fuel its range covers nothing,
        // so a block 3 away is not protected.
        assertTrue(MeteorProtectionManager.isProtectorActive(level, far));
        assertFalse(MeteorProtectionManager.isProtected(level, far.m_7918_(3, 0, 0)));
        // A cached hit ends as soon as its protector goes.
        BlockPos covered = POS.m_7918_(10, 0, 0);
        // Asking first stores the hit; breaking POS must then clear it rather than leave the
        // cached answer standing.
        assertTrue(MeteorProtectionManager.isProtected(level, covered));
        hold(new PickaxeItem(Tiers.IRON, new Item.Properties()), 1);
        player.gameMode.destroyBlock(POS);
        assertFalse(MeteorProtectionManager.isProtected(level, covered));
    }

    @Test
    void fuelBurnsOneUnitEvery200TicksAndSurvivesARestart() {
        fuel(POS, Items.f_42414_);
        // One tick must not yet burn the fresh fuel down to inactive.
        server.tickServer();
        assertTrue(MeteorProtectionManager.isProtectorActive(level, POS));
        Host.tick(server, 399);
        // After 1 + 399 = 400 ticks two units have burned, so this fuel started at 600.
        assertEquals(598, protector(POS).getFuel());

        server.stop();
        // Same folder, so the fuel and active flag are read back from disk and the registry is
        // filled again without any new placement.
        server = Host.start(world);
        level = server.m_129783_();
        assertEquals(598, protector(POS).getFuel());
        assertTrue(protector(POS).isActive());
        assertTrue(MeteorProtectionManager.isProtectorActive(level, POS));

        // 598 units at 200 ticks each empty the fuel exactly, which turns the protector off and
        // drops it from the registry.
        Host.tick(server, 598 * 200);
        assertEquals(0, protector(POS).getFuel());
        assertFalse(protector(POS).isActive());
        assertFalse(MeteorProtectionManager.isProtectorActive(level, POS));
    }

    @Test
    void onlyADiamondPickaxeOrBetterGetsTheProtectorBack() {
        // Read once here and reused after the block is placed again at POS.
        BlockState state = level.m_8055_(POS);
        fuel(POS, Items.f_42413_);
        hold(new PickaxeItem(Tiers.IRON, new Item.Properties()), 1);
        float ironSpeed = state.m_60734_().m_5880_(state, player, level, POS);
        assertTrue(player.gameMode.destroyBlock(POS));
        // Breaking with too low a tier still succeeds but writes two action-bar lines, unregisters
        // the centre, leaves air and drops nothing.
        assertEquals(2, player.actionBar.size());
        assertFalse(MeteorProtectionManager.isProtectorActive(level, POS));
        assertTrue(level.m_46859_(POS));
        assertTrue(level.entities().stream().noneMatch(ItemEntity.class::isInstance));

        place(POS);
        hold(new PickaxeItem(Tiers.DIAMOND, new Item.Properties()), 1);
        // The speed with the diamond tier is exactly twice the iron one measured before.
        assertEquals(2 * ironSpeed, state.m_60734_().m_5880_(state, player, level, POS));
        assertEquals(MeteorMod.METEOR_PROTECTOR_ITEM.get(), state.m_60734_().getCloneItemStack(state, null, level, POS, player).m_41720_());
        player.gameMode.destroyBlock(POS);
        ItemEntity drop = (ItemEntity) level.entities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        assertEquals(MeteorMod.METEOR_PROTECTOR_ITEM.get(), drop.stack.m_41720_());

        // In creative mode the speed is 1.0 whatever is held, here a non-tool.
        player.creative = true;
        hold(Items.f_42413_, 1);
        assertEquals(1.0F, state.m_60734_().m_5880_(state, player, level, POS));
    }
}
