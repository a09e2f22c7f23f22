/*
 * Shared base for the whelp kinds. It fixes their combat stats, experience reward, wandering speed
 * and taming chance, and it adds a spawn predicate that thins out natural spawns. Each concrete
 * kind only has to name its taming item.
 */
package com.syverex.firebringer.entity;

import com.syverex.firebringer.BringerConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

/** Abstract base for the whelp kinds; each subclass supplies its own taming item. */
public abstract class WhelpEntity extends CritterEntity {

    protected WhelpEntity(EntityType<? extends WhelpEntity> type, Level level, String name) {
        super(type, level, name, "bite", true, "sit");
        // Set after the super call, so this value wins over any the parent constructor assigns.
        xpReward = 6;
    }

    /**
     * Starts from the standard monster attributes and overrides five of them; 14 health is seven
     * hearts.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected abstract Item tamingItem();

    @Override
    protected double tameChance() {
        // Read from config on every call, so a changed setting applies to existing whelps.
        return BringerConfig.WHELP_TAME_CHANCE.get();
    }

    @Override
    protected Goal strollGoal() {
        // 0.8 scales the 0.30 base speed, so whelps wander at about 0.24.
        return new RandomStrollGoal(this, 0.8);
    }

    /** Natural spawns are gated by a configured chance and capped by the number of whelps nearby
     * (see {@link BringerConfig#WHELP_MAX_NEARBY}); other spawn reasons bypass both. */
    public static boolean checkWhelpSpawnRules(EntityType<? extends WhelpEntity> type, ServerLevelAccessor level,
                                               EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        if (reason == EntitySpawnReason.NATURAL) {
            // nextDouble is in [0, 1), so a chance of 0.25 lets about a quarter of attempts
            // through; 1.0 lets all through and 0 lets none.
            if (random.nextDouble() >= BringerConfig.WHELP_SPAWN_CHANCE.get()) return false;
            // The box is the spawn block grown by 32 on every side, 65 blocks across, and it
            // counts whelps of every kind; with a cap of 4, four whelps already nearby block the
            // spawn.
            if (level.getEntitiesOfClass(WhelpEntity.class, new AABB(pos).inflate(32.0)).size()
                    >= BringerConfig.WHELP_MAX_NEARBY.get()) return false;
        }
        // The standard mob placement check still applies to every spawn reason.
        return Mob.checkMobSpawnRules(type, level, reason, pos, random);
    }
}
