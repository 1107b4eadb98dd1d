// Minecraft stand-in: an announced item; `feature` is null when it needs none.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlagSet;

public record Item(Identifier id, int maxStackSize, String feature) implements Holder<Item> {
	public Item value() { return this; }
	public int getDefaultMaxStackSize() { return maxStackSize; }
	public boolean isEnabled(FeatureFlagSet enabled) { return feature == null || enabled.names().contains(feature); }
	public String toString() { return id.path(); }
}
