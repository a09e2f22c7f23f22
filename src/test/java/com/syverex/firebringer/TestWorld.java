/*
 * Builds one fresh server, overworld level and operator player per instance, and gives tests
 * helpers to run commands, tick, add entities and read results. Boot.boot runs in both the
 * constructor and config, so settings can be written before or after a world exists. Tests call
 * config first when the world's setup should see the settings.
 */
package com.syverex.firebringer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Boot;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The mod booted as the loader does, on a fresh stand-in server: a stone floor below Y 0 and one operator. */
final class TestWorld {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestWorld() {
        Boot.boot();
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD, 0);
        player = new ServerPlayer(server, level, "Tester");
        // Permission 4 passes the level-2 check of /spawn; tests lower it to see the refusal.
        player.setPermissionLevel(4);
        // Yaw 0 faces +z, so /spawn places mobs along +z from (0.5, 0, 0.5).
        player.snapTo(0.5, 0.0, 0.5, 0.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(player);
    }

    /** Writes firebringer.json and loads it, so each test states the settings it relies on. */
    static void config(String json) {
        Boot.boot();
        try {
            Files.createDirectories(FabricLoader.getInstance().getConfigDir());
            // The file is replaced whole each call, so keys left out of one call are not kept in
            // the file from an earlier call.
            Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("firebringer.json"), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BringerConfig.load();
    }

    int run(String command) {
        // Runs as the player, so permission, position and facing all come from it; the return
        // value is what tests compare with 0 or 1.
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.snapTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(entity);
        return entity;
    }

    <T extends Entity> List<T> all(Class<T> type) {
        // Matches subclasses too, so all(Mob.class) includes every mod mob.
        return level.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    String lastMessage() {
        List<Component> messages = player.messages;
        // Gives an empty string when the player has no messages.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }
}
