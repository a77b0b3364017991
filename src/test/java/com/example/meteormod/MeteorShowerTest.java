/*
 * Runs whole showers on a started server with one player. The first test forces the countdown to
 * zero, then follows the start warning, 600 ticks of meteors and the end, which adds one active
 * event and draws the next gap. The second sets the world data by hand to show a global disable, a
 * held countdown and a final roll with no event left.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.meteormod.entity.MeteorEntity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

class MeteorShowerTest {
    @Test
    void aShowerWarnsDropsMeteorsThenEndsWithAnEvent() {
        MinecraftServer server = Host.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Host.join(server, 0);
        MeteorWorldData data = MeteorWorldData.get(level);
        int eventsBefore = data.getActiveEvents().size();

        // With the wait zeroed, the next tick must start the shower, with one chat line and a horn
        // sound as the first sound the player hears.
        MeteorEventHandler.resetMeteorShowerTimer();
        server.tickServer();
        assertTrue(MeteorEventHandler.isMeteorShowerActive());
        assertEquals(1, player.chat.size());
        assertTrue(SoundEvents.f_215702_.stream().anyMatch(horn -> horn.m_203334_() == player.sounds.get(0)));

        Set<Entity> meteors = new HashSet<>();
        for (int tick = 0; tick < 600; tick++) {
            server.tickServer();
            // The set keeps each meteor once, however many ticks it stays in the level.
            level.entities().stream().filter(MeteorEntity.class::isInstance).forEach(meteors::add);
        }
        // 120 shower meteors, and the normal waves beside them.
        assertTrue(meteors.size() >= 120 && meteors.size() <= 124, "meteors: " + meteors.size());
        assertFalse(MeteorEventHandler.isMeteorShowerActive());
        assertEquals(3, player.chat.size());
        assertEquals(SoundEvents.f_12210_.get(), player.sounds.get(1));
        assertEquals(eventsBefore + 1, data.getActiveEvents().size());
        // Host.start put the lower bound at 2800, so any newly drawn gap is at least that.
        assertTrue(MeteorEventHandler.getNextShowerDelay() >= 2800);
    }

    @Test
    void theShowerStatesAndTheLastRoll() {
        MinecraftServer server = Host.start();
        ServerPlayer player = Host.join(server, 0);
        MeteorWorldData data = MeteorWorldData.get(server.m_129783_());

        // Globally disabled: a running shower stops at once and the countdown waits.
        data.setGloballyDisabled(true);
        MeteorEventHandler.startMeteorShower();
        int countdown = data.getNextShowerCountdown();
        server.tickServer();
        assertFalse(data.isMeteorShowerActive());
        assertEquals(countdown, data.getNextShowerCountdown());
        data.setGloballyDisabled(false);

        // No level allows showers: the countdown holds at 200 until one does.
        data.clearActiveEvents();
        // Two ticks show the countdown held at 200 rather than set once and then counted down.
        Host.tick(server, 2);
        assertEquals(200, data.getNextShowerCountdown());
        data.activateEvent(8);
        server.tickServer();
        assertEquals(199, data.getNextShowerCountdown());

        // The first shower's roll finds no event left: the two "all triggered" lines, nothing activated.
        data.markAllEventsCompleted();
        data.setMeteorShowerActive(true);
        // A timer of 1 makes the very next tick end the shower and roll for an event.
        data.setCurrentShowerTimer(1);
        server.tickServer();
        assertEquals(2, player.chat.size());
        assertEquals(Set.of(8), data.getActiveEvents());
        assertFalse(data.isFirstMeteorShower());
    }
}
