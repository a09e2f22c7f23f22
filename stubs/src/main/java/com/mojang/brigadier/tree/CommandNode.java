// Stand-in for Brigadier's CommandNode: one node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** Consumes this node's token; argument nodes store their parsed value under their name. */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    /** Adds a child; one of the same name is merged (command and grandchildren). */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.putIfAbsent(node.getName(), node);
        if (old == null) return;
        if (node.command != null) old.command = node.command;
        node.getChildren().forEach(old::addChild);
    }

    /** The literal child matching the next word if there is one, else every argument child. */
    public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
        int start = reader.getCursor();
        String word = reader.readUntilSpace();
        reader.setCursor(start);
        List<CommandNode<S>> out = new ArrayList<>();
        for (CommandNode<S> child : children.values()) {
            if (!(child instanceof LiteralCommandNode)) out.add(child);
            else if (child.getName().equals(word)) return List.of(child);
        }
        return out;
    }
}
