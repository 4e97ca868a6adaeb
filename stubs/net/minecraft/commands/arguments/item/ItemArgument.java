// Stand-in for Minecraft's ItemArgument.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument {
    public static ArgumentType<ItemInput> item(Object buildContext) {
        // Unlike Minecraft, unknown ids pass parsing here.
        return token -> new ItemInput(ResourceLocation.parse(token));
    }

    public static ItemInput getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }
}
