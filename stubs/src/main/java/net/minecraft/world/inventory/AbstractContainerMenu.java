// Minecraft stand-in: its own slots first, then the player's 36.
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final int containerId;
	public final List<Slot> slots = new ArrayList<>();
	private final Inventory inventory;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(int containerId, Inventory inventory, int ownSlots) {
		this.containerId = containerId;
		this.inventory = inventory;
		Container own = new Container(ownSlots);
		for (int slot = 0; slot < ownSlots + 36; slot++) {
			slots.add(slot < ownSlots ? new Slot(own, slot) : new Slot(inventory, slot - ownSlots));
		}
	}

	public Slot getSlot(int index) { return slots.get(index); }
	public ItemStack getCarried() { return carried; }

	// Left PICKUP takes, puts all, tops up or swaps; right PICKUP puts one; QUICK_MOVE empties an own slot.
	public void clicked(int index, int button, ContainerInput input) {
		Slot slot = slots.get(index);
		ItemStack stack = slot.getItem();
		int putting = button == 0 ? carried.getCount() : 1;
		// Unlike Minecraft, a right click on a filled slot with nothing carried does nothing here
		// (the game picks up half), and quick-moving a player-inventory slot does nothing.
		if (input == ContainerInput.QUICK_MOVE) {
			if (slot.container != inventory) {
				inventory.add(stack);
			}
		} else if (stack.isEmpty()) {
			slot.set(carried.split(putting));
		} else if (carried.isEmpty() && button == 0) {
			carried = stack;
			slot.set(ItemStack.EMPTY);
		} else if (ItemStack.isSameItemSameComponents(stack, carried)) {
			stack.topUp(carried, putting);
		} else if (button == 0) {
			slot.set(carried);
			carried = stack;
		}
	}
}
