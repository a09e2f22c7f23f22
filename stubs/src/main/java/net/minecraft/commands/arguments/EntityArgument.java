// Stand-in for Minecraft's EntityArgument: one entity by player name, @s, @p or UUID, resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Comparator;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType("No entity was found");
    public static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType("Invalid name or UUID");

    /** A parsed target: "@s", "@p", a player name (uuid null), or a UUID. */
    public record Selector(String text, UUID uuid) {
        public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
            Entity found = null;
            if (text.equals("@s")) found = source.getEntity();
            else if (text.equals("@p")) found = source.getLevel().players().stream()
                    .min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).orElse(null);
            else if (uuid == null) found = source.getServer().getPlayerList().getPlayerByName(text);
            else {
                found = source.getServer().getPlayerList().getPlayer(uuid);
                for (ServerLevel level : source.getServer().getAllLevels())
                    for (Entity e : level.getEntities()) if (found == null && uuid.equals(e.getUUID())) found = e;
            }
            if (found == null) throw NO_ENTITIES_FOUND.create();
            return found;
        }
    }

    public static EntityArgument entity() {
        return new EntityArgument();
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).findSingleEntity(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUntilSpace();
        // Only @s, @p, names of one to sixteen word characters and 36-character UUIDs parse here,
        // while the game also takes @a, @e, @r and bracketed filters.
        if (text.equals("@s") || text.equals("@p") || text.matches("\\w{1,16}")) return new Selector(text, null);
        try {
            if (text.length() == 36) return new Selector(text, UUID.fromString(text));
        } catch (IllegalArgumentException ignored) {
        }
        reader.setCursor(start);
        throw ERROR_INVALID.createWithContext(reader);
    }
}
