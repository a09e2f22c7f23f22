package com.syverex.firebringer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The Icebringer's blade: a hit slows (Slowness II) and freezes the struck mob. */
public class IcebringerBladeItem extends Item {
    public IcebringerBladeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.postHurtEnemy(stack, target, attacker);
        ElementalSwordItem.chill(target, 1);
    }
}
