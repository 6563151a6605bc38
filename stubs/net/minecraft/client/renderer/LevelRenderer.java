// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: counts what it would draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;

public class LevelRenderer {
    /** Renderer ticks. */
    public int f_109477_;
    public int rainTicks;
    /** The partial tick of the last renderEntity. */
    public float entityPartialTick;
    /** The rain animation phase of the last renderSnowAndRain. */
    public float rainPhase;

    /** tick. */
    public void m_109823_() {
        ++this.f_109477_;
    }

    /** tickRain. */
    public void m_109693_(Camera camera) {
        ++this.rainTicks;
    }

    /** renderEntity. */
    public void m_109517_(Entity entity, double x, double y, double z, float partialTick, PoseStack poseStack,
                          MultiBufferSource buffers) {
        this.entityPartialTick = partialTick;
    }

    /** renderSnowAndRain: the phase is the renderer ticks plus the partial tick. */
    public void m_109703_(LightTexture lightTexture, float partialTick, double x, double y, double z) {
        this.rainPhase = this.f_109477_ + partialTick;
    }
}
