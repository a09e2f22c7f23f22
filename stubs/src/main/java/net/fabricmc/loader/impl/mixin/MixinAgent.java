// Stand-in for Fabric Loader's mixin bootstrap: the -javaagent that applies the configs fabric.mod.json names.
package net.fabricmc.loader.impl.mixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Boot;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.util.IConsumer;

/**
 * Fabric Loader applies mixins inside its own Knot class loader; this stub instead adds a JVM
 * class file transformer, which sees only classes loaded after premain, never redefinitions, and
 * none whose names start with a SKIP prefix.
 */
public final class MixinAgent {
    static IMixinTransformerFactory factory;
    static IConsumer<Phase> phaseConsumer;
    private static final List<String> SKIP = new ArrayList<>(List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "com/google/", "org/junit/", "org/opentest4j/",
            "org/apiguardian/", "org/apache/maven/", "net/fabricmc/loader/impl/mixin/"));

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (String config : Boot.mixinConfigs()) {
            Mixins.addConfiguration(config);
            String pkg = mixinPackage(config);
            if (pkg != null) SKIP.add(pkg.replace('.', '/') + "/");
        }
        phaseConsumer.accept(Phase.DEFAULT);
        IMixinTransformer transformer = factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || loader == ClassLoader.getPlatformClassLoader() || redefined != null || name == null) return null;
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unmixed: fail the run instead.
                    System.err.println("Mixin transform of " + name + " failed:");
                    t.printStackTrace();
                    Runtime.getRuntime().halt(70);
                    return null;
                }
            }
        });
    }

    private static String mixinPackage(String config) throws Exception {
        try (InputStream in = ClassLoader.getSystemClassLoader().getResourceAsStream(config)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return json.has("package") ? json.get("package").getAsString() : null;
        }
    }
}
