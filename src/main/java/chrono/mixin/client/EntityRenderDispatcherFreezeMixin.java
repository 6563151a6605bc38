package chrono.mixin.client;

import chrono.time.TimeFreezeHelper;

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
        if (TimeFreezeHelper.shouldFreezeEntity(entity)) return 0.0f;
        return partialTick;
    }
}
