// Minecraft stand-in.
package net.minecraft.client;

import java.util.*;

import net.minecraft.world.item.crafting.display.*;

public final class ClientRecipeBook {
	private final Map<RecipeDisplayId, RecipeDisplayEntry> known = new HashMap<>();
	private List<RecipeDisplayEntry> collections = List.of();

	public void add(RecipeDisplayEntry entry) { known.put(entry.id(), entry); }
	public void remove(RecipeDisplayId id) { known.remove(id); }
	public void clear() { known.clear(); }
	public List<RecipeDisplayEntry> getCollections() { return collections; }

	public void rebuildCollections() {
		// Sorts bare entries by index; vanilla groups entries into RecipeCollection objects.
		collections = known.values().stream().sorted(Comparator.comparingInt(entry -> entry.id().index())).toList();
	}
}
