/*
 * Boots a fresh world and checks, registry by registry, that the mod's content exists: eight mobs
 * with default attributes, the spike entity, every item, the stunned effect, the roar sound, three
 * lair components, the creative tab and the spawn command. The item check reads Firebringer's
 * public fields by reflection. Each public Supplier field whose generic type names an item must
 * resolve to the registered item whose id is the field name in lower case.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.geckolib.animatable.GeoItem;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

/** The loader stand-in boots the mod from fabric.mod.json with its mixins applied. */
class BootTest {
    @Test
    void bootRegistersEverythingAndAppliesTheMixins() {
        TestWorld world = new TestWorld();
        // These are the living mobs. Each needs a default attribute supplier, or the game cannot
        // create it. The crystal spike is checked only for registration.
        List<String> mobs = List.of("firebringer", "icebringer", "cinder_whelp", "tide_whelp", "frostling",
                "snow_drake_hatchling", "ember_sprite", "magma_beetle");
        for (String mob : mobs) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Firebringer.id(mob));
            assertNotNull(type, mob);
            assertTrue(DefaultAttributes.hasSupplier(type), mob + " has default attributes");
        }
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(Firebringer.id("crystal_spike")));
        for (var field : Firebringer.class.getFields()) {
            // The match works on the generic type name. Supplier<Item> and
            // Supplier<ElementalSwordItem> both contain "Item>", but a Supplier of an EntityType
            // does not.
            if (field.getType() == Supplier.class && field.getGenericType().getTypeName().contains("Item>")) {
                Item item = (Item) ((Supplier<?>) get(field)).get();
                // For example, the field TIDE_BOOTS must hold the item registered as
                // "firebringer:tide_boots".
                assertEquals(item, BuiltInRegistries.ITEM.getValue(Firebringer.id(field.getName().toLowerCase())));
            }
        }
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(Firebringer.id("stunned")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Firebringer.id("entity.firebringer.roar")));
        for (String lair : List.of("lair_scan", "fire_lair", "ice_lair")) {
            assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(Firebringer.id(lair)), lair);
        }
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(Firebringer.id("firebringer")));
        // ClientTest relies on this spawn command to place bosses and start their attacks.
        assertNotNull(world.server.getCommands().getDispatcher().getRoot().getChild("spawn"));
        // GeoArmorSetItemMixin makes every armor piece a GeckoLib item.
        assertInstanceOf(GeoItem.class, Firebringer.TIDE_BOOTS.get());
    }

    private static Object get(java.lang.reflect.Field field) {
        try {
            // null is the receiver because the fields are static.
            return field.get(null);
        } catch (IllegalAccessException e) {
            // An access failure becomes an AssertionError, so it fails the test rather than being
            // declared on it.
            throw new AssertionError(e);
        }
    }
}
