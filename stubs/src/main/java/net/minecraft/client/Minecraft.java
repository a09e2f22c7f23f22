// Stand-in for the Minecraft client: the local player, level, options and the client tick event.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Host: one client tick (the end-of-tick listeners). */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
