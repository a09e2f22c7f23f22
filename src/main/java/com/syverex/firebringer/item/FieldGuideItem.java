/*
 * Builds a fixed five-page written book and opens it when the item is used. content() makes the
 * book data separately from the item, and use only asks the player to open the book screen for the
 * stack in the used hand.
 */
package com.syverex.firebringer.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

/** The field guide: a written book about the bringers, their kin and their gear. */
public class FieldGuideItem extends Item {
    /** Pages are translated on the client from "book.firebringer.field_guide.page1" onward. */
    private static final int PAGES = 5;

    public FieldGuideItem(Properties properties) {
        super(properties);
    }

    public static WrittenBookContent content() {
        List<Filterable<Component>> pages = new ArrayList<>();
        // Counts from 1 to PAGES inclusive, giving keys page1 through page5. Raising PAGES needs a
        // matching translation for each new key.
        for (int i = 1; i <= PAGES; i++) {
            pages.add(Filterable.passThrough(Component.translatable("book.firebringer.field_guide.page" + i)));
        }
        // The title is passed through unfiltered, and generation 0 marks the book as an original.
        return new WrittenBookContent(Filterable.passThrough("Bringer Field Guide"), "Syverex", 0, pages, true);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Opens the stack in the hand actually used, so a guide held in the off hand also works.
        player.openItemGui(player.getItemInHand(hand), hand);
        return InteractionResult.SUCCESS;
    }
}
