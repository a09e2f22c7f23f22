// Stand-in for Minecraft's CommandBuildContext: registry access for command arguments (unused, passed as null).
package net.minecraft.commands;

public interface CommandBuildContext {
}
