/*
 * Renders one entity through both the entity dispatcher stub and the level renderer stub, which
 * only record the partial tick they are handed. The test checks that this value is 0 when
 * TimeFreezeHelper's rule freezes the entity and stays 0.7 otherwise.
 */
package chrono.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import chrono.time.ChronoTickrate;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The dispatcher's and the level renderer's render paths share one freeze rule. */
class FreezeRenderTest {
    /**
     * The entity's level is client-side, so its pause, whitelist and freeze-target lookups read
     * the client's state.
     */
    private final Entity entity = new Entity(new ClientLevel());

    @AfterEach
    void reset() {
        ChronoTickrate.setClientGlobalPaused(false);
        ChronoTickrate.setServerGlobalPaused(false);
        // Clearing the freeze target also lets hasAnyFreezeTargetClient return to false, so later
        // tests see the early exit again.
        ChronoTickrate.setFreezeTargetClient(entity.m_20148_(), false);
    }

    /** Draws the entity at partial tick 0.7 by both paths and checks what each drew it with. */
    private static void assertDrawnAt(float expected, Entity entity) {
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        LevelRenderer renderer = new LevelRenderer();
        dispatcher.m_114384_(entity, 0, 0, 0, 0.3f, 0.7f, null, null, 0);
        renderer.m_109517_(entity, 0, 0, 0, 0.7f, null, null);
        assertEquals(expected, dispatcher.drawnPartialTick);
        assertEquals(expected, renderer.entityPartialTick);
    }

    @Test
    void freezeTargetIsDrawnAtPartialTickZero() {
        ChronoTickrate.setFreezeTargetClient(entity.m_20148_(), true);
        assertDrawnAt(0.0f, entity);
        // A freeze target elsewhere disables the early exit, but this new entity is neither a
        // target nor paused, so shouldFreezeEntity returns false.
        assertDrawnAt(0.7f, new Entity(new ClientLevel()));
    }

    @Test
    void pausedEntityIsDrawnAtPartialTickZeroUnlessWhitelisted() {
        ChronoTickrate.setClientGlobalPaused(true);
        assertDrawnAt(0.0f, entity);
        ChronoTickrate.setWhitelistedClient(entity.m_20148_(), true);
        // The client whitelist entry makes shouldFreezeEntity return false even though the client
        // is still paused.
        assertDrawnAt(0.7f, entity);
    }

    @Test
    void serverSideEntityReadsTheServersPauseAndWhitelist() {
        // The client pause is needed because shouldFreezeEntity's early exit checks only client
        // freeze targets and the client pause. Without it, a server-side entity would never reach
        // the server pause and whitelist lookups.
        ChronoTickrate.setClientGlobalPaused(true);
        Entity serverEntity = new Entity(new Level(false));
        // The level's flag is false, so isPausedFor reads the server pause, which is still off.
        assertDrawnAt(0.7f, serverEntity);
        ChronoTickrate.setServerGlobalPaused(true);
        ChronoTickrate.setWhitelistedClient(serverEntity.m_20148_(), true);
        // An entry in the client whitelist is not consulted for a server-side entity, so the
        // entity is frozen.
        assertDrawnAt(0.0f, serverEntity);
        ChronoTickrate.setWhitelistedServer(serverEntity.m_20148_(), true);
        assertDrawnAt(0.7f, serverEntity);
    }
}
