package chrono;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point, constructed by Forge. Its work is done by the mixins in
 * {@code chrono.mixin.client}, which Forge hands to Mixin through the jar's {@code MixinConfigs}.
 */
@Mod("chrono")
public class ChronoMod {
}
