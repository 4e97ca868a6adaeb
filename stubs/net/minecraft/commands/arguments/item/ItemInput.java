// Stand-in for Minecraft's ItemInput.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ItemInput(ResourceLocation id) {
    /**
     * Ignores the flag, which Minecraft uses for a stack-size check.
     */
    public ItemStack createItemStack(int count, boolean allowOversizedStacks) throws CommandSyntaxException {
        if (BuiltInRegistries.ITEM.get(id) == null) {
            throw new CommandSyntaxException("Unknown item '" + id + "'");
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(id), count);
    }
}
