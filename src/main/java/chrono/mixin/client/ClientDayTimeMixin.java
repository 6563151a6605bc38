package chrono.mixin.client;

import chrono.time.ChronoTickrate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales the client-side day time to the client's global tickrate.
 *
 * <p>Vanilla adds one unit of day time per client tick while {@code doDaylightCycle} is on.
 * After each {@code tickTime()} this mixin adds or removes the difference between the
 * effective tickrate and 20 TPS, so the day time advances at the scaled speed, unless the
 * game timer already delivers ticks at that rate. While globally paused, the vanilla increment
 * is undone so the clock stands still.
 *
 * <p><b>Why @Mixin(ClientLevel.class) and not Level.class.</b>
 * Mixing into {@code ClientLevel} only targets the client-side world instance, so the
 * integrated server's {@code ServerLevel} is left untouched.
 *
 * <p>Only active when {@code doDaylightCycle} is true.
 */
@Mixin(ClientLevel.class)
public abstract class ClientDayTimeMixin {

    /**
     * Fractional accumulator for non-integer rate compensation. At tickrate 15 one day-time
     * unit is taken back every 4 ticks; the fractional part is tracked here so no drift accumulates.
     */
    @Unique private double chrono$dayTimeAccumulator = 0.0;

    /**
     * Injected at TAIL so vanilla's own one-unit step has already been applied; every adjustment
     * below is relative to that step.
     */
    @Inject(method = "tickTime()V", at = @At("TAIL"))
    private void chrono$scaleDayTime(CallbackInfo ci) {
        // The double cast is needed because the mixin class is not a ClientLevel at compile time.
        ClientLevel level = (ClientLevel) (Object) this;

        // Respect vanilla gamerules: if the world does not cycle time, leave it alone.
        GameRules gameRules = level.m_6106_().m_5470_();
        if (!gameRules.m_46207_(GameRules.f_46140_)) {
            // Clear the fraction so a remainder from before the cycle stopped is not applied when
            // it resumes.
            chrono$dayTimeAccumulator = 0;
            return;
        }

        // Paused: undo vanilla's increment so the day time stands still
        if (ChronoTickrate.isClientGlobalPaused()) {
            level.m_104746_(level.m_46468_() - 1);
            chrono$dayTimeAccumulator = 0;
            return;
        }

        // When the game timer is already scaled, ticks already arrive at the player's rate, so
        // rescaling each tick here would apply the rate twice.
        if (ChronoTickrate.isClientGameTimerScaled()) {
            chrono$dayTimeAccumulator = 0;
            return;
        }

        // effective tickrate vs the vanilla 20 TPS
        double scale = ChronoTickrate.getClientGlobalTickrate() / 20.0f;

        // scale - 1 is how many extra ticks we owe (could be negative for slow-down)
        chrono$dayTimeAccumulator += (scale - 1.0);

        // Integer part to actually apply this tick
        long adjustment;
        // Flooring positives and ceiling negatives truncates toward zero, so the remainder keeps
        // its sign and stays below one unit. At tickrate 15 the scale is 0.75, so 0.25 is taken
        // off each tick. After four ticks the accumulator reaches -1.0 and one unit is removed.
        if (chrono$dayTimeAccumulator >= 0.0) {
            adjustment = (long) Math.floor(chrono$dayTimeAccumulator);
        } else {
            // At tickrate 50 the accumulator gains 1.5 per tick. The first tick applies +1 and
            // keeps 0.5, and the next tick reaches 2.0 and applies +2.
            adjustment = (long) Math.ceil(chrono$dayTimeAccumulator);
        }

        if (adjustment != 0) {
            // Apply the whole units and keep the remainder for later ticks.
            level.m_104746_(level.m_46468_() + adjustment);
            chrono$dayTimeAccumulator -= adjustment;
        }
    }
}
