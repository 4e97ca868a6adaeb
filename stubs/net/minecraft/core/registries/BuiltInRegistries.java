// Stand-in for Minecraft's BuiltInRegistries: a handful of vanilla items.
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final BuiltInRegistries ITEM = new BuiltInRegistries();

    public ResourceLocation getKey(Item item) {
        return item.id();
    }

    public Item get(ResourceLocation id) {
        // Unknown ids give null here; Minecraft's item registry gives air.
        return List.of("minecraft:diamond", "minecraft:emerald", "minecraft:bread").contains(id.toString()) ? new Item(id) : null;
    }
}
