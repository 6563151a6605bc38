// Stand-in for Minecraft's net.minecraft.world.level.GameRules: boolean rules by name.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /** doDaylightCycle, on by default. */
    public static final String f_46140_ = "doDaylightCycle";
    private final Map<String, Boolean> rules = new HashMap<>(Map.of(f_46140_, true));

    public boolean m_46207_(String rule) {
        return this.rules.getOrDefault(rule, false);
    }

    public void set(String rule, boolean value) {
        this.rules.put(rule, value);
    }
}
