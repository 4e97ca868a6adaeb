// Stand-in for Minecraft's EntityArgument: a player's name, or @a for every online player.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument {
    public static ArgumentType<String> players() {
        return token -> token;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        // Only @a or an exact name matches here, unlike Minecraft's selectors such as @p, @r or
        // @s.
        var players = context.getSource().getServer().getPlayerList().getPlayers().stream()
            .filter(player -> selector.equals("@a") || selector.equals(player.getGameProfile().getName())).toList();
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
