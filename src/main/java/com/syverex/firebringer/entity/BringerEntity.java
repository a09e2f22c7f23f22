package com.syverex.firebringer.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;
import com.syverex.firebringer.BringerConfig;
import com.syverex.firebringer.Firebringer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Dasar bersama mob Firebringer berbasis GeckoLib: animasi serangan yang
 * disinkronkan ke klien, kerangka serangan, raungan peringatan, lemparan,
 * ledakan tanah dengan retakan, serta urutan kematian.
 *
 * Animasi serangan diputar di klien berdasarkan ID serangan yang disinkronkan,
 * ditambah nomor urut yang naik tiap serangan dimulai, sehingga serangan yang
 * sama berulang tetap diputar dari awal.
 */
public abstract class BringerEntity extends Monster implements GeoEntity {

    // ── ID serangan yang disinkronkan ke klien ──────────────────────────────────
    public static final int NONE = 0;
    /**
     * tickAttack treats this ID as the roar before subclass code runs, so subclass attack IDs must
     * differ from 0 and 4.
     */
    public static final int ROAR = 4;

    // ── Durasi (tick) ───────────────────────────────────────────────────────────
    public static final int ROAR_TICKS = 52;
    public static final int STUN_TICKS = 42;   // panjang efek stun (~2,1 dtk)
    /** Durasi animasi kematian sebelum entitas menghilang (tick). */
    protected static final int DEATH_TICKS = 80;
    /** Saat kolaps menyentuh tanah (tick animasi/deathTime). */
    private static final int DEATH_IMPACT_TICK = 36;
    /** Log AI serangan terperinci di server, aktifkan lewat
     *  -Dfirebringer.debugAi=true. */
    protected static final boolean DEBUG_AI =
            Boolean.getBoolean("firebringer.debugAi");

