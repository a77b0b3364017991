// Stands in for the host: a player on the server, with what it receives.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    /** 0 for a player, 4 for an operator. */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        f_8924_ = server;
    }

    public ServerLevel m_284548_() { // serverLevel
        return (ServerLevel) m_9236_();
    }

    /** A chat line; the server's start prints it. */
    public void m_213846_(Component message) { // sendSystemMessage
        m_5661_(message, false);
        if (f_8924_.printChat) {
            System.out.println("[" + m_7755_().getString() + "] " + message.getString());
        }
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { // playNotifySound
        sounds.add(sound);
    }

    public PlayerAdvancements m_8960_() { // getAdvancements
        return advancements;
    }
}
