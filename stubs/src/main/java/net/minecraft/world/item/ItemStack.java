// Minecraft stand-in; stacks carry no components.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	private final Item item;
	private int count;

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * Two empty stacks count as different here, while Minecraft treats them as the same item;
	 * components are never compared.
	 */
	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) { return first.is(second.item); }
	public Item getItem() { return item; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int amount) { count += amount; }
	public void shrink(int amount) { count -= amount; }
	public boolean isEmpty() { return item == null || count <= 0; }
	public boolean is(Holder<Item> holder) { return !isEmpty() && holder != null && item.equals(holder.value()); }
	public ItemStack copy() { return new ItemStack(item, count); }
	public String toString() { return isEmpty() ? "empty" : count + " " + item; }

	// Takes up to `amount`, none below 1.
	public ItemStack split(int amount) {
		ItemStack taken = new ItemStack(item, Math.max(0, Math.min(amount, count)));
		count -= taken.count;
		return taken;
	}

	// Takes up to `amount` from `from`, as far as this stack's max size allows.
	public void topUp(ItemStack from, int amount) { grow(from.split(Math.min(amount, item.getDefaultMaxStackSize() - count)).getCount()); }
}
