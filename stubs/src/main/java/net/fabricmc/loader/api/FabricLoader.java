// Stand-in for Fabric Loader's FabricLoader: config dir, entrypoints and mods from fabric.mod.json.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Path getConfigDir();

    <T> List<T> getEntrypoints(String key, Class<T> type);

    boolean isModLoaded(String id);
}
