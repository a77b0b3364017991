package com.example.meteormod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Loads the mod once per JVM through the stand-in's loader (its registers and several handlers'
 * maps are static) and starts servers on it; everything printed is kept for the tests to read.
 */
final class Host {
    static final Path GAME_DIR;
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (OUTPUT) {
                    OUTPUT.write(b);
                }
            }
        }, true));
        GAME_DIR = newFolder();
        ModLoader.load(Dist.DEDICATED_SERVER, GAME_DIR);
    }

    private Host() {
    }

    static Path newFolder() {
        try {
            return Files.createTempDirectory("meteormod");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String output() {
        synchronized (OUTPUT) {
            return OUTPUT.toString();
        }
    }

    /** A started server on a new world, with the shower interval at its defaults. */
    static MinecraftServer start() {
        return start(newFolder());
    }

    static MinecraftServer start(Path runDir) {
        MeteorEventHandler.minShowerDelay = 2800;
        MeteorEventHandler.maxShowerDelay = 48000;
        MinecraftServer server = new MinecraftServer(runDir);
        server.start();
        return server;
    }

    static ServerPlayer join(MinecraftServer server, int permissionLevel) {
        ServerPlayer player = server.m_6846_().placeNewPlayer("Player");
        player.permissionLevel = permissionLevel;
        return player;
    }

    /** Ticks the server until the condition holds, failing after max ticks. */
    static void tickUntil(MinecraftServer server, BooleanSupplier condition, int max) {
        for (int tick = 0; !condition.getAsBoolean(); tick++) {
            if (tick == max) {
                throw new AssertionError("not reached in " + max + " ticks");
            }
            server.tickServer();
        }
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
        }
    }

    /** The radius of each explosion the level recorded, smallest first. */
    static List<Float> radii(Level level) {
        return level.explosions.stream().map(Explosion::getRadius).sorted().toList();
    }

    /** An entity of the type at x, y, z, added to the level (EntityJoinLevelEvent, no spawn event). */
    static <T extends Entity> T add(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** Ends the first shower with only this event left to roll, so that the mod starts it (needs a player online). */
    static void startEvent(MinecraftServer server, int eventId) {
        MeteorWorldData data = MeteorWorldData.get(server.m_129783_());
        data.getAvailableEvents().stream().filter(id -> id != eventId).forEach(data::markEventTriggered);
        data.setMeteorShowerActive(true);
        data.setCurrentShowerTimer(1);
        server.tickServer();
    }

    /** The whole numbers in a message, colour codes left out. */
    static List<Integer> numbers(String message) {
        Matcher matcher = Pattern.compile("\\d+").matcher(message.replaceAll("§.", " "));
        return matcher.results().map(result -> Integer.parseInt(result.group())).toList();
    }
}
