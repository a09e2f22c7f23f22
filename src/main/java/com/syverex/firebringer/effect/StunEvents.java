/*
 * Registers server-side hooks that block combat while the STUNNED effect is active. A stunned
 * living entity cannot deal damage. A stunned player cannot attack entities or blocks, use items,
 * or interact with blocks or entities. Each hook checks the effect when its event fires, so the
 * block ends as soon as the effect expires.
 */
package com.syverex.firebringer.effect;

import com.syverex.firebringer.Firebringer;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Efek Stunned memblokir aksi pemain: menyerang entitas, memukul blok,
 * memakai item, serta interaksi dengan blok dan entitas. Damage dari
 * penyerang yang sedang stun juga dibatalkan.
 */
public final class StunEvents {
    private StunEvents() {}

    /**
     * FAIL cancels the action and skips later listeners. PASS hands control back to other
     * listeners and vanilla handling, so an unstunned player is unaffected.
     */
    private static InteractionResult blocked(Player player) {
        return player.hasEffect(Firebringer.STUNNED)
                ? InteractionResult.FAIL : InteractionResult.PASS;
    }

    public static void register() {
        // Entitas yang sedang stun tidak bisa memberi damage.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // With no causing entity, for example fall damage, this is null. Null fails the
            // instanceof test, so the damage is allowed.
            Entity attacker = source.getEntity();
            return !(attacker instanceof LivingEntity living
                    && living.hasEffect(Firebringer.STUNNED));
        });

        AttackEntityCallback.EVENT.register((player, level, hand, target, hit) -> blocked(player));
        AttackBlockCallback.EVENT.register((player, level, hand, pos, dir) -> blocked(player));
        UseItemCallback.EVENT.register((player, level, hand) -> blocked(player));
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> blocked(player));
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> blocked(player));
    }
}
