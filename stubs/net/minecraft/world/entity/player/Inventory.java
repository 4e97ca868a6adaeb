// Stand-in for Minecraft's player Inventory.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public record Inventory(String playerName, List<ItemStack> items) {
    public void placeItemBackInInventory(ItemStack stack) {
        // Appends without merging or dropping, unlike Minecraft.
        items.add(stack);
        System.out.println(playerName + " received " + stack.getCount() + "x " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
