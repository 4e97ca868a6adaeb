// Stand-in for Brigadier's DoubleArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType {
    public static ArgumentType<Double> doubleArg(double min, double max) {
        return token -> {
            // Non-numbers throw NumberFormatException here, unlike Brigadier's
            // CommandSyntaxException.
            double value = Double.parseDouble(token);
            if (!(value >= min && value <= max)) {
                throw new CommandSyntaxException(token + " is not from " + min + " to " + max);
            }
            return value;
        };
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
