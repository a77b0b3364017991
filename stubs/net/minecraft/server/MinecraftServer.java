// Stands in for the host: the server with its overworld, players, commands and tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final Path blocksFile;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    /** The recipes are read when the server is made, like its advancements. */
    private final RecipeManager recipeManager = new RecipeManager();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;
    /** Set by the start, so that each chat line a player receives is printed. */
    public boolean printChat;

    /** The world's data and blocks live under runDir/world. */
    public MinecraftServer(Path runDir) {
        overworld = new ServerLevel(this, runDir.resolve("world").resolve("data"));
        blocksFile = runDir.resolve("world").resolve("blocks.json");
        overworld.loadBlocks(blocksFile);
    }

    /** Registers the commands, then posts ServerStartingEvent. */
    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** Posts ServerStoppingEvent, then saves the world data and blocks. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        overworld.m_8895_().save();
        overworld.saveBlocks(blocksFile);
    }

    /** One tick: START, every level, END, then the queued tasks; a config edited on disk is reloaded. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        List<TickTask> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(TickTask::run);
        ModLoadingContext.get().getConfigs().forEach(ModConfig::reloadIfChanged);
    }

    /** Runs a console command (permission level 4). */
    public int runCommand(String command) {
        return commands.performPrefixedCommand(new CommandSourceStack(overworld, 4, null), command);
    }

    /** Runs a command as the player, with the player's permission level. */
    public int runCommand(ServerPlayer player, String command) {
        return commands.performPrefixedCommand(new CommandSourceStack(player.m_284548_(), player.permissionLevel, player), command);
    }

    public ServerLevel m_129783_() { // overworld
        return overworld;
    }

    public Iterable<ServerLevel> m_129785_() { // getAllLevels
        return List.of(overworld);
    }

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }

    public int m_129921_() { // getTickCount
        return tickCount;
    }

    public void m_6937_(TickTask task) { // tell
        tasks.add(task);
    }

    public ServerAdvancementManager m_129889_() { // getAdvancements
        return advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
