// Stand-in for Minecraft's client main, the example: starts the mixin host, loads the mod as Forge
// would, sets the client's tickrate as a server's sync would, then runs about one real second of
// frames and prints what came out. Arguments: the tickrate (default 20), then "paused" to pause.
package net.minecraft.client.main;

import chrono.ChronoMod;
import chrono.time.ChronoTickrate;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Timer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraftforge.fml.loading.MixinHost;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        MixinHost.start();
        new ChronoMod();
        ChronoTickrate.setClientGlobalTickrate(args.length > 0 ? Float.parseFloat(args[0]) : 20.0f);
        ChronoTickrate.setClientGlobalPaused(args.length > 1 && args[1].equals("paused"));
        Frames.run();
    }

    /** A class of its own, so that verifying Main loads none of the mixins' targets before the host is up. */
    private static final class Frames {
        static void run() throws InterruptedException {
            ClientLevel level = new ClientLevel();
            LocalPlayer player = new LocalPlayer(level);
            Minecraft.m_91087_().f_91074_ = player;
            LevelRenderer renderer = new LevelRenderer();
            Timer timer = new Timer(20.0f, System.currentTimeMillis());
            int gameTicks = 0;
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(16)) {
                int ticks = timer.m_92525_(System.currentTimeMillis());
                for (int i = 0; i < ticks; i++) {
                    level.m_104826_();
                    renderer.m_109823_();
                    renderer.m_109693_(new Camera());
                }
                gameTicks += ticks;
                renderer.m_109517_(player, 0, 0, 0, timer.f_92518_, new PoseStack(), null);
                renderer.m_109703_(new LightTexture(), timer.f_92518_, 0, 0, 0);
            }
            System.out.printf("game ticks %d, day time %d, renderer ticks %d, rain ticks %d,"
                            + " entity partial tick %.2f, rain phase %.2f%n", gameTicks, level.m_46468_(),
                    renderer.f_109477_, renderer.rainTicks, renderer.entityPartialTick, renderer.rainPhase);
        }
    }
}
