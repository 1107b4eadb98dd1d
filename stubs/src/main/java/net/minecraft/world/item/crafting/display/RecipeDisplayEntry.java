// Minecraft stand-in.
package net.minecraft.world.item.crafting.display;

import java.util.*;

import net.minecraft.world.item.crafting.Ingredient;

/**
 * The category is a plain string here, not Minecraft's RecipeBookCategory.
 */
public record RecipeDisplayEntry(RecipeDisplayId id, RecipeDisplay display, OptionalInt group, String category, Optional<List<Ingredient>> craftingRequirements) {
}
