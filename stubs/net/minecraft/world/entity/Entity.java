// Stand-in for Minecraft's net.minecraft.world.entity.Entity: its UUID and its level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;

    public Entity(Level level) {
        this.level = level;
    }

    public UUID m_20148_() {
        return this.uuid;
    }

    public Level m_9236_() {
        return this.level;
    }
}
