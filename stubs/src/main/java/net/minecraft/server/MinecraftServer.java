// Stand-in for net.minecraft.server.MinecraftServer: levels, players, commands and the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer implements CommandSource {
    /** Host: what the console was sent. */
    public final List<Component> consoleMessages = new ArrayList<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands;
    private int tickCount;

    /** Builds the command dispatcher (which fires the Fabric command registration). */
    public MinecraftServer() { this.commands = new Commands(); }

    public Commands getCommands() { return commands; }

    public PlayerList getPlayerList() { return playerList; }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public @Nullable ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public int getTickCount() { return tickCount; }

    /** One server tick: every level, then END_SERVER_TICK. */
    public void tickServer() {
        // Only END_SERVER_TICK fires here, where Fabric also fires START_SERVER_TICK at the start
        // of each real tick.
        tickCount++;
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** The console's command source (permission level 4). */
    public CommandSourceStack createCommandSourceStack() {
        // The console source sits at the origin, while vanilla puts it at the overworld's spawn
        // point.
        return new CommandSourceStack(this, Vec3.ZERO, new Vec2(0.0F, 0.0F), overworld(), 4, "Server",
                Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Vanilla writes this to the server log, not to standard output, and keeps no list of it.
        System.out.println(message.getString());
        consoleMessages.add(message);
    }
}
