// Minecraft stand-in: the items that may fill a cell; none for a blank one.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.Item;

public record Ingredient(List<Item> items) {
	public String toString() { return items.isEmpty() ? "-" : String.join("|", items.stream().map(Item::toString).toList()); }
}
