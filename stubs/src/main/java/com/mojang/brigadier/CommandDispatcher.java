// Stand-in for Brigadier's CommandDispatcher: registers the node tree, parses and runs a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType("Unknown or incomplete command");
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType("Incorrect argument for command");
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
            new SimpleCommandExceptionType("Expected whitespace to end one argument, but found trailing data");
    /**
     * The root is a literal node with an empty name in this stub, where Brigadier uses a dedicated
     * RootCommandNode.
     */
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public CommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole input (tokens split by single spaces) along the nodes the source can use, then runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> ctx = parse(root, new StringReader(input), source, new LinkedHashMap<>(), null);
        return ctx.getCommand().run(ctx);
    }

    private CommandContext<S> parse(CommandNode<S> node, StringReader r, S source, Map<String, Object> args,
                                    Command<S> command) throws CommandSyntaxException {
        if (!r.canRead()) {
            if (command == null) throw UNKNOWN_COMMAND.createWithContext(r);
            return new CommandContext<>(source, args, command);
        }
        if (node != root) {
            if (r.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(r);
            if (!r.canRead(2)) throw UNKNOWN_ARGUMENT.createWithContext(r);
            r.skip();
        }
        int start = r.getCursor();
        CommandSyntaxException error = null;
        // The first child whose whole remaining branch parses wins here, whereas Brigadier parses
        // every relevant child and ranks the results.
        for (CommandNode<S> child : node.getRelevantNodes(r)) {
            if (!child.canUse(source)) continue;
            r.setCursor(start);
            Map<String, Object> branch = new LinkedHashMap<>(args);
            try {
                child.parse(r, branch);
                return parse(child, r, source, branch, child.getCommand());
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        r.setCursor(start);
        throw error != null ? error : (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(r);
    }
}
