// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permission, and where feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType("A player is required to run this command here");
    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final @Nullable Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
        this.entity = entity;
    }

    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Vec2 getRotation() { return rotation; }
    public @Nullable Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public @Nullable ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    /** Sends the message to the source; when broadcast, also "[name: message]" to the other operators and the console. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        // This stub makes neither check that Minecraft makes: Minecraft drops feedback that a
        // source declines and gates the operator broadcast on the sendCommandFeedback and
        // logAdminCommands game rules.
        Component msg = message.get();
        source.sendSystemMessage(msg);
        if (!broadcastToOps) return;
        Component admin = Component.literal("[" + textName + ": " + msg.getString() + "]").withStyle(ChatFormatting.GRAY);
        for (ServerPlayer p : server.getPlayerList().getPlayers())
            if (p != source && server.getPlayerList().isOp(p)) p.sendSystemMessage(admin);
        if (source != server) server.sendSystemMessage(admin);
    }

    /** Sends the message to the source in red. */
    public void sendFailure(Component message) {
        // Only a MutableComponent turns red here, unlike Minecraft, which wraps any message in a
        // red component.
        source.sendSystemMessage(message instanceof MutableComponent m ? m.withStyle(ChatFormatting.RED) : message);
    }
}
