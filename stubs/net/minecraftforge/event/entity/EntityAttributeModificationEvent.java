// Stands in for the host: the call to change entity types' default attributes, which it keeps.
package net.minecraftforge.event.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private static final Map<EntityType<?>, Map<Attribute, Double>> DEFAULTS = new HashMap<>();

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) {
        DEFAULTS.computeIfAbsent(type, key -> new HashMap<>()).put(attribute, value);
    }

    /** The type's base value as the event left it, else the attribute's default. */
    public static double baseValue(EntityType<?> type, Attribute attribute) {
        return DEFAULTS.getOrDefault(type, Map.of()).getOrDefault(attribute, attribute.getDefaultValue());
    }
}
