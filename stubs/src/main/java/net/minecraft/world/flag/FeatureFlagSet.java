// Minecraft stand-in: the names of the enabled features.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> names) {
}
