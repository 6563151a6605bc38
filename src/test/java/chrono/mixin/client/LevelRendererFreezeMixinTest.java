/*
 * Checks the level renderer mixin through the counting stub. While paused, the renderer tick is
 * skipped. Rain ticks run in proportion to tickrate/20 per vanilla call, unless the game timer is
 * already scaled. The rain phase drawn follows the tickrate in real time and stands still while
 * paused.
 */
package chrono.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.ChronoTickrate;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mixin's rain accumulator and phase are statics of LevelRenderer: no test relies on their start. */
class LevelRendererFreezeMixinTest {
    private final LevelRenderer renderer = new LevelRenderer();

    @AfterEach
    void reset() {
        ChronoTickrate.setClientGlobalTickrate(20.0f);
        ChronoTickrate.setClientGlobalPaused(false);
        ChronoTickrate.setClientGameTimerScaled(false);
    }

    private int rainTicksFor(int vanillaTicks) {
        for (int i = 0; i < vanillaTicks; i++) renderer.m_109693_(new Camera());
        // Each loop pass stands for one vanilla rain tick; the stub's counter shows how many the
        // mixin let through.
        return renderer.rainTicks;
    }

    @Test
    void rendererTickIsSkippedWhilePaused() {
        ChronoTickrate.setClientGlobalPaused(true);
        renderer.m_109823_();
        // The call is expected to be dropped while paused, so the stub's counter stays at 0 until
        // the client is unpaused.
        assertEquals(0, renderer.f_109477_);
        ChronoTickrate.setClientGlobalPaused(false);
        renderer.m_109823_();
        assertEquals(1, renderer.f_109477_);
    }

    @Test
    void rainTicksAreThinnedBelowTwentyTps() {
        ChronoTickrate.setClientGlobalTickrate(5.0f);
        // 5 TPS is a quarter of 20, so 8 vanilla calls are expected to give 8 × 5/20 = 2 rain
        // ticks.
        assertEquals(2, rainTicksFor(8));
    }

    @Test
    void rainTicksAreAddedAboveTwentyTps() {
        ChronoTickrate.setClientGlobalTickrate(50.0f);
        // At 50 TPS, 2 vanilla calls are expected to give 2 × 50/20 = 5 rain ticks, so the mixin
        // adds extra ticks.
        assertEquals(5, rainTicksFor(2));
    }

    @Test
    void rainTicksStopWhilePaused() {
        ChronoTickrate.setClientGlobalPaused(true);
        assertEquals(0, rainTicksFor(4));
    }

    @Test
    void rainTicksAreLeftAloneWhileTheGameTimerIsScaled() {
        ChronoTickrate.setClientGlobalTickrate(5.0f);
        ChronoTickrate.setClientGameTimerScaled(true);
        // The game timer already delivers ticks at 5 TPS, so rain is expected at one tick per
        // call, 4 in all.
        assertEquals(4, rainTicksFor(4));
    }

    /** Draws one rain frame and returns the phase it was drawn with. */
    private float frame() {
        // The renderer is never ticked in this test, so the unmixed stub would draw 0 + 0.9 on
        // every frame; any advance in the phase comes from the mixin.
        renderer.m_109703_(new LightTexture(), 0.9f, 0, 0, 0);
        return renderer.rainPhase;
    }

    @Test
    void rainPhaseAdvancesWithTheTickrateAndStandsWhilePaused() throws InterruptedException {
        ChronoTickrate.setClientGlobalTickrate(40.0f);
        frame();
        long before = System.nanoTime();
        float start = frame();
        float phase = start;
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            float next = frame();
            // Each drawn phase must be no lower than the one before.
            assertTrue(next >= phase, "drawn phase went back from " + phase + " to " + next);
            phase = next;
        }
        // At 40 TPS the phase advances 20 units per real second, and ten frames took at least 0.3 s.
        float most = (System.nanoTime() - before) / 1e9f * 20.0f;
        // The 5.9 floor is the 6 units of 0.3 s at 20 units a second, less 0.1 of slack. The
        // ceiling is the real time measured after the last frame, so the phase cannot legitimately
        // exceed it.
        assertTrue(phase - start >= 5.9f && phase - start <= most + 0.01f, (phase - start) + " of at most " + most);

        ChronoTickrate.setClientGlobalPaused(true);
        float paused = frame();
        Thread.sleep(30);
        // While paused, two frames drawn 30 ms apart are expected to show the same phase.
        assertEquals(paused, frame());
    }
}
