// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier: a mob type's attributes and base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    private AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = instances; }

    public static Builder builder() { return new Builder(); }

    /** Fresh instances (base values only) for a new entity. */
    Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> out = new LinkedHashMap<>();
        instances.forEach((a, i) -> out.put(a, new AttributeInstance(i.getAttribute(), i.getBaseValue())));
        return out;
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            instances.put(attribute.value(), new AttributeInstance(attribute, value));
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(instances)); }
    }
}
