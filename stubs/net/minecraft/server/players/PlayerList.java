// Stands in for the host: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() { // getPlayers
        return players;
    }

    /** The player joins the overworld at the spawn point. */
    public ServerPlayer placeNewPlayer(String name) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.m_6034_(0.5, Level.GROUND, 0.5);
        players.add(player);
        level.m_7967_(player);
        return player;
    }

    /** The dead player's place goes to a new player at the spawn point, who joins the level; then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer dead) {
        players.remove(dead);
        dead.m_146870_();
        ServerPlayer player = placeNewPlayer(dead.m_7755_().getString());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public void m_240416_(Component message, boolean overlay) { // broadcastSystemMessage
        for (ServerPlayer player : players) {
            if (overlay) {
                player.m_5661_(message, true);
            } else {
                player.m_213846_(message);
            }
        }
    }
}
