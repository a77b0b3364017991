/*
 * Walks the shower state through the handler's static calls on one started server. Start sets a
 * 600-tick timer that a tick lowers by one, stop and resetAll clear it, reset zeroes the wait, and
 * new delay bounds are then used for the next gap.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class MeteorEventHandlerTest {
    @Test
    void thePublicCallsDriveTheShowerState() {
        MinecraftServer server = Host.start();
        MeteorWorldData data = MeteorWorldData.get(server.m_129783_());

        MeteorEventHandler.startMeteorShower();
        assertTrue(MeteorEventHandler.isMeteorShowerActive());
        assertEquals(600, MeteorEventHandler.getMeteorShowerTimer());
        server.tickServer();
        assertEquals(599, MeteorEventHandler.getMeteorShowerTimer());

        MeteorEventHandler.stopMeteorShower();
        assertFalse(MeteorEventHandler.isMeteorShowerActive());
        assertEquals(0, MeteorEventHandler.getMeteorShowerTimer());

        MeteorEventHandler.resetMeteorShowerTimer();
        assertEquals(0, MeteorEventHandler.getNextShowerDelay());

        MeteorEventHandler.setMinShowerDelay(1500);
        MeteorEventHandler.setMaxShowerDelay(1600);
        // A nonzero countdown is set first so the later check proves that resetAll zeroes it.
        data.setNextShowerCountdown(40);
        MeteorEventHandler.startMeteorShower();
        MeteorEventHandler.resetAll();
        assertFalse(data.isMeteorShowerActive());
        assertEquals(0, data.getCurrentShowerTimer());
        assertEquals(0, MeteorEventHandler.getNextShowerDelay());

        // With the countdown at zero, the next tick starts a shower and draws the next gap from the new range.
        server.tickServer();
        assertTrue(MeteorEventHandler.isMeteorShowerActive());
        // The next gap must fall in [1500, 1600): 1500 is allowed and 1600 is not.
        assertTrue(data.getNextShowerCountdown() >= 1500 && data.getNextShowerCountdown() < 1600);
    }
}
