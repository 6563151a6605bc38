// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture.
package net.minecraft.client.renderer;

public class LightTexture {
}
