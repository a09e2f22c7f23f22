// Stand-in for Minecraft's CommandSource: where command feedback goes (a player, the server console).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);
}
