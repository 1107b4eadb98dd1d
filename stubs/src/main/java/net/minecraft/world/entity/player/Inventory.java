// Minecraft stand-in: the 36 main slots; no armour or off hand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class Inventory extends Container {
	public Inventory() { super(36); }
	public List<ItemStack> getNonEquipmentItems() { return items; }
	public void fillStackedContents(StackedItemContents contents) { items.forEach(contents::accountStack); }

	// Stacks here carry no damage or name.
	public static boolean isUsableForCrafting(ItemStack stack) { return true; }

	// Tops up stacks, then fills empty slots; leaves in `stack` what did not fit.
	public void add(ItemStack stack) {
		for (ItemStack existing : items) {
			if (ItemStack.isSameItemSameComponents(existing, stack)) {
				existing.topUp(stack, stack.getCount());
			}
		}
		for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
			if (items.get(slot).isEmpty()) {
				items.set(slot, stack.split(stack.getItem().getDefaultMaxStackSize()));
			}
		}
	}
}
