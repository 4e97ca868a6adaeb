// Stand-in for Brigadier's CommandDispatcher: the root of the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;

public class CommandDispatcher<S> extends ArgumentBuilder<S> {
    public CommandDispatcher() {
        super("", null);
    }

    public void register(ArgumentBuilder<S> command) {
        then(command);
    }
}
