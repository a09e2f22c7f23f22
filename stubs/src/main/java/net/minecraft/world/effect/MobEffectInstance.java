// Stand-in for net.minecraft.world.effect.MobEffectInstance: an effect with duration and amplifier on an entity.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration, amplifier;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    /**
     * The ambient and visible arguments are dropped in this stub, while Minecraft keeps both on
     * the instance.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean showIcon() { return showIcon; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    /** Takes over a stronger, or equally strong and longer, instance of the same effect; true when changed. */
    public boolean update(MobEffectInstance other) {
        boolean longer = !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration);
        // A weaker but longer instance is simply refused here, whereas Minecraft keeps it as a
        // hidden effect that takes over when this one runs out.
        if (other.amplifier < amplifier || other.amplifier == amplifier && !longer) return false;
        duration = other.duration;
        amplifier = other.amplifier;
        showIcon = other.showIcon;
        return true;
    }

    /** Runs the effect's tick hook when due, then counts down; false once the effect has run out. */
    public boolean tick(ServerLevel level, LivingEntity entity) {
        if (!isInfiniteDuration() && duration <= 0) return false;
        if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(level, entity, amplifier)) {
            duration = 0;
            return false;
        }
        if (!isInfiniteDuration()) duration--;
        return isInfiniteDuration() || duration > 0;
    }

    @Override
    public String toString() { return effect.unwrapKey().map(k -> k.location().toString()).orElse("?") + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
