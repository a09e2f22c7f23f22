package com.syverex.firebringer.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * This is the main combat goal. It faces the target, roars once, asks the mob to choose an attack,
 * and otherwise paths closer. While an attack runs, BringerEntity.tickAttack drives the mob.
 */
public class BringerAttackGoal extends Goal {
    private final BringerEntity mob;
    private int repathTicks;
    private int decideTicks;

    public BringerAttackGoal(BringerEntity mob) {
        this.mob = mob;
        // These flags keep lower-priority stroll and look goals from running alongside this one.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The goal stays active while an attack is running, even if the target is lost, so stop()
        // doesn't clear aggression mid-attack.
        return mob.isAttacking() || canUse();
    }

    @Override
    public void start() {
        mob.setAggressive(true);
        this.repathTicks = 0;
        this.decideTicks = 10; // beri jeda kecil sebelum serangan pertama
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        mob.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (mob.isAttacking()) {
            return; // serangan dijalankan BringerEntity.tickAttack
        }
        if (target == null) {
            return;
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        double dist = Math.sqrt(mob.distanceToSqr(target));
        boolean sees = mob.hasLineOfSight(target);

        // Raungan peringatan sekali saat pertama kali melihat pemain.
        if (target instanceof Player && sees && dist < 24.0 && !mob.hasRoared()) {
            // Return here so the roar starts this tick without also choosing an attack.
            mob.startRoar();
            return;
        }

        boolean melee = mob.inMeleeReach(target, 0.0);
        // Saat berada di jangkauan pukulan, serang sesegera mungkin; jika tidak,
        // pilih serangan (jarak jauh atau pendekatan) sewaktu-waktu agar tidak
        // terpaku "hanya lari".
        if (mob.attackCooldown <= 0 && (melee || --decideTicks <= 0)) {
            decideTicks = 15;
            if (mob.chooseAttack(target, dist, melee, sees)) {
                return; // fase serangan aktif menjalankan gerak
            }
        }

        // Terus bergerak mendekat.
        if (--repathTicks <= 0) {
            // The mob re-paths every 6–10 ticks (nextInt(5) gives 0–4), not every tick.
            repathTicks = 6 + mob.getRandom().nextInt(5);
            mob.getNavigation().moveTo(target, 1.3);
        }
    }
}
