// Stands in for the host: a set of base attribute values.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = values;
    }

    public static Builder m_22244_() { // builder
        return new Builder();
    }

    public double m_22253_(Attribute attribute) { // getValue
        // An attribute not in the set gives its default here, where Minecraft throws.
        return values.getOrDefault(attribute, attribute.getDefaultValue());
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder m_22268_(Attribute attribute, double value) { // add
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() { // build
            return new AttributeSupplier(new HashMap<>(values));
        }
    }
}
