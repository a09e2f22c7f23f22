// Stand-in for net.minecraft.world.effect.MobEffect: an effect with a tick hook and attribute modifiers.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private record Template(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {}

    private final MobEffectCategory category;
    private final List<Template> modifiers = new ArrayList<>();

    /**
     * The color is dropped here, whereas the game stores it and returns it from getColor.
     */
    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    public MobEffectCategory getCategory() { return category; }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Template(attribute, id, amount, operation));
        return this;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** False ends the effect. */
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return true; }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        for (Template t : modifiers) {
            AttributeInstance i = map.getInstance(t.attribute());
            if (i == null) continue;
            i.removeModifier(t.id());
            i.addTransientModifier(new AttributeModifier(t.id(), t.amount() * (amplifier + 1), t.operation()));
        }
    }

    public void removeAttributeModifiers(AttributeMap map) {
        for (Template t : modifiers) {
            AttributeInstance i = map.getInstance(t.attribute());
            if (i != null) i.removeModifier(t.id());
        }
    }
}
