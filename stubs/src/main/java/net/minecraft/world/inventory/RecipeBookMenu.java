// Minecraft stand-in.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;

public abstract class RecipeBookMenu extends AbstractContainerMenu {
	protected RecipeBookMenu(int containerId, Inventory inventory, int inputSlots) { super(containerId, inventory, inputSlots); }

	// Counts the menu's own slots.
	public void fillCraftSlotsStackedContents(StackedItemContents contents) {
		// Counts every slot not backed by the Inventory; in Minecraft each menu chooses its own
		// slots.
		slots.stream().filter(slot -> !(slot.container instanceof Inventory)).forEach(slot -> contents.accountStack(slot.getItem()));
	}
}
