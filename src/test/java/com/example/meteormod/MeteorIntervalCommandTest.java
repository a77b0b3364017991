/*
 * Drives the meteorinterval command through the server as players with permission level 2 or 0,
 * reading the numbers out of their chat lines. The bare form reports the interval and either the
 * time to the next shower or the rest of a running one. The two-number form stores the bounds in
 * the world data, applies them to the handler and zeroes the countdown.
 */
package com.example.meteormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class MeteorIntervalCommandTest {
    @Test
    void theBareFormReportsTheIntervalAndTheTimeToTheNextShower() {
        MinecraftServer server = Host.start();
        ServerPlayer operator = Host.join(server, 2);
        MeteorEventHandler.minShowerDelay = 2400;
        MeteorEventHandler.maxShowerDelay = 6000;
        MeteorWorldData.get(server.m_129783_()).setNextShowerCountdown(1699);

        assertEquals(1, server.runCommand(operator, "meteorinterval"));

        // The numbers match whole minutes at 1200 ticks each, rounded down: 2400 is 2 and 6000 is
        // 5. Likewise 1699 ticks is 84.95 seconds at 20 ticks a second, shown as 84.
        assertEquals(List.of(2, 5), Host.numbers(operator.chat.get(0)));
        assertEquals(List.of(84), Host.numbers(operator.chat.get(1)));
    }

    @Test
    void theBareFormReportsTheTimeLeftOfARunningShower() {
        MinecraftServer server = Host.start();
        ServerPlayer operator = Host.join(server, 2);
        MeteorEventHandler.startMeteorShower();

        server.runCommand(operator, "meteorinterval");

        // A fresh shower's 600 ticks show as 30 seconds.
        assertEquals(List.of(30), Host.numbers(operator.chat.get(1)));
    }

    @Test
    void settingStoresAppliesReportsAndRestartsTheCountdown() {
        MinecraftServer server = Host.start();
        ServerPlayer operator = Host.join(server, 2);
        MeteorWorldData data = MeteorWorldData.get(server.m_129783_());

        assertEquals(1, server.runCommand(operator, "meteorinterval 1800 4800"));

        assertEquals(1800, data.getCustomMinShowerDelay());
        assertEquals(4800, data.getCustomMaxShowerDelay());
        assertEquals(1800, MeteorEventHandler.minShowerDelay);
        assertEquals(4800, MeteorEventHandler.maxShowerDelay);
        assertEquals(0, data.getNextShowerCountdown());
        // 4800 ticks is 4 minutes and 1800 is 1.5, shown as 1, so minutes are cut down to whole
        // ones.
        assertEquals(List.of(1, 4), Host.numbers(operator.chat.get(0)));
        assertEquals(2, operator.chat.size());
    }

    @Test
    void valuesOutOfRangeOrInTheWrongOrderAreRefused() {
        MinecraftServer server = Host.start();
        ServerPlayer operator = Host.join(server, 2);
        MeteorWorldData data = MeteorWorldData.get(server.m_129783_());
        int countdown = data.getNextShowerCountdown();

        // The first two calls break the 1200 lower or the 48000 upper limit; the third gives a
        // minimum that is not below the maximum.
        assertEquals(0, server.runCommand(operator, "meteorinterval 1199 4800"));
        assertEquals(0, server.runCommand(operator, "meteorinterval 1200 48001"));
        assertEquals(0, server.runCommand(operator, "meteorinterval 4800 4800"));

        // Both range errors give the same message; the order error gives another.
        assertEquals(operator.chat.get(0), operator.chat.get(1));
        assertNotEquals(operator.chat.get(0), operator.chat.get(2));
        assertEquals(-1, data.getCustomMinShowerDelay());
        assertEquals(2800, MeteorEventHandler.minShowerDelay);
        assertEquals(countdown, data.getNextShowerCountdown());
    }

    @Test
    void onlyOperatorsMayUseEitherForm() {
        MinecraftServer server = Host.start();
        ServerPlayer player = Host.join(server, 0);

        assertEquals(0, server.runCommand(player, "meteorinterval"));
        assertEquals(0, server.runCommand(player, "meteorinterval 1800 4800"));

        assertEquals(List.of("Unknown or incomplete command", "Unknown or incomplete command"), player.chat);
        assertEquals(2800, MeteorEventHandler.minShowerDelay);
        // Run without a player, the command succeeds, so the refusals above come from the player's
        // permission level.
        assertEquals(1, server.runCommand("meteorinterval 1800 4800"));
    }
}
