// Minecraft stand-in: handlers do to the stand-in what vanilla's do.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.client.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public record ClientPacketListener(Minecraft minecraft, Map<Identifier, Item> registryAccess, FeatureFlagSet enabledFeatures, SearchTrees searchTrees) {
	// Prints what it would index.
	public static final class SearchTrees {
		public void updateRecipes(ClientRecipeBook book, Level level) { System.out.println("search trees: " + book.getCollections().size() + " recipes indexed"); }
	}

	public void handleLogin(ClientboundLoginPacket packet) {
		minecraft.level = new Level();
		minecraft.player = new LocalPlayer();
		minecraft.gameMode = new MultiPlayerGameMode();
		minecraft.screen = null;
	}

	// The recipe property sets are not used here.
	public void handleUpdateRecipes(ClientboundUpdateRecipesPacket packet) {
	}

	public void handleRecipeBookAdd(ClientboundRecipeBookAddPacket packet) {
		if (packet.replace()) {
			minecraft.player.getRecipeBook().clear();
		}
		// Entries are added without the toasts and highlights that vanilla shows for entries
		// flagged to notify or highlight; this stub's entries carry no such flags.
		packet.entries().forEach(entry -> minecraft.player.getRecipeBook().add(entry.contents()));
		refresh();
	}

	public void handleRecipeBookRemove(ClientboundRecipeBookRemovePacket packet) {
		packet.recipes().forEach(minecraft.player.getRecipeBook()::remove);
		refresh();
	}

	private void refresh() {
		minecraft.player.getRecipeBook().rebuildCollections();
		searchTrees.updateRecipes(minecraft.player.getRecipeBook(), minecraft.level);
		if (minecraft.screen != null) {
			minecraft.screen.recipesUpdated();
		}
	}
}
