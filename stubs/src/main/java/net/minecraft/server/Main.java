// Stand-in for the dedicated server's main class: the example run (boots the mod, one player, commands from stdin).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.impl.Boot;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        Boot.boot();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD, 0);
        ServerPlayer player = new ServerPlayer(server, level, "Player");
        player.setPermissionLevel(4);
        player.snapTo(0.5, 0.0, 0.5, 0.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(player);
        System.out.println("Joined as " + player.getScoreboardName() + ". Type commands, one per line.");
        print(player);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // A blank line runs no command; the second still passes.
            if (!line.isBlank()) {
                System.out.println("> " + line);
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
            }
            // Each input line runs 20 ticks at once, where a real server ticks 20 times a second
            // on its own clock.
            for (int i = 0; i < 20; i++) server.tickServer();
            print(player);
        }
    }

    /** The player's new messages, then one status line: health, effects and the mod's mobs within 32 blocks. */
    private static void print(ServerPlayer player) {
        for (Component message : player.messages) System.out.println("  " + message.getString());
        for (Component message : player.overlayMessages) System.out.println("  [overlay] " + message.getString());
        player.messages.clear();
        player.overlayMessages.clear();
        List<String> effects = new ArrayList<>();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            effects.add(effect.getEffect().unwrapKey().map(k -> k.location().getPath()).orElse("?") + " " + effect.getDuration());
        }
        List<String> mobs = new ArrayList<>();
        for (Entity entity : player.level().getEntities()) {
            if (!EntityType.getKey(entity.getType()).getNamespace().equals("firebringer") || entity.distanceTo(player) > 32) continue;
            mobs.add(entity instanceof LivingEntity living
                    ? String.format(Locale.ROOT, "%s %.1f", entity.getType().toShortString(), living.getHealth())
                    : entity.getType().toShortString());
        }
        System.out.printf(Locale.ROOT, "[status] health %.1f | effects %s | mobs %s%n", player.getHealth(), effects, mobs);
    }
}
