// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    /** The partial tick of the last render. */
    public float drawnPartialTick;

    /** render: draws nothing, keeps the partial tick. */
    public void m_114384_(Entity entity, double x, double y, double z, float yaw, float partialTick,
                          PoseStack poseStack, MultiBufferSource buffers, int light) {
        this.drawnPartialTick = partialTick;
    }
}
