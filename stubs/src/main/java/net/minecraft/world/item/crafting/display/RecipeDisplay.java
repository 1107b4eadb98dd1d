// Minecraft stand-in: equal for equal recipes.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

public record RecipeDisplay(String type, int width, List<Ingredient> cells, Item result, int count) {
	// Off when an item it shows needs a feature that is off.
	public boolean isEnabled(FeatureFlagSet features) {
		return result.isEnabled(features) && cells.stream().allMatch(cell -> cell.items().stream().allMatch(item -> item.isEnabled(features)));
	}

	public String toString() { return type + " " + cells + " -> " + count + " " + result; }
}
