// Stand-in for net.minecraft.world.level.gameevent.GameEvent: named game events (held, not dispatched).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record GameEvent(Identifier id) {
    public static final Holder<GameEvent> EAT = register("eat");

    /**
     * Makes an unregistered holder; the game registers each event in its registry.
     */
    private static Holder<GameEvent> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return new Holder.Reference<>(ResourceKey.create(Registries.GAME_EVENT, id), new GameEvent(id));
    }
}
