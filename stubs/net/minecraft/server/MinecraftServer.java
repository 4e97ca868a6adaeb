// Stand-in for Minecraft's MinecraftServer with NeoForge's mod loading.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final PlayerList playerList;
    private final IEventBus bus = BusBuilder.builder().build();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(String... playerNames) throws Exception {
        playerList = new PlayerList(Stream.of(playerNames).map(ServerPlayer::new).toList());
        // Like NeoForge, registers each class under a mods.toml's root that subscribes with its mod id.
        for (var url : Collections.list(getClass().getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Path toml = Path.of(url.toURI()), root = toml.getParent().getParent();
            String modId = Files.readString(toml).replaceAll("(?s).*modId\\s*=\\s*\"([^\"]+)\".*", "$1");
            for (Path file : Files.walk(root).filter(file -> file.toString().endsWith(".class")).toList()) {
                var type = Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'));
                var subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    bus.register(type);
                }
            }
        }
        bus.post(new RegisterCommandsEvent(dispatcher));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int execute(CommandSourceStack source, String line) throws CommandSyntaxException {
        return dispatcher.execute(line, source);
    }

    /**
     * Posts only Post; a real server tick also posts Pre and runs the worlds.
     */
    public void tick() {
        bus.post(new ServerTickEvent.Post(this));
    }
}
