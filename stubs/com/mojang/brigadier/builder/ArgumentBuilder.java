// Stand-in for Brigadier's argument builders: a node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * Here the first child that matches in insertion order wins and a failing later token never
     * backtracks to a sibling, whereas Brigadier's dispatcher prefers a matching literal and keeps
     * the best parse.
     */
    public int execute(String line, S source) throws CommandSyntaxException {
        var arguments = new HashMap<String, Object>();
        ArgumentBuilder<S> node = this;
        for (String token : line.split("\\s+")) {
            ArgumentBuilder<S> parent = node;
            CommandSyntaxException error = new CommandSyntaxException("Unknown command at: " + token);
            for (ArgumentBuilder<S> child : parent.children) {
                if (child.requirement.test(source) && (child.type != null || child.name.equals(token))) {
                    try {
                        arguments.put(child.name, child.type == null ? token : child.type.parse(token));
                        node = child;
                        break;
                    } catch (CommandSyntaxException | NumberFormatException e) {
                        error = new CommandSyntaxException(e.getMessage());
                    }
                }
            }
            if (node == parent) {
                throw error;
            }
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
