/*
 * Runs a client level's day-time tick through the stub, which adds one unit of day time per call
 * while the daylight rule is on, and checks the day time the mixed-in level reaches. The cases
 * cover a changed tickrate, a paused client, a game timer that is already scaled, and the daylight
 * cycle switched off.
 */
package chrono.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import chrono.time.ChronoTickrate;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientDayTimeMixinTest {
    private final ClientLevel level = new ClientLevel();

    /**
     * ChronoTickrate holds static state, so it is put back to 20 TPS, unpaused and unscaled after
     * each test to keep one test from leaking into the next.
     */
    @AfterEach
    void reset() {
        ChronoTickrate.setClientGlobalTickrate(20.0f);
        ChronoTickrate.setClientGlobalPaused(false);
        ChronoTickrate.setClientGameTimerScaled(false);
    }

    private long dayTimeAfter(int ticks) {
        // Each call stands for one vanilla game tick, and the day time carries over between calls
        // within a test.
        for (int i = 0; i < ticks; i++) level.m_104826_();
        return level.m_46468_();
    }

    @Test
    void dayTimeFollowsTheTickrate() {
        ChronoTickrate.setClientGlobalTickrate(10.0f);
        // At 10 TPS, four ticks are expected to give 4 × 10/20 = 2; at 40 TPS, the same level
        // gains 4 × 40/20 = 8 more, reaching 10.
        assertEquals(2, dayTimeAfter(4));
        ChronoTickrate.setClientGlobalTickrate(40.0f);
        assertEquals(10, dayTimeAfter(4));
    }

    @Test
    void dayTimeIsNotRescaledWhileTheGameTimerIsScaled() {
        ChronoTickrate.setClientGlobalTickrate(10.0f);
        ChronoTickrate.setClientGameTimerScaled(true);
        // The timer already runs at the scaled rate, so the day time is expected to move at the
        // vanilla pace of one per tick, not 2.
        assertEquals(4, dayTimeAfter(4));
    }

    @Test
    void dayTimeStandsWhilePaused() {
        ChronoTickrate.setClientGlobalPaused(true);
        assertEquals(0, dayTimeAfter(4));
    }

    @Test
    void dayTimeIsLeftAloneWithTheDaylightCycleOff() {
        ChronoTickrate.setClientGlobalTickrate(10.0f);
        level.m_6106_().m_5470_().set(GameRules.f_46140_, false);
        // With the rule off the stub's tick adds nothing, and the mixin is expected not to move
        // the value either.
        level.m_104746_(100);
        assertEquals(100, dayTimeAfter(4));
    }
}
