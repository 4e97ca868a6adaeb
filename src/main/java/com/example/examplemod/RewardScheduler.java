package com.example.examplemod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Keeps the rewards in memory while the server runs, and hands out due ones on the server tick.
 */
@EventBusSubscriber(modid = "civilianinfrastructure")
public class RewardScheduler {

    public static class RewardEntry {
        public String uuid, playerName, itemId;
        public int amount;
        public long intervalMs, nextDueMs;
        public boolean paused;
    }

    private static final List<RewardEntry> rewards = new ArrayList<>();

    public static boolean addReward(String uuid, String playerName, String itemId, int amount, double hours) {
        // One entry per player and item, so giving the same item again replaces it.
        removeReward(uuid, itemId);
        RewardEntry entry = new RewardEntry();
        entry.uuid = uuid;
        entry.playerName = playerName;
        entry.itemId = itemId;
        entry.amount = amount;
        entry.intervalMs = Math.round(hours * 3600000);
        entry.nextDueMs = System.currentTimeMillis() + entry.intervalMs;
        return rewards.add(entry);
    }

    public static List<RewardEntry> getRewardsForPlayer(String uuid) {
        return rewards.stream().filter(entry -> entry.uuid.equals(uuid)).toList();
    }

    public static List<RewardEntry> getAllRewards() {
        // A stable sort keeps each player's entries together, in the order given.
        return rewards.stream().sorted(Comparator.comparing(entry -> entry.playerName)).toList();
    }

    public static boolean removeReward(String uuid, String itemId) {
        return rewards.removeIf(entry -> entry.uuid.equals(uuid) && entry.itemId.equals(itemId));
    }

    public static boolean removeAllRewards(String uuid) {
        return rewards.removeIf(entry -> entry.uuid.equals(uuid));
    }

    public static boolean pauseRewards(String uuid) {
        return setPaused(uuid, true);
    }

    public static boolean unpauseRewards(String uuid) {
        return setPaused(uuid, false);
    }

    private static boolean setPaused(String uuid, boolean paused) {
        boolean changed = false;
        for (RewardEntry entry : getRewardsForPlayer(uuid)) {
            changed |= entry.paused != paused;
            entry.paused = paused;
        }
        return changed;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        long now = System.currentTimeMillis();
        // Only online players are visited, so an offline player's due rewards wait until next login.
        for (var player : event.getServer().getPlayerList().getPlayers()) {
            for (RewardEntry entry : getRewardsForPlayer(player.getStringUUID())) {
                if (!entry.paused && now >= entry.nextDueMs) {
                    // Adds the stack to the inventory and drops what does not fit.
                    player.getInventory().placeItemBackInInventory(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.itemId)), entry.amount));
                    entry.nextDueMs = now + entry.intervalMs;
                }
            }
        }
    }
}
