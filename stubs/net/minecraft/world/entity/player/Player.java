// Stands in for the host: a player, with the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    private final Inventory inventory = new Inventory();
    private final String name;
    public boolean creative;

    public Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /**
     * Creative mode is a plain field here, where Minecraft reads it from the player's game mode.
     */
    public boolean m_7500_() { // isCreative
        return creative;
    }

    public Inventory m_150109_() { // getInventory
        return inventory;
    }

    public void m_5661_(Component message, boolean onActionBar) { // displayClientMessage
        (onActionBar ? actionBar : chat).add(message.getString());
    }
}
