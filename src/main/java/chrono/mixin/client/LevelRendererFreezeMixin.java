package chrono.mixin.client;

import chrono.time.ChronoTickrate;
import chrono.time.TimeFreezeHelper;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.entity.Entity;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Freezes or rescales client-side level rendering systems according to the client tickrate.
 *
 * <p>Covers the entity render partialTick of frozen entities, the renderer tick while
 * globally paused, rain/snow ticks, and the rain/snow animation phase.
 */
@Mixin(value = LevelRenderer.class, priority = 1100)
public abstract class LevelRendererFreezeMixin {

    /**
     * Fractional rain-tick accumulator used to skip or add rain ticks.
     */
    private static float chrono$rainTickAccumulator = 0.0f;

    /**
     * Static, so it is shared by every LevelRenderer. It is set only while the extra ticks below
     * are running.
     */
    private static boolean chrono$insideExtraRainTick = false;

    private static double chrono$virtualRainPhase = 0.0;
    private static long chrono$lastAdvanceNanos = 0L;

    /**
     * Halves the phase speed, so at 20 TPS the phase advances 10 units per real second.
     */
    private static final double RAIN_PHASE_PER_TICK = 0.5;

    /**
     * Caps one frame's step after a stall. At 20 TPS the most a frame can add is 0.25 * 20 * 0.5 =
     * 2.5 units.
     */
    private static final double MAX_REAL_DELTA_SEC = 0.25;

    @Shadow private int f_109477_; // private int ticks

