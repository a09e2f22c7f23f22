// Stand-in for Minecraft's ClientLevel: a client-side level with a settable game time.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, 0);
    }

    /** Host: the game time the client believes it is. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
