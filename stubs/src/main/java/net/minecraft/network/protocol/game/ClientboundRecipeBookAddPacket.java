// Minecraft stand-in.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;

public record ClientboundRecipeBookAddPacket(List<Entry> entries, boolean replace) {
	/**
	 * No notification or highlight flags, unlike vanilla's Entry.
	 */
	public record Entry(RecipeDisplayEntry contents) {
	}
}
