// Minecraft stand-in: only the input slot 0 is kept.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class AbstractFurnaceMenu extends RecipeBookMenu {
	public AbstractFurnaceMenu(int containerId, Inventory inventory) { super(containerId, inventory, 1); }
}
