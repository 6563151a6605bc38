/*
 * Feeds the stub timer fixed clock times and checks the whole ticks and partial tick that come out
 * once the timer mixin applies the local player's tickrate, pause and whitelist. It also checks
 * whether the mixin marks the game timer as scaled for the rest of the client to read.
 */
package chrono.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.ChronoTickrate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Timer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientTimerMixinTest {
    private final LocalPlayer player = new LocalPlayer(new ClientLevel());
    /**
     * Built for 20 ticks per second from time 0, so one vanilla tick is 50 ms, and each call's
     * elapsed time counts from the previous call.
     */
    private final Timer timer = new Timer(20.0f, 0L);

    @AfterEach
    void reset() {
        // Minecraft's instance is a static singleton, so the player set by a test is cleared here.
        // The whitelist is not cleared, but each test makes a new player with a random UUID.
        Minecraft.m_91087_().f_91074_ = null;
        ChronoTickrate.setClientGlobalTickrate(20.0f);
        ChronoTickrate.setClientGlobalPaused(false);
    }

    @Test
    void timerRunsAtThePlayersTickrate() {
        Minecraft.m_91087_().f_91074_ = player;
        ChronoTickrate.setClientGlobalTickrate(10.0f);
        assertEquals(0, timer.m_92525_(50L));
        // The 250 ms since the last call would be 5 vanilla ticks; halved to 2.5 at 10 TPS, that
        // gives 2 whole ticks with 0.5 left as the partial tick.
        assertEquals(2, timer.m_92525_(300L));
        assertEquals(0.5f, timer.f_92518_, 1e-4f);
        assertTrue(ChronoTickrate.isClientGameTimerScaled());
    }

    @Test
    void pausedPlayerGetsNoTicks() {
        Minecraft.m_91087_().f_91074_ = player;
        ChronoTickrate.setClientGlobalPaused(true);
        // 275 ms would be 5.5 vanilla ticks, but a paused player is expected to get none and a
        // partial tick of 0.
        assertEquals(0, timer.m_92525_(275L));
        assertEquals(0.0f, timer.f_92518_);
    }

    @Test
    void vanillaResultStandsForAWhitelistedPlayerOrNoPlayer() {
        ChronoTickrate.setClientGlobalTickrate(10.0f);
        // With no player the vanilla result stands: 275 ms / 50 = 5.5 gives 5 ticks with 0.5 kept.
        // The next 250 ms add 5.0, so the whitelisted player again gets 5 ticks and 0.5.
        assertEquals(5, timer.m_92525_(275L));
        Minecraft.m_91087_().f_91074_ = player;
        ChronoTickrate.setWhitelistedClient(player.m_20148_(), true);
        assertEquals(5, timer.m_92525_(525L));
        assertEquals(0.5f, timer.f_92518_, 1e-4f);
        assertFalse(ChronoTickrate.isClientGameTimerScaled());
    }
}
