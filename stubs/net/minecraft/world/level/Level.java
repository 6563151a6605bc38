// Stand-in for Minecraft's net.minecraft.world.level.Level: its side, day time and level data.
package net.minecraft.world.level;

import net.minecraft.world.level.storage.LevelData;

public class Level {
    /** True for a client-side level. */
    public final boolean f_46443_;
    protected long dayTime;
    private final LevelData levelData = new LevelData();

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public long m_46468_() {
        return this.dayTime;
    }

    public LevelData m_6106_() {
        return this.levelData;
    }
}
