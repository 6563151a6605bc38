// Stand-in for Minecraft's net.minecraft.client.Timer: turns real time into whole game ticks.
package net.minecraft.client;

public class Timer {
    /** Partial tick. */
    public float f_92518_;
    /** Tick delta of the last call. */
    public float f_92519_;
    private final float msPerTick;
    private long lastMs;

    public Timer(float ticksPerSecond, long startMs) {
        this.msPerTick = 1000.0f / ticksPerSecond;
        this.lastMs = startMs;
    }

    /** advanceTime: the whole ticks elapsed since the last call; the fraction stays in f_92518_. */
    public int m_92525_(long timeMs) {
        this.f_92519_ = (timeMs - this.lastMs) / this.msPerTick;
        this.lastMs = timeMs;
        this.f_92518_ += this.f_92519_;
        int ticks = (int) this.f_92518_;
        this.f_92518_ -= ticks;
        return ticks;
    }
}
