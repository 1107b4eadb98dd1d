// Minecraft stand-in.
package net.minecraft.world;

import java.util.*;

import net.minecraft.world.item.ItemStack;

public class Container {
	protected final List<ItemStack> items;

	public Container(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }
	/**
	 * Out-of-range slots throw; vanilla's SimpleContainer returns an empty stack.
	 */
	public ItemStack getItem(int slot) { return items.get(slot); }
	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

	// Nothing is saved here.
	public void setChanged() {
	}
}
