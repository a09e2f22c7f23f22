/*
 * Drives whelps and critters in a TestWorld through bites, taming, healing, sitting, ranged bolts,
 * flight and owner defence, checking health, effects, attributes and targets after each step. The
 * helpers build the shared setups. bitten provokes a /spawn mob until it bites back. feed and
 * toggleSit right-click with a chosen stack or an empty hand. tamed spawns a pet and tames it in
 * one feeding. Tests that rely on taming first write tameChance through TestWorld.config, and a
 * later config call in the same test changes what the next feeding does.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syverex.firebringer.entity.CinderWhelpEntity;
import com.syverex.firebringer.entity.CritterEntity;
import com.syverex.firebringer.entity.EmberSpriteEntity;
import com.syverex.firebringer.entity.SnowDrakeHatchlingEntity;
import com.syverex.firebringer.entity.TideWhelpEntity;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Whelps and critters bite, tame, heal, sit, shoot, fly and defend their owner. */
class CritterTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /**
     * Ticks one at a time until done holds or max ticks have run, then returns a fresh check so a
     * condition met on the last tick still passes; if done already holds, no tick runs.
     */
    private static boolean until(TestWorld w, BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) w.tick(1);
        return done.getAsBoolean();
    }

    /** A fresh world where the player provoked the mob /spawn put in front of it and got bitten back. */
    private static TestWorld bitten(String mob) {
        TestWorld w = new TestWorld();
        // bitten later takes the first CritterEntity in the world, so this /spawn must be the only
        // critter there.
        w.run("/spawn " + mob);
        w.tick(1);
        w.player.attack(w.all(CritterEntity.class).get(0));
        // The player's health dropping below its maximum is the evidence of a bite; the mob gets
        // up to 100 ticks to retaliate.
        assertTrue(until(w, () -> w.player.getHealth() < w.player.getMaxHealth(), 100), mob + " never bit");
        return w;
    }

    /**
     * Replaces whatever is in the main hand with a fresh stack of count items; callers read the
     * main-hand count afterwards to see whether one was used.
     */
    private static void feed(ServerPlayer player, CritterEntity critter, Item item, int count) {
        player.setItemInHand(HAND, new ItemStack(item, count));
        player.interactOn(critter, HAND);
    }

    /**
     * Fails unless the matching tameChance was set to 1 beforehand, since one feeding must tame.
     */
    private static <T extends CritterEntity> T tamed(TestWorld w, EntityType<T> type, Item food, double x, double y, double z) {
        T pet = w.spawn(type, x, y, z);
        feed(w.player, pet, food, 1);
        assertTrue(pet.isTame());
        return pet;
    }

    /** Standing up a sitting pet: the owner right-clicks it with an empty hand. */
    private static void toggleSit(TestWorld w, CritterEntity pet) {
        // An empty hand keeps the right-click from counting as a feeding.
        w.player.setItemInHand(HAND, ItemStack.EMPTY);
        w.player.interactOn(pet, HAND);
    }

    @Test
    void bitesIgniteSlowAndFreezeAndFrostNeverHurtsTheFrostling() {
        // Each bitten call builds its own world, so one bite's fire or slowness can't leak into
        // the next check.
        assertTrue(bitten("cinder_whelp").player.isOnFire());
        ServerPlayer tide = bitten("tide_whelp").player;
        assertTrue(tide.hasEffect(MobEffects.SLOWNESS));
        assertFalse(tide.isOnFire());
        assertTrue(bitten("magma_beetle").player.isOnFire());

        TestWorld w = bitten("frostling");
        assertTrue(w.player.hasEffect(MobEffects.SLOWNESS));
        assertTrue(w.player.isFullyFrozen());
        CritterEntity frostling = w.all(CritterEntity.class).get(0);
        float health = frostling.getHealth();
        // hurtServer returning false means freeze damage is refused outright.
        assertFalse(frostling.hurtServer(w.level, frostling.damageSources().freeze(), 4.0F));
        // 41 ticks at 300 frozen ticks leave the frostling's health unchanged, so lasting frost
        // doesn't wear it down either.
        frostling.setTicksFrozen(300);
        w.tick(41);
        assertEquals(health, frostling.getHealth());
    }

    @Test
    void feedingAScaleTamesByChanceUsesItEitherWayAndAWhelpWithATargetRefuses() {
        TestWorld.config("{\"whelps\":{\"tameChance\":0}}");
        TestWorld w = new TestWorld();
        Item scale = Firebringer.FIREBRINGER_SCALE.get();
        CinderWhelpEntity wild = w.spawn(Firebringer.CINDER_WHELP.get(), 0.5, 0.0, 2.5);
        // With tameChance 0 the whelp stays wild, yet one scale of the three is still used: 3
        // becomes 2.
        feed(w.player, wild, scale, 3);
        assertFalse(wild.isTame());
        assertEquals(2, w.player.getMainHandItem().getCount());

        // The new chance takes effect on the next feeding; the attack that follows gives the wild
        // whelp the player as its target.
        TestWorld.config("{\"whelps\":{\"tameChance\":1}}");
        w.tick(1);
        w.player.attack(wild);
        w.tick(1);
        assertSame(w.player, wild.getTarget());
        // The two scales still in hand are offered to a whelp with a target; it refuses, stays
        // wild and the count stays at 2.
        w.player.interactOn(wild, HAND);
        assertFalse(wild.isTame());
        assertEquals(2, w.player.getMainHandItem().getCount());

        CinderWhelpEntity pet = w.spawn(Firebringer.CINDER_WHELP.get(), 3.5, 0.0, 0.5);
        // Wild stats are 14 health and 4 attack; once tamed, the whelp has 30 of 30 health and 5
        // attack, uses one scale (2 to 1) and starts out sitting.
        assertEquals(14.0F, pet.getMaxHealth());
        assertEquals(4.0, pet.getAttributeValue(Attributes.ATTACK_DAMAGE));
        w.player.interactOn(pet, HAND);
        assertEquals(1, w.player.getMainHandItem().getCount());
        assertTrue(pet.isTame() && pet.isOwnedBy(w.player) && pet.isOrderedToSit());
        assertEquals(30.0F, pet.getMaxHealth());
        assertEquals(30.0F, pet.getHealth());
        assertEquals(5.0, pet.getAttributeValue(Attributes.ATTACK_DAMAGE));

        // 300 blocks along x, one tick removes the wild whelp while the tamed one stays.
        w.player.snapTo(300.5, 0.0, 0.5, 0.0F, 0.0F);
        w.tick(1);
        assertTrue(wild.isRemoved());
        assertFalse(pet.isRemoved());
    }

    @Test
    void tamedWhelpHealsEightWhenFedHurtAndItsOwnerTogglesSit() {
        TestWorld.config("{\"whelps\":{\"tameChance\":1}}");
        TestWorld w = new TestWorld();
        Item scale = Firebringer.ICEBRINGER_SCALE.get();
        TideWhelpEntity pet = tamed(w, Firebringer.TIDE_WHELP.get(), scale, 0.5, 0.0, 2.5);
        pet.setHealth(10.0F);
        // Health 10 plus the heal of 8 gives 18; one of the two scales is used and the pet keeps
        // sitting.
        feed(w.player, pet, scale, 2);
        assertEquals(18.0F, pet.getHealth());
        assertEquals(1, w.player.getMainHandItem().getCount());
        assertTrue(pet.isOrderedToSit());

        toggleSit(w, pet);
        // Two ticks after each toggle let the sitting pose catch up with the sit order.
        w.tick(2);
        assertFalse(pet.isOrderedToSit() || pet.isInSittingPose());
        toggleSit(w, pet);
        w.tick(2);
        assertTrue(pet.isOrderedToSit() && pet.isInSittingPose());
    }

    @Test
    void tamedEmberSpriteBoltIgnitesAHostileMobButPassesItsOwner() {
        // Critters read their own tameChance from the critters section, apart from the whelps
        // section.
        TestWorld.config("{\"critters\":{\"tameChance\":1}}");
        TestWorld w = new TestWorld();
        EmberSpriteEntity sprite = tamed(w, Firebringer.EMBER_SPRITE.get(), Firebringer.MAGMA_CARAPACE.get(), 0.5, 1.0, -3.5);
        toggleSit(w, sprite);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 0.5, 0.0, 3.0);
        w.tick(1);
        w.player.attack(zombie);
        // Read after the player's own hit, so the 5.0 drop measured when fire first shows is the
        // bolt's damage alone.
        float health = zombie.getHealth();
        assertTrue(until(w, zombie::isOnFire, 80));
        assertEquals(health - 5.0F, zombie.getHealth());
        assertFalse(w.player.isOnFire());
    }

    @Test
    void snowDrakeTakesOffForATargetWellAboveAndLandsBesideOneOnTheFloorBelow() {
        TestWorld w = new TestWorld();
        // A four-high stone column at the origin puts the player at y 4, well above the drake on
        // the floor.
        for (int y = 0; y < 4; y++) w.level.setBlockAndUpdate(new BlockPos(0, y, 0), Blocks.STONE.defaultBlockState());
        w.player.snapTo(0.5, 4.0, 0.5, 0.0F, 0.0F);
        // 500 health keeps the player alive through the drake's attacks during the long waits
        // below.
        w.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(500.0);
        w.player.setHealth(500.0F);
        SnowDrakeHatchlingEntity drake = w.spawn(Firebringer.SNOW_DRAKE_HATCHLING.get(), 0.5, 0.0, 5.5);
        w.tick(1);
        w.player.attack(drake);
        assertTrue(until(w, drake::isFlying, 25));
        assertTrue(until(w, () -> drake.getY() > 3.0, 60));

        // The player drops to the floor 6 blocks out; the drake must stop flying within 300 ticks,
        // end less than 5 blocks away horizontally (squared 25) and touch ground within 60 more.
        w.player.snapTo(6.5, 0.0, 0.5, 0.0F, 0.0F);
        assertTrue(until(w, () -> !drake.isFlying(), 300));
        assertTrue(drake.position().subtract(w.player.position()).horizontalDistanceSqr() < 25.0);
        assertTrue(until(w, drake::onGround, 60));
    }

    @Test
    void tamedCritterAttacksWhatHurtItsOwnerButNeverACreeper() {
        TestWorld.config("{\"whelps\":{\"tameChance\":1}}");
        TestWorld w = new TestWorld();
        CinderWhelpEntity pet = tamed(w, Firebringer.CINDER_WHELP.get(), Firebringer.FIREBRINGER_SCALE.get(), 0.5, 0.0, 2.5);
        toggleSit(w, pet);
        Creeper creeper = w.spawn(EntityType.CREEPER, 3.5, 0.0, 0.5);
        w.tick(1);
        // The cinder whelp's bite ignites, so a creeper left unburnt and a null target after 40
        // ticks show the pet ignored it.
        w.player.attack(creeper);
        w.tick(40);
        assertNull(pet.getTarget());
        assertFalse(creeper.isOnFire());

        Zombie zombie = w.spawn(EntityType.ZOMBIE, -3.5, 0.0, 0.5);
        // The zombie is never hit by the player; once it goes after the owner, the pet targets it
        // and its bite sets it alight within 200 ticks.
        assertTrue(until(w, zombie::isOnFire, 200));
        assertSame(zombie, pet.getTarget());
    }
}
