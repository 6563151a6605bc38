package chrono.time;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

/**
 * The tickrate state that the mixins read, held once for the client and once for the server:
 * a global tickrate, a global pause, a whitelist of entities that pause and scaling leave alone,
 * and the freeze-target entities. Whatever feeds the state, such as a server's sync, sets it
 * through the setters here.
 */
public final class ChronoTickrate {

    private static float clientGlobalTickrate = 20.0f;
    private static float serverGlobalTickrate = 20.0f;
    private static boolean clientGlobalPaused = false;
    private static boolean serverGlobalPaused = false;
    private static final Set<UUID> whitelistClient = new HashSet<>();
    private static final Set<UUID> whitelistServer = new HashSet<>();
    private static final Set<UUID> freezeTargetsClient = new HashSet<>();
    private static final Set<UUID> freezeTargetsServer = new HashSet<>();

    /**
     * Set by the game timer while it runs at a scaled rate, so that other systems do not apply
     * the rate a second time.
     */
    private static boolean clientGameTimerScaled = false;

    private ChronoTickrate() {
    }

    public static float getClientGlobalTickrate() {
        return clientGlobalTickrate;
    }

    public static boolean isClientGlobalPaused() {
        return clientGlobalPaused;
    }

    /**
     * The rate the client's world runs at: 0 while the client is globally paused.
     */
    public static float getEffectiveClientTickrate() {
        return clientGlobalPaused ? 0.0f : clientGlobalTickrate;
    }

    /**
     * The entity's level decides which side's state applies. The mod runs on the client, so an
     * entity without a level reads the client's.
     */
    private static boolean isClientSide(Entity entity) {
        return entity.m_9236_() == null || entity.m_9236_().f_46443_;
    }

    public static float getTickrateFor(Entity entity) {
        return isClientSide(entity) ? clientGlobalTickrate : serverGlobalTickrate;
    }

    public static boolean isPausedFor(Entity entity) {
        return isClientSide(entity) ? clientGlobalPaused : serverGlobalPaused;
    }

    public static boolean isFreezeTarget(Entity entity) {
        return (isClientSide(entity) ? freezeTargetsClient : freezeTargetsServer).contains(entity.m_20148_());
    }

    public static boolean isWhitelistedClient(UUID uuid) {
        return whitelistClient.contains(uuid);
    }

    public static boolean isWhitelistedServer(UUID uuid) {
        return whitelistServer.contains(uuid);
    }

    public static boolean hasAnyFreezeTargetClient() {
        return !freezeTargetsClient.isEmpty();
    }

    public static boolean isClientGameTimerScaled() {
        return clientGameTimerScaled;
    }

    public static void setClientGameTimerScaled(boolean scaled) {
        clientGameTimerScaled = scaled;
    }

    public static void setClientGlobalTickrate(float tickrate) {
        clientGlobalTickrate = tickrate;
    }

    public static void setServerGlobalTickrate(float tickrate) {
        serverGlobalTickrate = tickrate;
    }

    public static void setClientGlobalPaused(boolean paused) {
        clientGlobalPaused = paused;
    }

    public static void setServerGlobalPaused(boolean paused) {
        serverGlobalPaused = paused;
    }

    public static void setWhitelistedClient(UUID uuid, boolean whitelisted) {
        set(whitelistClient, uuid, whitelisted);
    }

    public static void setWhitelistedServer(UUID uuid, boolean whitelisted) {
        set(whitelistServer, uuid, whitelisted);
    }

    public static void setFreezeTargetClient(UUID uuid, boolean target) {
        set(freezeTargetsClient, uuid, target);
    }

    public static void setFreezeTargetServer(UUID uuid, boolean target) {
        set(freezeTargetsServer, uuid, target);
    }

    private static void set(Set<UUID> set, UUID uuid, boolean member) {
        if (member) set.add(uuid);
        else set.remove(uuid);
    }
}