    // ── Data yang disinkronkan ke klien ─────────────────────────────────────────
    // ID serangan yang sedang berjalan; klien memilih animasi darinya.
    private static final EntityDataAccessor<Integer> DATA_ATTACK = SynchedEntityData.defineId(BringerEntity.class, EntityDataSerializers.INT);
    // Nomor urut yang naik tiap serangan dimulai, agar klien me-reset animasi
    // walau ID serangan sama dengan sebelumnya.
    private static final EntityDataAccessor<Integer> DATA_ATTACK_SEQ = SynchedEntityData.defineId(BringerEntity.class, EntityDataSerializers.INT);
    /**
     * True whenever the mob has any target; the client uses it to choose the run clip over the
     * walk clip.
     */
    private static final EntityDataAccessor<Boolean> DATA_RUNNING = SynchedEntityData.defineId(BringerEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // ── Status per instans ──────────────────────────────────────────────────────
    protected int attackType = NONE;   // ID serangan yang sedang berlangsung (server)
    protected int attackTicks;         // tick yang sudah berjalan dalam serangan ini
    /**
     * Package-private so BringerAttackGoal can read it. It counts down once per server tick and
     * gates every attack choice.
     */
    int attackCooldown;   // jeda sebelum serangan berikutnya
    /**
     * Starting at -1 ensures the first synced number, which is at least 0, counts as new.
     */
    private int seenAttackSeq = -1;    // sisi klien: nomor urut serangan yang sudah diputar
    /**
     * Saved and loaded with the entity, so reloading doesn't trigger a second roar.
     */
    private boolean hasRoared; // raungan peringatan sudah dimainkan

    // ── Retakan tanah ───────────────────────────────────────────────────────────
    private final List<BlockPos> cracks = new ArrayList<>();
    /**
     * Zero means no clear is pending.
     */
    private int crackTicks;

    protected BringerEntity(EntityType<? extends BringerEntity> type, Level level) {
        super(type, level);
        this.xpReward = 60;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ATTACK, NONE);
        builder.define(DATA_RUNNING, false);
        builder.define(DATA_ATTACK_SEQ, 0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority. FloatGoal at 0 keeps the mob swimming even during combat.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new BringerAttackGoal(this)); // serangan utama
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Sasaran: balas penyerang, lalu incar pemain terdekat.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ── Status serangan ─────────────────────────────────────────────────────────

    public boolean isAttacking() {
        // Any ID other than NONE, including ROAR, counts as attacking and suppresses the goal's
        // own movement.
        return this.attackType != NONE;
    }

    public boolean hasRoared() {
        return hasRoared;
    }

    /** Awali raungan peringatan sekali saat incaran pemain pertama terlihat. */
    void startRoar() {
        this.hasRoared = true; // tandai dulu agar tidak terpicu ulang
        startAttack(ROAR);
    }

    /** Mulai serangan {@code attackType}: sinkronkan ID dan nomor urutnya ke
     *  klien, lalu hentikan gerak. */
    protected void startAttack(int attackType) {
        this.attackType = attackType;
        this.attackTicks = 0;
        this.entityData.set(DATA_ATTACK, attackType);
        // Bumping the number even for a repeated ID lets the client restart the same clip. Only
        // inequality is compared, so integer wrap-around is harmless.
        this.entityData.set(DATA_ATTACK_SEQ, this.entityData.get(DATA_ATTACK_SEQ) + 1);
        halt();
        if (DEBUG_AI) {
            Firebringer.LOGGER.info(
                    "[{} AI] #{} serangan {} (target {})",
                    getType().toShortString(), this.getId(), attackType,
                    getTarget() != null ? getTarget().getType().toShortString() : "-");
        }
    }

    /** Hentikan navigasi dan target gerak agar mob diam di tempat. */
    protected void halt() {
        getNavigation().stop();
        getMoveControl().setWantedPosition(this.getX(), this.getY(), this.getZ(), 0); // target gerak = posisi sekarang
    }

    /** Selesaikan serangan saat ini dan pasang jeda minimal {@code cooldown}. */
    protected void finishAttack(int cooldown) {
        this.attackType = NONE;
        this.entityData.set(DATA_ATTACK, NONE);
        // Math.max keeps a longer pending cooldown: with 30 ticks left, finishAttack(10) leaves
        // 30.
        this.attackCooldown = Math.max(this.attackCooldown, cooldown);
    }

    /** Apakah {@code target} berada di jangkauan pukulan. */
    boolean inMeleeReach(LivingEntity target, double extra) {
        // Example: widths 3.0 and 0.6 give 1.5 + 0.3 + 1.8 = 3.6 blocks. The comparison is squared
        // to avoid a square root.
        double range = this.getBbWidth() * 0.5 + target.getBbWidth() * 0.5 + 1.8 + extra;
        return this.distanceToSqr(target) <= range * range;
    }

    // ── Kait serangan per kelas ─────────────────────────────────────────────────

    /** Kelas anak memilih serangan berikutnya saat {@link BringerAttackGoal}
     *  meminta; {@code true} bila sebuah serangan dimulai. */
    abstract boolean chooseAttack(LivingEntity target, double dist, boolean melee, boolean sees);

    /** Paksa serangan bernama {@code attackId} terhadap {@code target};
     *  {@code true} bila serangan dimulai. */
    public abstract boolean forceAttack(String attackId, LivingEntity target);

    /** Jalankan tick serangan khas kelas (selain raungan); {@code alive}
     *  menandai apakah {@code target} masih hidup. */
    protected abstract void tickSpecialAttack(LivingEntity target, boolean alive);

    /** Kurangi cooldown khas kelas. */
    protected abstract void tickCooldowns();

    /** True bila serangan {@code attackType} menggerakkan mob sendiri, sehingga
     *  {@code tickAttack} tidak menghentikannya. */
    protected boolean movesItself(int attackType) {
        return false;
    }

    /** True bila {@code attackType} adalah keadaan tersembunyi: tanpa animasi
     *  serangan dan mob tidak dihadapkan ke target. */
    protected boolean isHiddenState(int attackType) {
        return false;
    }

    // ── Tick serangan (server) ──────────────────────────────────────────────────

    void tickAttack(LivingEntity target) {
        // Incremented first, so the first tick after startAttack sees 1 and the roar thresholds
        // count from there.
        this.attackTicks++;
        boolean alive = target != null && target.isAlive();

        // Diam di tempat kecuali serangan ini bergerak sendiri.
        if (!movesItself(attackType)) halt();
        if (alive && !isHiddenState(attackType)) {
            // Hadapkan badan dan kepala ke target.
            lookAt(target, 30.0F, 30.0F);
            // Body and head are set to the new yaw at once, so the model faces the target without
            // turning gradually.
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.getYRot();
        }

        if (attackType == ROAR) {
            // Raungan: suara di tick 8, ledakan di tick 10.
            if (attackTicks == 8) roarSounds();
            if (attackTicks == 10) roarBlast();
            // Gelombang kejut tiap 2 tick sampai tick 40.
            if (attackTicks > 10 && attackTicks <= 40 && attackTicks % 2 == 0) roarShockwave(attackTicks - 10);
            // At 52 ticks, 12 ticks of tail remain after the last wave; then at least 10 ticks of
            // cooldown follow.
            if (attackTicks >= ROAR_TICKS) finishAttack(10);
            return;
        }

        // Subclasses must call finishAttack themselves, or the mob stays in the attack.
        tickSpecialAttack(target, alive);
    }

    // ── Raungan peringatan khas kelas ───────────────────────────────────────────

    /** Suara raungan khas kelas. */
    protected abstract void roarSounds();

    /** Partikel khas kelas di mulut saat ledakan raungan. */
    protected abstract void roarParticles(ServerLevel level, Vec3 mouth);

    /** Gelombang kejut raungan langkah ke-{@code step}. */
    protected abstract void roarShockwave(int step);

    /**
     * Puncak raungan: bila diaktifkan di konfigurasi, stun semua makhluk hidup
     * yang terlihat dalam 20 blok, lalu munculkan partikel di mulut.
     */
    private void roarBlast() {
        if (!(level() instanceof ServerLevel level)) return;
        boolean stun = BringerConfig.ROAR_STUN.get();
        // The search area is a cube extending 20 blocks on each axis, so corner hits reach farther
        // than 20 blocks. Other Bringers are excluded, and victims must be in line of sight.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(20.0),
                e -> e != this && e.isAlive() && !e.isSpectator() && !(e instanceof BringerEntity)
                        && hasLineOfSight(e))) {
            if (stun) {
                // Arguments: amplifier 0, not ambient, vanilla particles hidden, icon shown.
                // StunnedEffect draws its own particles.
                victim.addEffect(new MobEffectInstance(Firebringer.STUNNED, STUN_TICKS, 0, false, false, true), this);
                // Drops the current path at once; the zeroed speed alone would leave the path in
                // place.
                if (victim instanceof Mob mob) mob.getNavigation().stop();
            }
        }
        Vec3 mouth = mouthPosition().add(0, 0.8, 0);
        level.sendParticles(ParticleTypes.SONIC_BOOM, mouth.x, mouth.y, mouth.z, 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.EXPLOSION, mouth.x, mouth.y, mouth.z, 3, 0.6, 0.4, 0.6, 0);
        roarParticles(level, mouth);
    }

    // ── Titik sumber & area serangan (mengikuti arah hadap) ─────────────────────

    /** Posisi mulut, di depan dan di atas pusat mob, sebagai titik asal efek. */
    public Vec3 mouthPosition() {
        // Pitch 0 keeps the forward vector horizontal, so the mouth follows yaw only.
        Vec3 fwd = Vec3.directionFromRotation(0, this.getYRot());
        return position().add(fwd.scale(mouthForward())).add(0, mouthUp(), 0);
    }

    /** Jarak mulut ke depan dari pusat mob (blok). */
    protected double mouthForward() {
        return 2.7;
    }

    /** Ketinggian mulut dari kaki mob (blok). */
    protected double mouthUp() {
        return 3.4;
    }

    /** Entitas hidup dalam {@code radius} {@code center} (bidang datar), tak termasuk diri. */
    protected List<LivingEntity> victims(Vec3 center, double radius) {
        // The area is a cylinder: an exact horizontal radius with 2.5 blocks of height above and
        // below the center.
        return level().getEntitiesOfClass(LivingEntity.class,
                new AABB(center, center).inflate(radius, 2.5, radius),
                e -> e != this && e.isAlive() && !(e instanceof BringerEntity)
                        && e.position().subtract(center).horizontalDistance() <= radius);
    }

    /** Beri damage serangan mob ke {@code target}; true bila kena. */
    protected boolean strike(Entity target, float damage) {
        if (!(level() instanceof ServerLevel level)) return false;
        // Returns false when the hit is cancelled, including by the StunEvents rule while this mob
        // is stunned.
        return target.hurtServer(level, damageSources().mobAttack(this), damage);
    }

    /** Lempar {@code target} menjauh dari (fromX, fromZ), diskalakan ketahanan
     *  knockback dengan batas bawah dari konfigurasi. */
    protected void fling(LivingEntity target, double horizontal, double vertical, double fromX, double fromZ) {
        // Pemain kreatif dan penonton tidak terlempar.
        if (target instanceof Player p && (p.isCreative() || p.isSpectator())) return;
        double resist = 1.0 - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        // Example: resistance 0.6 gives 0.4. The configured floor raises that minimum, so full
        // resistance (which gives 0) still flings the target.
        double scale = Math.max(BringerConfig.BOSS_KNOCKBACK_FLOOR.get(), resist);
        // Bila target tepat di titik asal, lempar searah hadap mob.
        Vec3 dir = new Vec3(target.getX() - fromX, 0, target.getZ() - fromZ);
        // A squared length of 1.0E-4 means the target is within 0.01 blocks of the origin
        // horizontally.
        if (dir.lengthSqr() < 1.0E-4) dir = Vec3.directionFromRotation(0, this.getYRot());
        dir = dir.normalize().scale(horizontal * scale);
        // Half the current velocity is kept before adding the fling, so repeated flings don't
        // stack to full strength.
        target.setDeltaMovement(target.getDeltaMovement().multiply(0.5, 0.5, 0.5).add(dir.x, vertical * scale, dir.z));
        // Both flags push the new velocity to clients. Players move client-side and would
        // otherwise not be thrown.
        target.needsSync = true;
        target.syncVelocity = true;
    }

    // ── Hantaman tanah (dengan retakan) ─────────────────────────────────────────

    /** Ledakan radial + gelombang partikel lantai. {@code special} menambahkan bentuk khas. */
    protected void groundBurst(Vec3 center, double radius, boolean special) {
        if (!(level() instanceof ServerLevel level)) return;
        BlockPos below = BlockPos.containing(center.x, center.y - 0.5, center.z);
        BlockState state = level().getBlockState(below);
        // Air is swapped for basalt so the particles always have a block texture.
        if (state.isAir()) state = Blocks.BASALT.defaultBlockState();
        BlockParticleOption blockDust = new BlockParticleOption(ParticleTypes.BLOCK, state);
        BlockParticleOption pillar = new BlockParticleOption(ParticleTypes.DUST_PILLAR, state);

        // Cincin partikel terdistribusi melebar dari pusat, menyapu kelilingnya.
        int points = 24;
        for (int i = 0; i < points; i++) {
            double ang = 2 * Math.PI * i / points;
            // Rings start at 1.0 and step by 1.5. A radius of 4 gives r = 1.0, 2.5, 4.0, so 72
            // dust bursts in all. Radii below 1 produce no rings.
            for (double r = 1.0; r <= radius; r += 1.5) {
                double x = center.x + Math.cos(ang) * r;
                double z = center.z + Math.sin(ang) * r;
                level.sendParticles(blockDust, x, center.y + 0.2, z, 3, 0.2, 0.1, 0.2, 0.15);
                if (i % 2 == 0) {
                    level.sendParticles(pillar, x, center.y + 0.1, z, 1, 0.1, 0.0, 0.1, 0);
                }
            }
        }
        level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y + 0.5, center.z, 2, 0.8, 0.2, 0.8, 0);

        if (special) groundBurstExtra(level, center, radius);

        // Cracks are centered on the block under the burst, not the burst point.
        crackGround(below, radius); // retakan tanah di sekitar pusat
    }

    /** Kait untuk efek tambahan khas kelas. Bawaan kosong. */
    protected void groundBurstExtra(ServerLevel level, Vec3 center, double radius) {}

    // ── Retakan tanah ───────────────────────────────────────────────────────────

    /** Retakkan blok padat di sekitar pusat (maks. 48), makin dalam ke tengah.
     *  Hanya visual; dihapus lagi setelah 60 tick. */
    private void crackGround(BlockPos center, double radius) {
        // Cracks from an earlier burst are removed first, so indices restart at base and only the
        // latest set shows.
        clearCracks();
        int r = Mth.ceil(radius);
        // At most 48 cracks fit in the 64-ID slot, so this entity's IDs stay below the next
        // entity's base.
        int base = this.getId() * 64; // ID retakan unik per entitas
        for (int dx = -r; dx <= r && cracks.size() < 48; dx++) {
            for (int dz = -r; dz <= r && cracks.size() < 48; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                // A random 25% of cells are skipped to give a ragged pattern.
                if (d > radius || random.nextFloat() < 0.25F) continue;
                BlockPos pos = center.offset(dx, 0, dz);
                if (level().getBlockState(pos).isAir()) continue;
                // Tahap retak 9 di pusat, turun sampai 2 di tepi.
                int stage = Mth.clamp((int) (9 - (d / radius) * 7), 2, 9);
                level().destroyBlockProgress(base + cracks.size(), pos, stage);
                cracks.add(pos);
            }
        }
        // 60 ticks is about 3 seconds.
        crackTicks = 60; // hapus retakan setelah 60 tick
    }

    /** Hapus semua retakan yang dipasang entitas ini. */
    protected void clearCracks() {
        int base = this.getId() * 64;
        for (int i = 0; i < cracks.size(); i++) {
            // A stage of -1 removes the overlay for that ID.
            level().destroyBlockProgress(base + i, cracks.get(i), -1); // hapus retak
        }
        cracks.clear();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide()) {
            if (attackCooldown > 0) attackCooldown--;
            tickCooldowns();
            // The decrement happens only while positive; reaching exactly 0 triggers the clear
            // once.
            if (crackTicks > 0 && --crackTicks == 0) clearCracks();
            // Attacks stop while dying; tickDeath handles that phase.
            if (isAttacking() && !this.isDeadOrDying()) tickAttack(getTarget());
            this.entityData.set(DATA_RUNNING, getTarget() != null);
        } else if (!this.isInvisible() && random.nextInt(4) == 0) {
            ambientParticles();
        }
    }

    /** Partikel ambien khas kelas di sisi klien. */
    protected abstract void ambientParticles();

    // ── Kekebalan & jatuh ───────────────────────────────────────────────────────

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Kebal tercekik di dalam dinding dan terdesak.
        if (source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CRAMMING)) return true;
        return super.isInvulnerableTo(level, source);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false; // tidak menerima damage jatuh
    }

    // ── Penyimpanan ─────────────────────────────────────────────────────────────

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("HasRoared", hasRoared);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Saves without the key load as not yet roared.
        hasRoared = tag.getBooleanOr("HasRoared", false);
    }

    // ── Urutan kematian ─────────────────────────────────────────────────────────

    @Override
    public void die(DamageSource source) {
        // Cracks are cleared here so they don't outlast the body.
        clearCracks();
        super.die(source);
    }

    /**
     * Animasi kematian ({@code deathTime} dalam tick): hantaman tanah di
     * {@link #DEATH_IMPACT_TICK}, efek khas kelas tiap tick, lalu ledakan akhir
     * dan entitas dihapus di {@link #DEATH_TICKS}.
     */
    protected void tickDeath() {
        this.deathTime++;
        if (!(level() instanceof ServerLevel s)) return;
        if (deathTime == DEATH_IMPACT_TICK) collapseImpact(s);
        deathEffects(s, deathTime);
        // !isRemoved guards against running the finale twice.
        if (deathTime >= DEATH_TICKS && !this.isRemoved()) {
            deathFinale(s);
            level().broadcastEntityEvent(this, (byte) 60); // partikel asap kematian
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    /** Saat badan menyentuh tanah: serpihan blok dan suara jatuh berat. */
    private void collapseImpact(ServerLevel s) {
        BlockState bs = level().getBlockState(blockPosition().below());
        if (!bs.isAir()) {
            s.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, bs),
                    getX(), getY() + 0.1, getZ(), 70, 2.0, 0.1, 2.0, 0.15);
        }
        this.playSound(SoundEvents.GENERIC_BIG_FALL, 2.5F, 0.55F);
        this.playSound(SoundEvents.RAVAGER_STEP, 2.0F, 0.5F);
    }

    /** Efek kematian khas kelas pada tick {@code deathTicks}. */
    protected abstract void deathEffects(ServerLevel s, int deathTicks);

    /** Ledakan akhir saat mob menghilang. */
    protected abstract void deathFinale(ServerLevel s);

    /** Tidak memilih tempat jalan tertentu saat berkeliaran. */
    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        return 0;
    }

    /** Suara lebih keras dari mob biasa. */
    @Override
    protected float getSoundVolume() {
        return 2.0F;
    }

    // ── Animasi khas kelas ──────────────────────────────────────────────────────

    protected abstract RawAnimation idleAnimation();
    protected abstract RawAnimation walkAnimation();
    protected abstract RawAnimation runAnimation();
    protected abstract RawAnimation deathAnimation();
    /** Klip animasi untuk serangan {@code attackType}. */
    protected abstract RawAnimation attackAnimation(int attackType);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Pengendali 1: gerak dan mati.
        controllers.add(new AnimationController<>("movement", 8, state -> {
            if (this.isDeadOrDying()) return state.setAndContinue(deathAnimation());
            // During an attack the movement controller holds idle, so walk and run clips don't mix
            // into the attack clip.
            if (this.entityData.get(DATA_ATTACK) != NONE) return state.setAndContinue(idleAnimation());
            if (state.isMoving()) {
                return state.setAndContinue(this.entityData.get(DATA_RUNNING) ? runAnimation() : walkAnimation());
            }
            return state.setAndContinue(idleAnimation());
        }));

        // Pengendali 2: serangan, mengikuti ID serangan yang disinkronkan.
        // Tiap nomor urut baru me-reset pengendali agar klip diputar dari awal.
        controllers.add(new AnimationController<>("attack", 2, state -> {
            int attackType = this.entityData.get(DATA_ATTACK);
            // Hidden states and dying stop the attack controller, so no attack clip plays.
            if (attackType == NONE || isHiddenState(attackType) || this.isDeadOrDying()) return PlayState.STOP;
            int seq = this.entityData.get(DATA_ATTACK_SEQ);
            if (seq != seenAttackSeq) {
                seenAttackSeq = seq;
                // Resetting on a new sequence number restarts the clip even when the attack ID is
                // unchanged.
                state.controller().reset();
            }
            return state.setAndContinue(attackAnimation(attackType));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
