package chrono;

import net.minecraftforge.fml.loading.MixinHost;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts the mixin host before JUnit loads any test class, so every target class loads mixed.
 */
public class HostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        MixinHost.start();
    }
}
