package chrono.mixin.client;

import chrono.time.ChronoTickrate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Timer;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Drives the client game timer at the local player's tickrate.
 *
 * <p>While the player is paused (and not whitelisted) the timer reports no ticks and a zero
 * partial tick. While the player's tickrate differs from 20 TPS, ticks and partial tick are
 * computed from the elapsed real time at that rate; otherwise vanilla's result is kept.
 */
@Mixin(Timer.class)
public abstract class ClientTimerMixin {

    @Shadow public float f_92518_;
    @Shadow public float f_92519_;

    // Most recent timer timestamp seen, used to measure how much real time has
    // elapsed since the last call while in scaled mode.
    @Unique private long chrono$lastMs = Long.MIN_VALUE;
    @Unique private float chrono$partialTick;
    @Unique private boolean chrono$wasScaled;

    /**
     * Runs at RETURN, after vanilla has computed its tick count and written both shadowed fields,
     * which are overwritten here whenever the result is replaced.
     */
    @Inject(method = "advanceTime(J)I", at = @At("RETURN"), cancellable = true)
    private void chrono$advancePlayerClock(long timeMs, CallbackInfoReturnable<Integer> cir) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        boolean frozen = player != null
                && ChronoTickrate.isPausedFor(player)
                && !ChronoTickrate.isWhitelistedClient(player.m_20148_());

        // Paused player: report no ticks and a zero partial tick.
        if (frozen) {
            ChronoTickrate.setClientGameTimerScaled(false);
            this.chrono$wasScaled = false;
            // The timestamp is kept current while frozen, so the frozen span is never counted as
            // elapsed time.
            this.chrono$lastMs = timeMs;
            this.chrono$partialTick = 0.0f;
            this.f_92518_ = 0.0f;
            this.f_92519_ = 0.0f;
            cir.setReturnValue(0);
            return;
        }

        // With no player the rate is 20 and scaling is off, so vanilla's result stands.
        float rate = (player == null) ? 20.0f : ChronoTickrate.getTickrateFor(player);
        // Scale only for a non-whitelisted player whose rate differs from 20 TPS.
        boolean scaled = player != null
                && !ChronoTickrate.isWhitelistedClient(player.m_20148_())
                && Math.abs(rate - 20.0f) >= 0.0001f;
        ChronoTickrate.setClientGameTimerScaled(scaled);
        if (!scaled) {
            // Leave scaled mode: keep MC's normal timer result and reset bookkeeping.
            this.chrono$wasScaled = false;
            this.chrono$lastMs = timeMs;
            // This only mirrors vanilla's value. Entering scaled mode resets it to zero.
            this.chrono$partialTick = this.f_92518_;
            return; // keep the result vanilla advanceTime computed
        }

        // Entered scaled mode this frame? Start fresh: no ticks, zero partial.
        if (!this.chrono$wasScaled || this.chrono$lastMs == Long.MIN_VALUE) {
            this.chrono$wasScaled = true;
            this.chrono$lastMs = timeMs;
            this.chrono$partialTick = 0.0f;
            this.f_92518_ = 0.0f;
            this.f_92519_ = 0.0f;
            cir.setReturnValue(0);
            return;
        }

        // In scaled mode: work directly on wall-clock ms and game ticks.
        // elapsedMs = wall-clock time since the last call.
        // gameTicksThisFrame = how many game ticks correspond to that at the player's rate.
        long elapsedMs = Math.max(0L, timeMs - this.chrono$lastMs);
        this.chrono$lastMs = timeMs;

        float msPerTick = 1000.0f / rate;
        // At rate 10, msPerTick is 100, so 250 ms gives 2.5 ticks. A carried 0.3 becomes 2.8,
        // which returns 2 ticks and keeps 0.8.
        float gameTicksThisFrame = elapsedMs / msPerTick;

        // partialTick accumulates game ticks. Whole ticks are drained and returned.
        this.chrono$partialTick += gameTicksThisFrame;
        // The accumulator is never negative, so the cast equals floor and the remainder stays in
        // [0, 1).
        int ticks = (int) this.chrono$partialTick;
        this.chrono$partialTick -= ticks;

        this.f_92518_ = this.chrono$partialTick;
        this.f_92519_ = gameTicksThisFrame;
        cir.setReturnValue(ticks);
    }
}
