// Minecraft stand-in.
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public final class LocalPlayer {
	private final Inventory inventory = new Inventory();
	private final ClientRecipeBook recipeBook = new ClientRecipeBook();
	public final AbstractCraftingMenu inventoryMenu = new AbstractCraftingMenu(0, inventory, 2, 2);
	public AbstractContainerMenu containerMenu = inventoryMenu;
	/**
	 * A plain flag set by the console; vanilla derives it from the player's game mode.
	 */
	public boolean creative;

	public Inventory getInventory() { return inventory; }
	public ClientRecipeBook getRecipeBook() { return recipeBook; }
	public boolean isCreative() { return creative; }
}
