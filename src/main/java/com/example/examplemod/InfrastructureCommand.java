/*
 * Defines the operator-only /infrastructure command tree and turns each subcommand into calls on
 * RewardScheduler, which keeps reward entries keyed by a player's string UUID. The give, remove,
 * removeall, pause and unpause handlers follow the same path: resolve the target players, call the
 * scheduler once per player, then report the outcome through sendSuccess. Item arguments are
 * reduced to their registry id string, such as "minecraft:diamond", before they reach the
 * scheduler. Each handler's return value is the command result: the number of players affected, or
 * 0 when nothing matched.
 */
package com.example.examplemod;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "civilianinfrastructure")
public class InfrastructureCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        var dispatcher = event.getDispatcher();
        // The requires check sits on the root literal, so permission level 2 gates every
        // subcommand. Brigadier rejects an amount outside 1..1000 or hours outside 0.1..720 before
        // any handler runs. "list" works on its own for all players and also takes a player
        // selector.
        dispatcher.register(Commands.literal("infrastructure")
            .requires(source -> source.hasPermission(2))
            .then(Commands.literal("give")
                .then(Commands.argument("target_players", EntityArgument.players())
                    .then(Commands.argument("reward_item", ItemArgument.item(event.getBuildContext()))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 1000))
                            .then(Commands.argument("hours", DoubleArgumentType.doubleArg(0.1, 720.0))
                                .executes(InfrastructureCommand::runGiveCommand)
                            )
                        )
                    )
                )
            )
            .then(Commands.literal("list")
                .executes(InfrastructureCommand::runListAllCommand)
                .then(Commands.argument("target_players", EntityArgument.players())
                    .executes(InfrastructureCommand::runListCommand)
                )
            )
            .then(Commands.literal("remove")
                .then(Commands.argument("target_players", EntityArgument.players())
                    .then(Commands.argument("reward_item", ItemArgument.item(event.getBuildContext()))
                        .executes(InfrastructureCommand::runRemoveCommand)
                    )
                )
            )
            .then(Commands.literal("removeall")
                .then(Commands.argument("target_players", EntityArgument.players())
                    .executes(InfrastructureCommand::runRemoveAllCommand)
                )
            )
            .then(Commands.literal("pause")
                .then(Commands.argument("target_players", EntityArgument.players())
                    .executes(InfrastructureCommand::runPauseCommand)
                )
            )
            .then(Commands.literal("unpause")
                .then(Commands.argument("target_players", EntityArgument.players())
                    .executes(InfrastructureCommand::runUnpauseCommand)
                )
            )
        );
    }

    /**
     * Registers one reward per targeted player with the same item, amount and hour interval. It
     * returns the number of targeted players, not a count of changed entries.
     */
    private static int runGiveCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "target_players");
        ItemInput itemInput = ItemArgument.getItem(context, "reward_item");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        double hours = DoubleArgumentType.getDouble(context, "hours");
        // The stack is built with count 1 only to reach its Item for the registry lookup. The
        // chosen amount is passed separately, and any components in the item input are not kept.
        ItemStack stack = itemInput.createItemStack(1, false);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        for (ServerPlayer player : players) {
            RewardScheduler.addReward(player.getStringUUID(), player.getGameProfile().getName(), itemId, amount, hours);
        }

        // One target is named, for example "Steve", while three targets read "3 players".
        String targetDesc = players.size() == 1 ? players.iterator().next().getGameProfile().getName() : players.size() + " players";
        // Passing true also broadcasts the message to other operators, unlike the list output,
        // which only the caller sees.
        context.getSource().sendSuccess(() ->
            Component.literal("\u00a7a[Infrastructure] Assigned " + amount + "x " + itemId + " to " + targetDesc + " every " + hours + " hours!"), true);
        return players.size();
    }

    /**
     * Prints each targeted player's rewards, or a yellow notice when that player has none. It
     * returns the number of players listed.
     */
    private static int runListCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "target_players");

        for (ServerPlayer player : players) {
            var playerRewards = RewardScheduler.getRewardsForPlayer(player.getStringUUID());
            String playerName = player.getGameProfile().getName();

            if (playerRewards.isEmpty()) {
                // The message is copied into a fresh local on each iteration because the supplier
                // lambda can only capture effectively final variables.
                context.getSource().sendSuccess(() -> Component.literal("\u00a7e[Infrastructure] " + playerName + " has no rewards."), false);
            } else {
                context.getSource().sendSuccess(() -> Component.literal("\u00a7a[Infrastructure] Rewards for " + playerName + ":"), false);
                for (var entry : playerRewards) {
                    String status = entry.paused ? " \u00a7c[PAUSED]\u00a77" : "";
                    // The stored interval is in milliseconds, so dividing by 3600000.0 gives hours
                    // again: 5400000 ms prints as "1.5 hours" and 86400000 ms as "24.0 hours".
                    String line = "\u00a77 - " + entry.amount + "x " + entry.itemId + " every " + (entry.intervalMs / 3600000.0) + " hours" + status;
                    context.getSource().sendSuccess(() -> Component.literal(line), false);
                }
            }
        }
        return players.size();
    }

    /**
     * Lists every stored reward grouped under player names. It returns 0 when there are none and 1
     * otherwise, whatever the entry count.
     */
    private static int runListAllCommand(CommandContext<CommandSourceStack> context) {
        List<RewardScheduler.RewardEntry> all = RewardScheduler.getAllRewards();
        if (all.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("\u00a7e[Infrastructure] No rewards assigned to any player."), false);
            return 0;
        }

        context.getSource().sendSuccess(() -> Component.literal("\u00a7a[Infrastructure] All active rewards:"), false);
        // Starting from null makes the first entry always print a name header. A header is printed
        // whenever an entry's name differs from the previous one, so a player whose entries are
        // not adjacent in the list gets a repeated header.
        String currentPlayer = null;
        for (RewardScheduler.RewardEntry entry : all) {
            if (!entry.playerName.equals(currentPlayer)) {
                currentPlayer = entry.playerName;
                String playerLine = "\u00a7f" + entry.playerName + ":";
                context.getSource().sendSuccess(() -> Component.literal(playerLine), false);
            }
            // Paused entries get a red tag, and the trailing §7 sets the colour back to grey.
            String status = entry.paused ? " \u00a7c[PAUSED]\u00a77" : "";
            String line = "\u00a77   - " + entry.amount + "x " + entry.itemId + " every " + (entry.intervalMs / 3600000.0) + " hours" + status;
            context.getSource().sendSuccess(() -> Component.literal(line), false);
        }
        return 1;
    }

    /**
     * Removes the reward for one item from each targeted player, matching by the item's registry
     * id. It returns how many players actually lost an entry.
     */
    private static int runRemoveCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "target_players");
        ItemInput itemInput = ItemArgument.getItem(context, "reward_item");
        ItemStack stack = itemInput.createItemStack(1, false);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        // A name is recorded only when removeReward returns true, so players without that item are
        // left out of both the message and the count.
        List<String> removedFrom = new ArrayList<>();
        for (ServerPlayer player : players) {
            if (RewardScheduler.removeReward(player.getStringUUID(), itemId)) {
                removedFrom.add(player.getGameProfile().getName());
            }
        }

        if (!removedFrom.isEmpty()) {
            // A single match is named, and several read as "2 player(s)".
            String desc = removedFrom.size() == 1 ? removedFrom.get(0) : removedFrom.size() + " player(s)";
            context.getSource().sendSuccess(() -> Component.literal("\u00a7a[Infrastructure] Removed " + itemId + " reward from " + desc + "."), true);
            return removedFrom.size();
        } else {
            // When nothing matched, the red reply goes only to the caller, because false means no
            // broadcast, and the command returns 0.
            context.getSource().sendSuccess(() -> Component.literal("\u00a7c[Infrastructure] No matching " + itemId + " reward found for the targeted player(s)."), false);
            return 0;
        }
    }

    /**
     * Clears every reward of each targeted player. Only players for whom removeAllRewards returns
     * true are counted and named.
     */
    private static int runRemoveAllCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "target_players");

        List<String> affected = new ArrayList<>();
        for (ServerPlayer player : players) {
            if (RewardScheduler.removeAllRewards(player.getStringUUID())) {
                affected.add(player.getGameProfile().getName());
            }
        }

        if (!affected.isEmpty()) {
            String desc = affected.size() == 1 ? affected.get(0) : affected.size() + " player(s)";
            context.getSource().sendSuccess(() -> Component.literal("\u00a7a[Infrastructure] Removed all rewards from " + desc + "."), true);
            return affected.size();
        } else {
            context.getSource().sendSuccess(() -> Component.literal("\u00a7c[Infrastructure] None of the targeted player(s) have rewards to remove."), false);
            return 0;
        }
    }

    /**
     * Pauses each targeted player's rewards. A player counts only when pauseRewards returns true,
     * and the failure text reads that as having no active rewards.
     */
    private static int runPauseCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "target_players");

        List<String> affected = new ArrayList<>();
        for (ServerPlayer player : players) {
            if (RewardScheduler.pauseRewards(player.getStringUUID())) {
                affected.add(player.getGameProfile().getName());
            }
        }

        if (!affected.isEmpty()) {
            String desc = affected.size() == 1 ? affected.get(0) : affected.size() + " player(s)";
            // Unlike the other success messages, this one is yellow, matching the paused state.
            context.getSource().sendSuccess(() -> Component.literal("\u00a7e[Infrastructure] Paused rewards for " + desc + "."), true);
            return affected.size();
        } else {
            context.getSource().sendSuccess(() -> Component.literal("\u00a7c[Infrastructure] None of the targeted player(s) have active rewards to pause."), false);
            return 0;
        }
    }

    /**
     * Mirrors the pause handler. A player counts only when unpauseRewards returns true, and the
     * failure text reads that as having no paused rewards.
     */
    private static int runUnpauseCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "target_players");

        List<String> affected = new ArrayList<>();
        for (ServerPlayer player : players) {
            if (RewardScheduler.unpauseRewards(player.getStringUUID())) {
                affected.add(player.getGameProfile().getName());
            }
        }

        if (!affected.isEmpty()) {
            String desc = affected.size() == 1 ? affected.get(0) : affected.size() + " player(s)";
            context.getSource().sendSuccess(() -> Component.literal("\u00a7a[Infrastructure] Unpaused rewards for " + desc + "."), true);
            return affected.size();
        } else {
            context.getSource().sendSuccess(() -> Component.literal("\u00a7c[Infrastructure] None of the targeted player(s) have paused rewards."), false);
            return 0;
        }
    }
}
