// Stands in for the host: an entity's attribute, its base value and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    public AttributeModifier m_22111_(UUID id) { // getModifier
        return modifiers.get(id);
    }

    public void m_22120_(UUID id) { // removeModifier
        modifiers.remove(id);
    }

    public void m_22125_(AttributeModifier modifier) { // addPermanentModifier
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** The base plus every ADDITION, times (1 + amount) for each MULTIPLY_TOTAL. */
    public double getValue() {
        double value = base;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADDITION) {
                value += modifier.amount();
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1 + modifier.amount();
            }
        }
        // No clamping to the attribute's range here, unlike Minecraft, so a large negative
        // ADDITION can push the value below zero.
        return value;
    }
}
