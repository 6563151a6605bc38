// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** setDayTime. */
    public void m_104746_(long dayTime) {
        this.dayTime = dayTime;
    }

    /** tickTime: one unit of day time per tick while the daylight cycle is on. */
    public void m_104826_() {
        if (this.m_6106_().m_5470_().m_46207_(GameRules.f_46140_)) {
            this.m_104746_(this.m_46468_() + 1);
        }
    }
}