    @Shadow
    protected abstract void m_109693_(Camera camera);

/**
 * ordinal 0 selects the first float parameter of renderEntity.
 */
@ModifyVariable(method = "renderEntity(Lnet/minecraft/world/entity/Entity;DDDFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
private float chrono$freezeEntityWorldInterpolation(float partialTick, Entity entity) {
    return TimeFreezeHelper.shouldFreezeEntity(entity) ? 0.0f : partialTick;
}

    /**
     * Skip the renderer tick while globally paused.
     */
    @Inject(method = "tick()V", at = @At("HEAD"), cancellable = true)
    private void chrono$freezeLevelRendererTick(CallbackInfo ci) {
        if (ChronoTickrate.isClientGlobalPaused()) {
            ci.cancel();
        }
    }

    /**
     * Rain/snow particle ticks: cancelled while paused, and thinned out below 20 TPS
     * through the accumulator. Left alone while the game timer is already scaled.
     */
    @Inject(method = "tickRain(Lnet/minecraft/client/Camera;)V", at = @At("HEAD"), cancellable = true)
    private void chrono$freezeTickRain(Camera camera, CallbackInfo ci) {
        // Nested extra ticks must run unthrottled; otherwise this accumulator would cancel some of
        // them.
        if (chrono$insideExtraRainTick) return;
        if (TimeFreezeHelper.isClientTimePaused()) {
            ci.cancel();
            return;
        }
        // When the game timer is already scaled, ticks already arrive at the player's rate, so
        // throttling here would apply the rate twice.
        if (ChronoTickrate.isClientGameTimerScaled()) return;
        float rate = ChronoTickrate.getEffectiveClientTickrate();
        if (rate >= 19.9999f) return;
        // At rate 5 each tick adds 0.25, so one vanilla rain tick in four runs.
        chrono$rainTickAccumulator += rate / 20.0f;
        if (chrono$rainTickAccumulator >= 1.0f) {
            // Enough accumulated: let this tick run.
            chrono$rainTickAccumulator -= 1.0f;
            return;
        }
        // Not enough accumulated: skip this tick.
        ci.cancel();
    }

    /**
     * Above 20 TPS, run additional rain ticks after the vanilla one.
     */
    @Inject(method = "tickRain(Lnet/minecraft/client/Camera;)V", at = @At("RETURN"))
    private void chrono$extraTickRain(Camera camera, CallbackInfo ci) {
        if (chrono$insideExtraRainTick) return;
        if (TimeFreezeHelper.isClientTimePaused()) return;
        // Same reasoning as the throttling path: a scaled game timer already delivers the rate.
        if (ChronoTickrate.isClientGameTimerScaled()) return;
        float rate = ChronoTickrate.getEffectiveClientTickrate();
        if (rate <= 20.0001f) return;

        // At rate 50, full is 2.5, so there is one extra tick every call, plus a second extra tick
        // every other call. That averages 2.5 rain ticks per vanilla tick.
        float full = rate / 20.0f;
        int whole = (int) full;
        float frac = full - whole;

        // Split up: whole ticks past the first fire now,
        // fractional portion adds to accumulator and occasionally fires an extra tick.
        chrono$rainTickAccumulator += frac;
        int extra = whole - 1;
        if (chrono$rainTickAccumulator >= 1.0f) {
            extra += 1;
            chrono$rainTickAccumulator -= 1.0f;
        }
        if (extra <= 0) return;

        // Guard so the nested calls skip both injections.
        chrono$insideExtraRainTick = true;
        // The finally block clears the guard even if a nested tick throws. Otherwise every later
        // call would skip both injections.
        try {
            for (int i = 0; i < extra; ++i) {
                this.m_109693_(camera);
            }
        } finally {
            chrono$insideExtraRainTick = false;
        }
    }

    /**
     * Declared before the partial-tick rewrite below: Mixin runs HEAD injectors in declaration order,
     * so the fraction and the whole part are both read after this frame's advance.
     */
    @Inject(method = "renderSnowAndRain(Lnet/minecraft/client/renderer/LightTexture;FDDD)V", at = @At("HEAD"))
    private void chrono$advanceVirtualRainPhase(LightTexture lightTex, float partialTick, double camX, double camY,
                                                 double camZ, CallbackInfo ci) {
        long now = System.nanoTime();
        // Zero marks "no baseline yet". The first call only records the time.
        if (chrono$lastAdvanceNanos == 0L) {
            chrono$lastAdvanceNanos = now;
            return;
        }
        double deltaSec = (now - chrono$lastAdvanceNanos) / 1_000_000_000.0;
        // The timestamp is updated before the pause check, so time spent paused is consumed and
        // resuming does not jump the phase.
        chrono$lastAdvanceNanos = now;

        if (ChronoTickrate.isClientGlobalPaused()) {
            return;
        }
        if (deltaSec <= 0.0) {
            return;
        }
        if (deltaSec > MAX_REAL_DELTA_SEC) {
            deltaSec = MAX_REAL_DELTA_SEC;
        }
        float rate = ChronoTickrate.getEffectiveClientTickrate();
        // Phase advances with real time, scaled by the tickrate.
        double advance = deltaSec * rate * RAIN_PHASE_PER_TICK;
        chrono$virtualRainPhase += advance;
        // Wrap large phases to keep precision.
        if (chrono$virtualRainPhase > 1_000_000_000.0) {
            // Subtracting a multiple of 32768 keeps the phase's value modulo 32768. For example,
            // 1_000_010_000.5 becomes 28_944.5, keeping its fraction.
            chrono$virtualRainPhase -= 32768.0 * Math.floor(chrono$virtualRainPhase / 32768.0);
        }
    }

    /**
     * Rain/snow render: replaces the partial tick with the fractional part of the
     * virtual rain phase, or 0 while globally paused.
     */
    @ModifyVariable(
            method = "renderSnowAndRain(Lnet/minecraft/client/renderer/LightTexture;FDDD)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0
    )
    private float chrono$rewritePartialTick(float partialTick) {
        if (ChronoTickrate.isClientGlobalPaused()) {
            return 0.0f;
        }
        // Together with the whole part returned for the ticks read below, this reconstructs the
        // full phase as whole ticks plus a partial tick.
        double frac = chrono$virtualRainPhase - Math.floor(chrono$virtualRainPhase);
        return (float) frac;
    }

    /**
     * Rain/snow render: redirect the {@code LevelRenderer.ticks} field read to the whole
     * part of the virtual rain phase, so the animation speed follows the tickrate.
     */
    @Redirect(
            method = "renderSnowAndRain(Lnet/minecraft/client/renderer/LightTexture;FDDD)V",
            at = @At(value = "FIELD",target = "Lnet/minecraft/client/renderer/LevelRenderer;ticks:I",opcode = Opcodes.GETFIELD)
    )
    private int chrono$virtualTicksGetter(LevelRenderer self) {
        return (int) Math.floor(chrono$virtualRainPhase);

    }

}
