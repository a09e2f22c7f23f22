// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap: one entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Map;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances;

    /**
     * Builds every supplied instance up front, where the game's map creates each one lazily on
     * first lookup.
     */
    public AttributeMap(AttributeSupplier supplier) { this.instances = supplier.createInstances(); }

    @Nullable public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute.value()); }
    public Collection<AttributeInstance> getInstances() { return instances.values(); }

    public double getValue(Holder<Attribute> attribute) { return require(attribute).getValue(); }
    public double getBaseValue(Holder<Attribute> attribute) { return require(attribute).getBaseValue(); }

    private AttributeInstance require(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute.value());
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i;
    }
}
