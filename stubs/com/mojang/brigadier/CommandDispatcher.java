// Stands in for Brigadier: the command tree's root, which parses and runs input.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    /** Adds the command, merging it into an already registered literal of the same name. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    /** Parses input (words split on single spaces) for source and runs the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(root, input.split(" ", -1), 0, source, arguments);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Returns the node with a command that the words from index lead to, trying usable children in
     * order and collecting the arguments on the successful path; throws the first failure met.
     */
    private CommandNode<S> parse(CommandNode<S> node, String[] words, int index, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        if (index == words.length) {
            if (node.getCommand() == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            return node;
        }
        String word = words[index];
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            ArgumentType<?> type = child.getType();
            if (!child.canUse(source) || type == null && !child.getName().equals(word)) {
                continue;
            }
            try {
                Object value = type == null ? null : type.parse(word);
                CommandNode<S> found = parse(child, words, index + 1, source, arguments);
                if (type != null) {
                    arguments.put(child.getName(), value);
                }
                return found;
            } catch (CommandSyntaxException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command");
    }
}
