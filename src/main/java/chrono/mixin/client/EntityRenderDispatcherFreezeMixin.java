package chrono.mixin.client;

import chrono.time.ChronoTickrate;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Forces partialTicks to 0 in the render call for frozen entities.
 *
 * <p>Rendering a frozen entity at {@code partialTick = 0} keeps it at a fixed interpolation
 * state, so it holds a steady pose instead of moving between frames.
 */
@Mixin(value = EntityRenderDispatcher.class, priority = 1100)
public abstract class EntityRenderDispatcherFreezeMixin {

    /**
     * ordinal 1 selects the second float parameter of the render descriptor; the first float is
     * left as passed.
     */
    @ModifyVariable(
            method = "render(Lnet/minecraft/world/entity/Entity;DDDFFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 1
    )
    private float chrono$zeroPartialTicksForFrozenEntity(float partialTick, Entity entity) {
        if (chrono$shouldFreeze(entity)) return 0.0f;
        return partialTick;
    }

    /**
     * True if {@code entity} is a freeze target, or is paused and not whitelisted.
     */
    private static boolean chrono$shouldFreeze(Entity entity) {
        if (entity == null) return false;
        boolean anyFreezeTarget = ChronoTickrate.hasAnyFreezeTargetClient();
        boolean anyPaused = ChronoTickrate.isClientGlobalPaused();
        // Early exit when nothing is frozen or paused, which skips the per-entity lookups for
        // every rendered entity.
        if (!anyFreezeTarget && !anyPaused) return false;
        // Freeze target entities freeze directly, bypassing both pause state and the whitelist.
        if (ChronoTickrate.isFreezeTarget(entity)) return true;
        // A level is required both for the pause lookup and to choose which whitelist to read.
        if (entity.m_9236_() == null) return false;
        boolean paused = ChronoTickrate.isPausedFor(entity);
        if (!paused) return false;
        // The level flag decides whether the client or the server whitelist is consulted for this
        // entity.
        boolean whitelisted = entity.m_9236_().f_46443_
                ? ChronoTickrate.isWhitelistedClient(entity.m_20148_())
                : ChronoTickrate.isWhitelistedServer(entity.m_20148_());
        return !whitelisted;
    }
}
