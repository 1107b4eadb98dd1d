// Minecraft stand-in: 2x2 in the inventory, 3x3 at a table; no result slot.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;

public class AbstractCraftingMenu extends RecipeBookMenu {
	private final int width;
	private final int height;

	public AbstractCraftingMenu(int containerId, Inventory inventory, int width, int height) {
		super(containerId, inventory, width * height);
		this.width = width;
		this.height = height;
	}

	public List<Slot> getInputGridSlots() { return slots.subList(0, width * height); }
	public int getGridWidth() { return width; }
	public int getGridHeight() { return height; }
}
