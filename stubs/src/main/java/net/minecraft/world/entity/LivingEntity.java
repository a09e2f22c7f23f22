// Stand-in for net.minecraft.world.entity.LivingEntity: health and damage, effects, equipment, item use, death, travel.
package net.minecraft.world.entity;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.network.syncher.SynchedEntityData;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity implements ItemOwner {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead, jumping;
    public int deathTime;
    public float yBodyRot, yHeadRot;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp, useItemRemaining;
    @Nullable private LivingEntity lastHurtByMob, lastHurtMob;
    private ItemStack useItem = ItemStack.EMPTY;
    @Nullable private InteractionHand usedItemHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT).add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.JUMP_STRENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isFallFlying() { return false; }
    public boolean canBreatheUnderwater() { return false; }
    public boolean isSensitiveToWater() { return false; }
    protected float getWaterSlowDown() { return 0.8F; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }
    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }

    @Override
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        super.snapTo(x, y, z, yRot, xRot);
        yBodyRot = yHeadRot = yRot;
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive() && !target.isInvulnerable() && !target.isSpectator() && !(target instanceof Player p && p.isCreative());
    }

    /** Invulnerability (incl. creative players), fire resistance, Fabric ALLOW_DAMAGE, shield block; then health falls, attacker recorded, die at 0. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // This stub has no armour, enchantment or resistance reduction and no short
        // invulnerability after a hit: in Minecraft these lower or skip repeat damage before
        // health falls, but here the raw amount is always subtracted.
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        if (this instanceof Player p && (p.isCreative() || p.isSpectator()) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        if (isBlocking() && source.getEntity() instanceof LivingEntity attacker && !source.is(DamageTypeTags.BYPASSES_SHIELD)) {
            blockUsingItem(level, attacker, source, amount, true);
            return false;
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        setHealth(health - amount);
        SoundEvent sound = isDeadOrDying() ? getDeathSound() : getHurtSound(source);
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** A blocked hit (the ShieldCounterMixin target). */
    protected void blockUsingItem(ServerLevel level, LivingEntity attacker, DamageSource source, float blockedDamage, boolean stillBlocking) {
        // The only effect here is the entity event, while Minecraft's shield block also knocks the
        // attacker back.
        level.broadcastEntityEvent(this, (byte) 29);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
        if (damage <= 0) return false;
        if (level() instanceof ServerLevel server) hurtServer(server, source, damage);
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        // Only the flag and the death event are set in this stub, while Minecraft's die also drops
        // loot and experience, credits the killer and posts a death message.
        dead = true;
        level().broadcastEntityEvent(this, (byte) 3);
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    @Nullable public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity living ? living : null;
        lastHurtMobTimestamp = tickCount;
    }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffect type = effect.getEffect().value();
        MobEffectInstance old = activeEffects.get(type);
        if (old == null) {
            activeEffects.put(type, effect);
            type.addAttributeModifiers(attributes, effect.getAmplifier());
            return true;
        }
        if (!old.update(effect)) return false;
        type.addAttributeModifiers(attributes, old.getAmplifier());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
    public Collection<MobEffectInstance> getActiveEffects() { return Collections.unmodifiableCollection(activeEffects.values()); }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect.value());
        if (old != null) effect.value().removeAttributeModifiers(attributes);
        return old != null;
    }

    protected void tickEffects(ServerLevel level) {
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) {
            if (!e.tick(level, this) && activeEffects.get(e.getEffect().value()) == e) removeEffect(e.getEffect());
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotOf(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotOf(hand), stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    private static EquipmentSlot slotOf(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedItemHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
        usedItemHand = null;
    }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (usedItemHand == null || getItemInHand(usedItemHand) != useItem) stopUsingItem();
        else if (--useItemRemaining <= 0) stopUsingItem();
    }

    @Nullable public ItemStack getItemBlockingWith() {
        // Blocking counts from the first tick of use in this stub, whereas Minecraft waits for the
        // item's block delay before the block takes hold.
        return isUsingItem() && useItem.has(DataComponents.BLOCKS_ATTACKS) ? useItem : null;
    }

    public boolean isBlocking() { return getItemBlockingWith() != null; }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        return to.distanceTo(from) <= 128.0 && level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getType() == HitResult.Type.MISS;
    }

    @Override
    public void tick() {
        baseTick();
        if (level() instanceof ServerLevel server) tickEffects(server);
        updateUsingItem();
        if (health > getMaxHealth()) health = getMaxHealth();
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (isDeadOrDying() && !isRemoved()) tickDeath();
        if (!isRemoved()) aiStep();
    }

    /** AI (server, alive), jumping, water damage for the water-sensitive, then travel. */
    public void aiStep() {
        if (isDeadOrDying()) jumping = false;
        else if (!level().isClientSide()) serverAiStep();
        if (jumping && (isInWater() || isInLava())) setDeltaMovement(getDeltaMovement().add(0, 0.04, 0));
        else if (jumping && onGround()) jumpFromGround();
        // Only standing in water hurts here, while Minecraft also counts rain for water-sensitive
        // entities.
        if (level() instanceof ServerLevel server && isSensitiveToWater() && isInWater() && tickCount % 10 == 0)
            hurtServer(server, damageSources().drown(), 1.0F);
        travel(Vec3.ZERO);
    }

    protected void serverAiStep() {}

    public float getJumpPower() {
        return getAttribute(Attributes.JUMP_STRENGTH) != null ? (float) getAttributeValue(Attributes.JUMP_STRENGTH) : 0.42F;
    }

    protected void jumpFromGround() {
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x, Math.max(getJumpPower(), d.y), d.z);
    }

    /** Moves by the delta (move controls set it; {@code input} is not used), then gravity and drag:
     * 0.98 vertical and 0.91 x block friction (0.91 in the air) horizontal; in water the slow-down and 1/16 gravity, in lava 0.5 and 1/4. */
    public void travel(Vec3 input) {
        boolean water = isInWater(), fluid = water || isInLava();
        float f = fluid ? (water ? getWaterSlowDown() : 0.5F)
                : onGround() ? level().getBlockState(getBlockPosBelowThatAffectsMyMovement()).getBlock().getFriction() * 0.91F : 0.91F;
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        double dy = isNoGravity() ? d.y : d.y - getDefaultGravity() / (!fluid ? 1.0 : water ? 16.0 : 4.0);
        setDeltaMovement(d.x * f, fluid ? dy * 0.8 : dy * 0.98, d.z * f);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putFloat("Health", health);
        out.putInt("DeathTime", deathTime);
        // Attributes are saved as base values keyed by id, and effects by id with only duration
        // and amplifier, whereas Minecraft saves lists and also keeps attribute modifiers and the
        // effects' ambient, visibility and icon flags.
        ValueOutput attrs = out.child("attributes");
        for (AttributeInstance i : attributes.getInstances())
            i.getAttribute().unwrapKey().ifPresent(k -> attrs.putDouble(k.location().toString(), i.getBaseValue()));
        ValueOutput effects = out.child("active_effects");
        for (MobEffectInstance e : activeEffects.values()) {
            e.getEffect().unwrapKey().ifPresent(k -> {
                ValueOutput o = effects.child(k.location().toString());
                o.putInt("duration", e.getDuration());
                o.putInt("amplifier", e.getAmplifier());
            });
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        in.child("attributes").ifPresent(a -> a.keySet().forEach(k -> BuiltInRegistries.ATTRIBUTE.get(Identifier.parse(k)).ifPresent(h -> {
            AttributeInstance i = getAttribute(h);
            if (i != null) i.setBaseValue(a.getDoubleOr(k, i.getBaseValue()));
        })));
        setHealth(in.getFloatOr("Health", getMaxHealth()));
        deathTime = in.getIntOr("DeathTime", 0);
        in.child("active_effects").ifPresent(c -> c.keySet().forEach(k -> BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(k)).ifPresent(h ->
                c.child(k).ifPresent(e -> addEffect(new MobEffectInstance(h, e.getIntOr("duration", 0), e.getIntOr("amplifier", 0)))))));
    }
}
