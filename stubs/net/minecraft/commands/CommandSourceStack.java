// Stands in for the host: who runs a command: the console or a player.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permissionLevel;
    private final ServerPlayer player;

    /** A player's source when player is set, else the console's (which prints what it is told). */
    public CommandSourceStack(ServerLevel level, int permissionLevel, ServerPlayer player) {
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.player = player;
    }

    public boolean m_6761_(int level) { // hasPermission
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() { // getLevel
        return level;
    }

    public void m_81352_(Component message) { // sendFailure
        tell(message);
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { // sendSuccess
        tell(message.get());
    }

    private void tell(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            System.out.println(message.getString());
        }
    }
}
