// Minecraft stand-in: a request to the server is printed.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public final class MultiPlayerGameMode {
	public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, LocalPlayer player) {
		if (player.containerMenu.containerId == containerId) {
			// The click is applied locally only; vanilla also sends it to the server.
			player.containerMenu.clicked(slot, button, input);
		}
	}

	public void handlePlaceRecipe(int containerId, RecipeDisplayId recipe, boolean craftAll) {
		System.out.println("request to server: place recipe " + recipe.index() + " in container " + containerId + (craftAll ? ", all" : ""));
	}
}
