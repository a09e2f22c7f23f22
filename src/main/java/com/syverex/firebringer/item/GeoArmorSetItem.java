package com.syverex.firebringer.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A piece of a Bringer armor set. The client mixin gives it its GeckoLib renderer over {@link #model()}. */
public class GeoArmorSetItem extends Item {
    private final String model;
    private final String tooltipKey;
    private final ChatFormatting color;

    public GeoArmorSetItem(Properties properties, String model, String tooltipKey, ChatFormatting color) {
        super(properties);
        this.model = model;
        this.tooltipKey = tooltipKey;
        this.color = color;
    }

    /** The GeckoLib model name of the set, e.g. "firebringer_armor". */
    public String model() {
        return model;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable(tooltipKey).withStyle(color));
    }
}
