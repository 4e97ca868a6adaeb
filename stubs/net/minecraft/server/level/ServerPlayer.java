// Stand-in for Minecraft's ServerPlayer: an online player with an offline-mode UUID.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import net.minecraft.world.entity.player.Inventory;

public record ServerPlayer(GameProfile getGameProfile, String getStringUUID, Inventory getInventory) {
    public ServerPlayer(String name) {
        // This stub always gives the offline-mode UUID, while online-mode servers use the
        // account's real UUID.
        this(new GameProfile(name), UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString(), new Inventory(name, new ArrayList<>()));
    }
}
