// Stands in for the host: the dedicated server's start (loads the mod, one player joins, console commands from standard input).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    /** args[0] is the run folder (default "run"), args[1] the player's name (default "Player"). */
    public static void main(String[] args) throws Exception {
        // Unlike the game's own start, which parses named options and reads server.properties,
        // this takes only a run folder and a player name, and that player joins at once.
        Path runDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        ModLoader.load(Dist.DEDICATED_SERVER, runDir);
        MinecraftServer server = new MinecraftServer(runDir);
        server.printChat = true;
        server.start();
        server.m_6846_().placeNewPlayer(args.length > 1 ? args[1] : "Player");
        System.out.println("Server started in " + runDir + "; type a command, or stop");
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.tickServer();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            if (!line.isBlank()) {
                synchronized (server) {
                    server.runCommand(line.trim());
                }
            }
        }
        ticker.shutdown();
        ticker.awaitTermination(1, TimeUnit.SECONDS);
        synchronized (server) {
            server.stop();
        }
        System.out.println("Server stopped");
    }
}
