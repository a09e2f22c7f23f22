package com.syverex.firebringer.item;

import com.syverex.firebringer.Firebringer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A bow whose arrows burst into steam where they hit, through {@link com.syverex.firebringer.mixin.SteamArrowMixin}. */
public class SteambringerBowItem extends BowItem {

    public SteambringerBowItem(Properties properties) {
        super(properties);
    }

    /** Called for every projectile hit. Only an arrow shot from this bow bursts, and only on the server. */
    public static void burst(Projectile projectile, HitResult hit) {
        if (hit.getType() == HitResult.Type.MISS || !(projectile.level() instanceof ServerLevel level)
                || !(projectile instanceof AbstractArrow arrow)) {
            return;
        }
        ItemStack weapon = arrow.getWeaponItem();
        if (weapon == null || !weapon.is(Firebringer.STEAMBRINGER_BOW.get())) {
            return;
        }
        Vec3 at = hit.getLocation();
        level.sendParticles(ParticleTypes.CLOUD, at.x, at.y, at.z, 24, 0.6, 0.4, 0.6, 0.05);
        level.playSound(null, BlockPos.containing(at), SoundEvents.FIRE_EXTINGUISH, SoundSource.NEUTRAL, 1.0f, 1.4f);
    }
}
