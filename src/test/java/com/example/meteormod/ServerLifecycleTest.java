/*
 * Checks what survives stopping a server and starting another on the same world folder:
 * MeteorWorldData's saved delays, countdown and shower state, and MeteorEventHandler's static
 * delay fields, which a start must refill from that data. The last test shows that stopping also
 * empties MeteorProtectionManager's registry.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ServerLifecycleTest {
    @Test
    void aCustomIntervalSurvivesARestartAndTheCountdownIsDrawnAfresh() {
        Path world = Host.newFolder();
        MinecraftServer first = Host.start(world);
        // Sets the minimum and maximum shower delay to 2400 and 3600 ticks in the first server.
        first.runCommand("meteorinterval 2400 3600");
        first.stop();

        MinecraftServer second = Host.start(world);

        MeteorWorldData data = MeteorWorldData.get(second.m_129783_());
        assertEquals(2400, MeteorEventHandler.minShowerDelay);
        assertEquals(3600, MeteorEventHandler.maxShowerDelay);
        assertEquals(2400, data.getCustomMinShowerDelay());
        // The countdown is drawn anew from the restored range, so any value from 2400 up to but
        // excluding 3600 passes.
        assertTrue(data.getNextShowerCountdown() >= 2400 && data.getNextShowerCountdown() < 3600);
        assertTrue(data.isEventActive(MeteorWorldData.METEOR_SHOWER_EVENT));
    }

    @Test
    void aRunningCountdownOrShowerIsKeptOverARestart() {
        Path world = Host.newFolder();
        MinecraftServer first = Host.start(world);
        MeteorWorldData.get(first.m_129783_()).setNextShowerCountdown(77);
        first.stop();
        assertEquals(77, MeteorWorldData.get(Host.start(world).m_129783_()).getNextShowerCountdown());

        MinecraftServer third = Host.start(world);
        MeteorWorldData data = MeteorWorldData.get(third.m_129783_());
        data.setNextShowerCountdown(0);
        MeteorEventHandler.startMeteorShower();
        third.stop();
        MeteorWorldData restored = MeteorWorldData.get(Host.start(world).m_129783_());
        assertEquals(0, restored.getNextShowerCountdown());
        assertTrue(restored.isMeteorShowerActive());
        // No custom delay was set in this world, so -1 is saved and the static minimum is 2800
        // after the restart.
        assertEquals(-1, restored.getCustomMinShowerDelay());
        assertEquals(2800, MeteorEventHandler.minShowerDelay);
    }

    @Test
    void stoppingEmptiesTheProtectionRegistry() {
        MinecraftServer server = Host.start();
        BlockPos pos = new BlockPos(3, 64, 3);
        // Registered directly, with no block placed, which is enough for the lookup 20 blocks away
        // to pass.
        MeteorProtectionManager.addProtector(server.m_129783_(), pos);
        assertTrue(MeteorProtectionManager.isProtected(server.m_129783_(), pos.m_7918_(20, 0, 0)));

        server.stop();

        // The level object outlives the stop, so these lookups show the registry itself was
        // emptied.
        assertFalse(MeteorProtectionManager.isProtectorActive(server.m_129783_(), pos));
        assertFalse(MeteorProtectionManager.isProtected(server.m_129783_(), pos.m_7918_(20, 0, 0)));
    }
}
