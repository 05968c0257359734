// Stand-in for Brigadier's CommandDispatcher (small working replacement).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int cursor = 0;
        // Tokens split on single spaces are matched only to exact literal children; Brigadier also
        // parses argument nodes and follows redirects.
        for (String token : input.split(" ", -1)) {
            CommandNode<S> next = node.getChild(token);
            if (next == null || !next.canUse(source))
                throw new CommandSyntaxException("Unknown or incomplete command: '" + input + "' at position " + cursor, input, cursor);
            node = next;
            cursor += token.length() + 1;
        }
        if (node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: '" + input + "'", input, input.length());
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
