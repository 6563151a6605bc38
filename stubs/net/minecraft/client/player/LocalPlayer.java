// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    /**
     * This stub takes only a level, unlike Minecraft's LocalPlayer, whose constructor also needs
     * the client and its network connection.
     */
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
