// Stand-in for Fabric Loader's game start: runs the mods' entrypoints once per JVM.
package net.fabricmc.loader.impl;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Boot {
    private static boolean booted;

    private Boot() {}

    /** Runs every "main" entrypoint, then every "client" one; later calls do nothing. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        FabricLoaderImpl.INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoaderImpl.INSTANCE.getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    /** The mixin config names that the fabric.mod.json files on the class path list. */
    public static List<String> mixinConfigs() {
        return FabricLoaderImpl.INSTANCE.mixinConfigs();
    }
}
