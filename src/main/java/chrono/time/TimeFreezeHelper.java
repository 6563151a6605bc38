package chrono.time;

import net.minecraft.world.entity.Entity;

/**
 * The freeze and pause rules shared by the client's render mixins.
 */
public final class TimeFreezeHelper {

    private TimeFreezeHelper() {
    }

    /**
     * True if {@code entity} is a freeze target, or is paused and not whitelisted.
     */
    public static boolean shouldFreezeEntity(Entity entity) {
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

    /**
     * Whether the client's time is paused.
     */
    public static boolean isClientTimePaused() {
        return ChronoTickrate.isClientGlobalPaused();
    }
}
