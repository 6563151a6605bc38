// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelData: it holds the game rules.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public class LevelData {
    private final GameRules gameRules = new GameRules();

    public GameRules m_5470_() {
        return this.gameRules;
    }
}
