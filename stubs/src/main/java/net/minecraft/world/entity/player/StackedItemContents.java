// Minecraft stand-in.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

public final class StackedItemContents {
	private final Map<Item, Integer> counts = new HashMap<>();

	public void accountStack(ItemStack stack) {
		if (!stack.isEmpty()) {
			counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
		}
	}

	public boolean canCraft(Recipe<?> recipe, Consumer<Holder<Item>> output) { return canCraft(recipe, 1, output); }

	// Chooses one item an ingredient so that `amount` crafts fit.
	public boolean canCraft(Recipe<?> recipe, int amount, Consumer<Holder<Item>> output) {
		Deque<Item> chosen = new ArrayDeque<>();
		boolean fits = choose(recipe.placementInfo().ingredients(), amount, new HashMap<>(counts), chosen);
		if (fits && output != null) {
			chosen.forEach(output);
		}
		return fits;
	}

	/**
	 * Backtracking search: ingredients in order, each trying its items in list order, so the first
	 * item that still leaves enough wins.
	 */
	private static boolean choose(List<Ingredient> ingredients, int amount, Map<Item, Integer> left, Deque<Item> chosen) {
		if (ingredients.isEmpty()) {
			return true;
		}
		for (Item item : ingredients.get(0).items()) {
			int count = left.getOrDefault(item, 0);
			left.put(item, count - amount);
			if (count >= amount && choose(ingredients.subList(1, ingredients.size()), amount, left, chosen)) {
				chosen.push(item);
				return true;
			}
			left.put(item, count);
		}
		return false;
	}

	public int getBiggestCraftableStack(Recipe<?> recipe, Consumer<Holder<Item>> output) {
		int amount = 0;
		// Counts up one craft at a time, with no upper limit.
		while (canCraft(recipe, amount + 1, null)) {
			amount++;
		}
		canCraft(recipe, amount, output);
		return amount;
	}
}
