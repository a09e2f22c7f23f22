// Stand-in for net.minecraft.world.item.BowItem: draw while arrows are at hand, shoot an Arrow on release.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player.getProjectile(player.getItemInHand(hand)).isEmpty()) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return false;
        ItemStack ammo = player.getProjectile(stack);
        if (ammo.isEmpty()) return false;
        float power = getPowerForTime(getUseDuration(stack, entity) - timeLeft);
        if (power < 0.1F) return false;
        if (!level.isClientSide()) {
            // The arrow is always a plain one, whatever the ammo is. Vanilla builds the arrow from
            // the ammo stack, so spectral or tipped arrows fly as themselves, and it also wears
            // down the bow; this stub does neither.
            Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), stack.copy());
            Vec3 view = player.getViewVector(1.0F);
            arrow.shoot(view.x, view.y, view.z, power * 3.0F, 1.0F);
            level.addFreshEntity(arrow);
        }
        ammo.consume(1, player);
        return true;
    }

    /** Draw power (0..1) after the bow has been pulled for this many ticks. */
    public static float getPowerForTime(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.BOW; }
}
