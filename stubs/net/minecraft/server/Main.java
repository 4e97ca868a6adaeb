// Stand-in for Minecraft's dedicated server: the players named in its arguments are online.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import net.minecraft.commands.CommandSourceStack;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(args);
        CommandSourceStack console = new CommandSourceStack(server, 4, System.out::println);
        // Ticks, 20 a second, and commands share one thread, so they never overlap.
        var serverThread = Executors.newSingleThreadScheduledExecutor();
        serverThread.scheduleAtFixedRate(server::tick, 0, 50, TimeUnit.MILLISECONDS);
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String line = input.nextLine().strip().replaceFirst("^/", "");
            if (line.equals("stop")) {
                break;
            }
            serverThread.execute(() -> {
                try {
                    server.execute(console, line);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            });
        }
        serverThread.execute(() -> System.exit(0));
    }
}
