// Minecraft stand-in.
package net.minecraft.recipebook;

import net.minecraft.world.item.crafting.Recipe;

public final class PlaceRecipeHelper {
	public interface Output<T> {
		void addItemToSlot(T item, int slot, int x, int y);
	}

	// Shaped cells go top-left, row by row; others fill the grid in order.
	public static <T> void placeRecipe(int gridWidth, int gridHeight, Recipe<?> recipe, Iterable<T> cells, Output<T> output) {
		int width = recipe.width() > 0 ? recipe.width() : gridWidth;
		int index = 0;
		for (T cell : cells) {
			int x = index % width;
			int y = index++ / width;
			if (x < gridWidth && y < gridHeight) {
				output.addItemToSlot(cell, x + y * gridWidth, x, y);
			}
		}
	}
}
