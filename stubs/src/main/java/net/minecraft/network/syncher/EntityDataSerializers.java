// Stand-in for net.minecraft.network.syncher.EntityDataSerializers: the common value types.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /**
     * Empty markers here, while the game's serializers also encode values.
     */
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
