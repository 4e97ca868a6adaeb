// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min, int max) {
        return token -> {
            // Non-integers throw NumberFormatException, unlike Brigadier's CommandSyntaxException.
            int value = Integer.parseInt(token);
            DoubleArgumentType.doubleArg(min, max).parse(token);
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
