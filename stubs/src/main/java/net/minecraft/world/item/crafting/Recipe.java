// Minecraft stand-in: crafting_shaped, crafting_shapeless and smelting, read from the game's JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.*;
import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.resources.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

// `width` is a shaped recipe's pattern width, else 0; a blank cell holds an empty ingredient.
public record Recipe<T>(String type, String group, String recipeBookCategory, int width, List<Ingredient> cells, Item result, int count) {
	// A cell's ingredient index is -1 when blank.
	public record PlacementInfo(List<Ingredient> ingredients, List<Integer> slotsToIngredientIndex) {
	}

	public static final Codec<Recipe<?>> CODEC = (ops, json) -> {
		try {
			return new Codec.DataResult<>(read(((RegistryOps<?>) ops).registryAccess(), json.getAsJsonObject()), null);
		} catch (RuntimeException exception) {
			return new Codec.DataResult<>(null, "" + exception.getMessage());
		}
	};

	private static Recipe<?> read(Map<Identifier, Item> registries, JsonObject json) {
		String type = Identifier.parse(json.get("type").getAsString()).path();
		List<Ingredient> cells = new ArrayList<>();
		int width = 0;
		switch (type) {
			case "crafting_shaped" -> {
				for (JsonElement row : json.getAsJsonArray("pattern")) {
					// Each row is taken as written and the width is the last row's length;
					// Minecraft's shaped pattern also trims blank edge rows and columns and
					// rejects rows of unequal width.
					width = row.getAsString().length();
					for (char key : row.getAsString().toCharArray()) {
						cells.add(key == ' ' ? new Ingredient(List.of()) : ingredient(registries, json.getAsJsonObject("key").get("" + key)));
					}
				}
			}
			case "crafting_shapeless" -> json.getAsJsonArray("ingredients").forEach(element -> cells.add(ingredient(registries, element)));
			case "smelting" -> cells.add(ingredient(registries, json.get("ingredient")));
			// Other types Minecraft reads, such as blasting or stonecutting, fail here.
			default -> throw new IllegalArgumentException("Unknown recipe type " + type);
		}
		JsonObject result = json.getAsJsonObject("result");
		String category = (type.equals("smelting") ? "furnace_" : "crafting_") + (json.has("category") ? json.get("category").getAsString() : "misc");
		return new Recipe<>(type, json.has("group") ? json.get("group").getAsString() : "", category, width, cells,
			item(registries, result.get("id")), result.has("count") ? result.get("count").getAsInt() : 1);
	}

	// An item id or a list of them.
	private static Ingredient ingredient(Map<Identifier, Item> registries, JsonElement json) {
		List<Item> items = new ArrayList<>();
		(json != null && json.isJsonArray() ? json.getAsJsonArray() : Collections.singletonList(json)).forEach(id -> items.add(item(registries, id)));
		return new Ingredient(items);
	}

	private static Item item(Map<Identifier, Item> registries, JsonElement id) {
		// Only item ids are looked up; Minecraft also takes '#' tags.
		Item item = id == null ? null : registries.get(Identifier.parse(id.getAsString()));
		if (item == null) {
			throw new IllegalArgumentException("Unknown item " + id);
		}
		return item;
	}

	public PlacementInfo placementInfo() {
		List<Ingredient> ingredients = new ArrayList<>();
		List<Integer> slots = new ArrayList<>();
		for (Ingredient cell : cells) {
			slots.add(cell.items().isEmpty() ? -1 : ingredients.size());
			if (!cell.items().isEmpty()) {
				ingredients.add(cell);
			}
		}
		return new PlacementInfo(ingredients, slots);
	}

	public List<RecipeDisplay> display() { return List.of(new RecipeDisplay(type, width, cells, result, count)); }

	// No type read here is special.
	public boolean isSpecial() { return false; }
}
