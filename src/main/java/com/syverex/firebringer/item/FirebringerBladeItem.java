/*
 * A blade whose only added effect is to set the struck mob burning for five seconds, after the
 * base item's post-hit handling.
 */
package com.syverex.firebringer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The Firebringer's blade: a hit sets the struck mob alight. */
public class FirebringerBladeItem extends Item {
    public FirebringerBladeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The base post-hit handling runs before the burn is applied.
        super.postHurtEnemy(stack, target, attacker);
        target.igniteForSeconds(5.0f);
    }
}
