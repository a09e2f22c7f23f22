/*
 * Routes every projectile impact through the steam-bow burst handler.
 */
package com.syverex.firebringer.mixin;

import com.syverex.firebringer.item.SteambringerBowItem;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Steam-arrow burst: hands every projectile hit to {@link SteambringerBowItem#burst}. */
@Mixin(Projectile.class)
abstract class SteamArrowMixin {

    /**
     * Runs at HEAD, before the projectile's own hit handling, for projectiles of every kind, not
     * only arrows from that bow.
     */
    @Inject(method = "onHit", at = @At("HEAD"))
    private void firebringer$steamBurst(HitResult hit, CallbackInfo ci) {
        // The same cast exposes this as the Projectile it is mixed into.
        SteambringerBowItem.burst((Projectile) (Object) this, hit);
    }
}
