/*
 * Registers a gamemaster-level /spawn command tree with three kinds of subcommands: summoning a
 * mob a few blocks in front of the issuer, giving the issuing player a fixed kit of items, and
 * making the nearest Bringer of a given type perform a named attack. Each leaf calls one of the
 * private summon, gear or attack methods, which return 1 on success and 0 on failure as the
 * command result. Registry lookups and kit stacks are all made inside the execute lambdas, so they
 * happen each time a command runs, not when the tree is built, and each run hands out fresh
 * stacks.
 */
package com.syverex.firebringer.command;

import com.syverex.firebringer.Firebringer;
import com.syverex.firebringer.entity.BringerEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * {@code /spawn} - operator shortcuts for spawning the mod's mobs, handing out gear
 * kits, and making a nearby Bringer perform a named attack.
 */
public final class SpawnCommand {
    /**
     * Holds only static members and is never instantiated.
     */
    private SpawnCommand() {
    }

    /**
     * The permission check sits on the root literal, so it covers every subcommand. Bringers are
     * summoned 6 blocks ahead of the issuer and the smaller mobs 3.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("spawn")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(summonLiteral("firebringer", Firebringer.FIREBRINGER::get, 6))
                .then(summonLiteral("icebringer", Firebringer.ICEBRINGER::get, 6))
                .then(summonLiteral("cinder_whelp", Firebringer.CINDER_WHELP::get, 3))
                .then(summonLiteral("tide_whelp", Firebringer.TIDE_WHELP::get, 3))
                .then(summonLiteral("frostling", Firebringer.FROSTLING::get, 3))
                .then(summonLiteral("snow_drake_hatchling", Firebringer.SNOW_DRAKE_HATCHLING::get, 3))
                .then(summonLiteral("ember_sprite", Firebringer.EMBER_SPRITE::get, 3))
                .then(summonLiteral("magma_beetle", Firebringer.MAGMA_BEETLE::get, 3))
                .then(Commands.literal("critter_gear")
                        .executes(ctx -> gear(ctx.getSource(), "commands.firebringer.gear_critter",
                                new ItemStack(Firebringer.FROST_SWORD.get()),
                                new ItemStack(Firebringer.EMBER_SWORD.get()),
                                new ItemStack(Firebringer.ICE_SHIELD.get()),
                                new ItemStack(Firebringer.MAGMA_SHIELD.get()),
                                new ItemStack(Firebringer.FROST_SHARD.get(), 16),
                                new ItemStack(Firebringer.FROST_FUR.get(), 8),
                                new ItemStack(Firebringer.GLACIER_SCALE.get(), 16),
                                new ItemStack(Firebringer.EMBER_CORE.get(), 8),
                                new ItemStack(Firebringer.FLAME_FRAGMENT.get(), 16),
                                new ItemStack(Firebringer.MAGMA_CARAPACE.get(), 16),
                                new ItemStack(Firebringer.FROSTLING_SPAWN_EGG.get(), 2),
                                new ItemStack(Firebringer.SNOW_DRAKE_HATCHLING_SPAWN_EGG.get(), 2),
                                new ItemStack(Firebringer.EMBER_SPRITE_SPAWN_EGG.get(), 2),
                                new ItemStack(Firebringer.MAGMA_BEETLE_SPAWN_EGG.get(), 2))))
                .then(Commands.literal("firebringer_gear")
                        .executes(ctx -> gear(ctx.getSource(), "commands.firebringer.gear",
                                new ItemStack(Firebringer.FIREBRINGER_HELMET.get()),
                                new ItemStack(Firebringer.FIREBRINGER_CHESTPLATE.get()),
                                new ItemStack(Firebringer.FIREBRINGER_LEGGINGS.get()),
                                new ItemStack(Firebringer.FIREBRINGER_BOOTS.get()),
                                new ItemStack(Firebringer.FIREBRINGER_BLADE.get()),
                                new ItemStack(Firebringer.FIREBRINGER_SCALE.get(), 16),
                                new ItemStack(Firebringer.MOLTEN_CORE.get(), 4),
                                new ItemStack(Firebringer.FIREBRINGER_SPAWN_EGG.get()),
                                new ItemStack(Firebringer.BRINGER_COMPASS.get()))))
                .then(Commands.literal("icebringer_gear")
                        .executes(ctx -> gear(ctx.getSource(), "commands.firebringer.gear_water",
                                new ItemStack(Firebringer.ICEBRINGER_HELMET.get()),
                                new ItemStack(Firebringer.ICEBRINGER_CHESTPLATE.get()),
                                new ItemStack(Firebringer.ICEBRINGER_LEGGINGS.get()),
                                new ItemStack(Firebringer.ICEBRINGER_BOOTS.get()),
                                new ItemStack(Firebringer.ICEBRINGER_BLADE.get()),
                                new ItemStack(Firebringer.ICEBRINGER_SCALE.get(), 16),
                                new ItemStack(Firebringer.FROST_CORE.get(), 4),
                                new ItemStack(Firebringer.ICEBRINGER_SPAWN_EGG.get()),
                                new ItemStack(Firebringer.BRINGER_COMPASS.get()))))
                .then(Commands.literal("whelp_gear")
                        .executes(ctx -> gear(ctx.getSource(), "commands.firebringer.gear_whelp",
                                new ItemStack(Firebringer.EMBER_HELMET.get()),
                                new ItemStack(Firebringer.EMBER_CHESTPLATE.get()),
                                new ItemStack(Firebringer.EMBER_LEGGINGS.get()),
                                new ItemStack(Firebringer.EMBER_BOOTS.get()),
                                new ItemStack(Firebringer.TIDE_HELMET.get()),
                                new ItemStack(Firebringer.TIDE_CHESTPLATE.get()),
                                new ItemStack(Firebringer.TIDE_LEGGINGS.get()),
                                new ItemStack(Firebringer.TIDE_BOOTS.get()),
                                new ItemStack(Firebringer.STEAMBRINGER_BOW.get()),
                                new ItemStack(Items.ARROW, 64),
                                new ItemStack(Firebringer.EMBER_SHARD.get(), 16),
                                new ItemStack(Firebringer.TIDE_SHARD.get(), 16),
                                new ItemStack(Firebringer.BRINGER_COMPASS.get()),
                                new ItemStack(Firebringer.CINDER_WHELP_SPAWN_EGG.get(), 4),
                                new ItemStack(Firebringer.TIDE_WHELP_SPAWN_EGG.get(), 4))))
                .then(attackLiteral("firebringer_attack", new String[]{"claw", "leap", "fire", "dive"},
                        Firebringer.FIREBRINGER::get))
                .then(attackLiteral("icebringer_attack", new String[]{"rake", "beam", "eruption", "maelstrom"},
                        Firebringer.ICEBRINGER::get)));
    }

    /**
     * The type supplier is resolved on each execution; ahead is the horizontal distance in blocks
     * between the source and the spawned mob.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> summonLiteral(String name,
                                                                            Supplier<? extends EntityType<? extends Mob>> type,
                                                                            double ahead) {
        return Commands.literal(name)
                .executes(ctx -> summon(ctx.getSource(), type.get(), ahead));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> attackLiteral(String name, String[] attacks,
                                                                            Supplier<? extends EntityType<? extends BringerEntity>> type) {
        // word() accepts any unquoted word and the attacks array only drives tab completion, so a
        // name outside the list still reaches attack() and it is up to forceAttack to accept or
        // refuse it.
        return Commands.literal(name).then(Commands.argument("attack", StringArgumentType.word())
                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(attacks, b))
                .executes(ctx -> attack(ctx.getSource(), type.get(),
                        StringArgumentType.getString(ctx, "attack"), null))
                // Optional explicit target for the attack.
                .then(Commands.argument("target", EntityArgument.entity())
                        .executes(ctx -> attack(ctx.getSource(), type.get(),
                                StringArgumentType.getString(ctx, "attack"),
                                EntityArgument.getEntity(ctx, "target")))));
    }

    /**
     * Creates one mob of the given type in front of the source and returns 1, or 0 if the type
     * yields no entity.
     */
    private static int summon(CommandSourceStack source, EntityType<? extends Mob> type, double ahead) {
        ServerLevel level = source.getLevel();
        Vec2 rot = source.getRotation();
        // directionFromRotation with pitch 0 gives a horizontal unit vector, so the mob stays at
        // the issuer's height even when they look up or down; e.g. yaw 0 gives (0, 0, 1), so ahead
        // 6 places the mob 6 blocks along +Z.
        Vec3 pos = source.getPosition().add(
                Vec3.directionFromRotation(0, rot.y).scale(ahead));
        Mob mob = type.create(level, EntitySpawnReason.COMMAND);
        if (mob == null) return 0;
        // Adding 180 to the issuer's yaw turns the mob to face back toward the issuer, with pitch
        // level.
        mob.snapTo(pos.x, pos.y, pos.z, rot.y + 180.0F, 0F);
        // Spawn setup runs with the local difficulty at the mob's block before the entity joins
        // the level, with no group data passed in.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
                EntitySpawnReason.COMMAND, null);
        // Adds the mob together with any passengers it carries after finalizeSpawn.
        level.addFreshEntityWithPassengers(mob);
        // The true flag also broadcasts the message to other operators, not just the issuer.
        source.sendSuccess(() -> Component.translatable("commands.firebringer.spawned", type.getDescription()), true);
        return 1;
    }

    /**
     * Finds the nearest Bringer of exactly this type and asks it to perform the named attack,
     * returning 1 on success, or 0 when none is nearby or forceAttack returns false.
     */
    private static int attack(CommandSourceStack source, EntityType<? extends BringerEntity> type,
                              String name, Entity target) {
        Vec3 pos = source.getPosition();
        // inflate(32) on a zero-size box gives a 64-block cube centred on the source; the type
        // test excludes Bringers of other entity types that share the class. forNonCombat with
        // ignoreLineOfSight means walls do not hide a candidate, and with no reference entity the
        // choice rests on distance to pos alone.
        BringerEntity mob = source.getLevel().getNearestEntity(
                source.getLevel().getEntitiesOfClass(BringerEntity.class,
                        new AABB(pos, pos).inflate(32),
                        e -> e.getType() == type),
                TargetingConditions.forNonCombat().ignoreLineOfSight(),
                null, pos.x, pos.y, pos.z);
        if (mob == null) {
            source.sendFailure(Component.translatable("commands.firebringer.none_nearby", type.getDescription()));
            return 0;
        }
        // The issuer is the default fallback target; an explicit living target replaces it
        // and also becomes the mob's target unless the mob is already mid-attack.
        LivingEntity fallback = source.getEntity() instanceof LivingEntity living ? living : null;
        // A target that is the mob itself is ignored, and so is a non-living target; in both cases
        // the issuer, if living, stays the fallback.
        if (target instanceof LivingEntity targetLiving && targetLiving != mob) {
            if (!mob.isAttacking()) {
                mob.setTarget(targetLiving);
            }
            fallback = targetLiving;
        }
        // fallback can still be null here, e.g. when the command runs from the console with no
        // explicit living target.
        if (!mob.forceAttack(name, fallback)) {
            source.sendFailure(Component.translatable("commands.firebringer.attack_failed",
                    type.getDescription(), name));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("commands.firebringer.attack", type.getDescription(), name),
                true);
        return 1;
    }

    /**
     * getPlayerOrException throws when the source is not a player, and Brigadier reports that as
     * the command's error. Stacks are handed out in the order given.
     */
    private static int gear(CommandSourceStack source, String message, ItemStack... stacks)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        for (ItemStack stack : stacks) {
            // Each stack goes to the inventory first; only when add() returns false is it dropped
            // into the world instead.
            if (!player.getInventory().add(stack)) {
                // The stack dropped is the same object add() was given, so it carries whatever
                // count add() left on it.
                player.drop(stack, false, Prediction.SERVER_ONLY);
            }
        }
        // Reported as success even when some stacks had to be dropped instead of stored.
        source.sendSuccess(() -> Component.translatable(message), true);
        return 1;
    }
}
