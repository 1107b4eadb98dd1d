/*
 * Performs a recipe-book click for a locally revealed recipe by driving ordinary container clicks
 * from the client. handleLocalRecipeClick checks the open menu and shift-clicks the input slots
 * back into the player inventory. It then either shows a ghost recipe, when the ingredients are
 * missing, or calls placeRecipe. placeRecipe picks concrete items with StackedItemContents and
 * lets PlaceRecipeHelper map ingredients to grid slots. moveIngredientToSlot carries each item
 * from the largest inventory stacks into its slot, and pickUpAmount trims the carried count with
 * right clicks. Every move goes through gameMode.handleContainerInput against the menu's current
 * containerId.
 */
package me.braveto.recipebookreveal.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.recipebook.PlaceRecipeHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class InventoryRecipeFiller {
	private InventoryRecipeFiller() {
	}

	/**
	 * Returns false, before anything is moved, when the click cannot be handled here. Returns true
	 * once the grid has been cleared and then filled or ghost-filled. Nothing happens unless the
	 * open menu still matches syncId and the cursor holds nothing.
	 */
	public static boolean handleLocalRecipeClick(
		Minecraft client,
		int syncId,
		RecipeCatalog.RevealedRecipe revealedRecipe,
		boolean craftAll
	) {
		LocalPlayer player = client.player;

		if (player == null || client.gameMode == null || player.containerMenu.containerId != syncId) {
			return false;
		}

		if (!(player.containerMenu instanceof RecipeBookMenu handler) || !player.containerMenu.getCarried().isEmpty()) {
			return false;
		}

		List<Slot> inputSlots = inputSlots(handler);

		if (inputSlots.isEmpty()) {
			return false;
		}

		Inventory inventory = player.getInventory();

		// Creative players skip this check; otherwise the current grid contents must fit back into
		// the inventory, since they are shift-clicked out before anything else.
		if (!player.isCreative() && !hasRoomToReturnInputs(inventory, inputSlots)) {
			return false;
		}

		RecipeHolder<?> recipe = revealedRecipe.recipeEntry();
		// The finder counts both the inventory and the items already in the grid, so ingredients
		// sitting in the grid still count toward canCraft.
		StackedItemContents finder = createFinder(inventory, handler);

		// With ingredients missing, the grid is still emptied and the recipe is only shown as a
		// ghost.
		if (!finder.canCraft(recipe.value(), null)) {
			returnInputs(client, inputSlots);
			showGhostRecipe(client, revealedRecipe);
			inventory.setChanged();
			return true;
		}

		placeRecipe(client, inventory, handler, inputSlots, recipe, craftAll);
		inventory.setChanged();
		return true;
	}

	private static StackedItemContents createFinder(Inventory inventory, RecipeBookMenu handler) {
		StackedItemContents finder = new StackedItemContents();
		inventory.fillStackedContents(finder);
		handler.fillCraftSlotsStackedContents(finder);
		return finder;
	}

	private static void placeRecipe(
		Minecraft client,
		Inventory inventory,
		RecipeBookMenu handler,
		List<Slot> inputSlots,
		RecipeHolder<?> recipe,
		boolean craftAll
	) {
		StackedItemContents finder = createFinder(inventory, handler);
		// availableCrafts is how many times the recipe can be made from inventory plus grid; a
		// single click asks for just one.
		int availableCrafts = finder.getBiggestCraftableStack(recipe.value(), null);
		int amount = craftAll ? availableCrafts : 1;

		if (amount <= 0) {
			return;
		}

		List<Holder<Item>> selectedItems = new ArrayList<>();

		// This first canCraft fills selectedItems with one concrete item per ingredient, which the
		// clamp below needs.
		if (!finder.canCraft(recipe.value(), amount, selectedItems::add)) {
			return;
		}

		// No slot may receive more than one stack: craft-all with 100 possible crafts and a chosen
		// item whose default max stack is 16 gives 16. The selection is then rebuilt for the
		// smaller amount.
		amount = clampToIngredientMaxCount(amount, selectedItems);
		selectedItems.clear();

		if (!finder.canCraft(recipe.value(), amount, selectedItems::add)) {
			return;
		}

		// Inputs are returned only after both checks pass, so a failed check leaves the grid as it
		// was.
		returnInputs(client, inputSlots);
		// Copied into an effectively final local so the lambda can read it.
		int fillAmount = amount;
		PlaceRecipeHelper.placeRecipe(
			gridWidth(handler),
			gridHeight(handler),
			recipe.value(),
			recipe.value().placementInfo().slotsToIngredientIndex(),
			(ingredientIndex, slotIndex, x, y) -> {
				// -1 marks a grid position with no ingredient.
				if (ingredientIndex == -1) {
					return;
				}

				moveIngredientToSlot(
					client,
					inventory,
					selectedItems.get(ingredientIndex),
					inputSlots.get(slotIndex),
					fillAmount
				);
			}
		);
	}

	/**
	 * Repeats pick-up and drop until amount items have reached targetSlot or no usable stack is
	 * left. For example, 10 needed from stacks of 6 and 4 takes the 6 first, leaving 4, then the
	 * 4.
	 */
	private static void moveIngredientToSlot(
		Minecraft client,
		Inventory inventory,
		Holder<Item> item,
		Slot targetSlot,
		int amount
	) {
		int remaining = amount;

		while (remaining > 0) {
			int sourceInventoryIndex = largestUsableStack(inventory, item);

			if (sourceInventoryIndex == -1 || !pickUpAmount(client, inventory, sourceInventoryIndex, remaining)) {
				return;
			}

			// Read from the cursor, so remaining drops by what was actually picked up.
			int moved = client.player.containerMenu.getCarried().getCount();

			if (moved <= 0) {
				return;
			}

			// A left click on the target slot drops the carried stack into it.
			client.gameMode.handleContainerInput(
				client.player.containerMenu.containerId,
				screenSlotForMenuSlot(client, targetSlot),
				0,
				ContainerInput.PICKUP,
				client.player
			);

			remaining -= moved;
		}
	}

	/**
	 * stackCount is read before the click empties the slot. A stack of 64 with 10 wanted is picked
	 * up whole, then 54 right clicks leave 10 on the cursor; a stack no larger than amount is
	 * carried whole. Returns false only when the menu has no slot for that inventory index.
	 */
	private static boolean pickUpAmount(Minecraft client, Inventory inventory, int inventoryIndex, int amount) {
		int screenSlot = screenSlotForInventoryIndex(client, inventory, inventoryIndex);

		if (screenSlot == -1) {
			return false;
		}

		ItemStack stack = inventory.getItem(inventoryIndex);
		int stackCount = stack.getCount();
		client.gameMode.handleContainerInput(
			client.player.containerMenu.containerId,
			screenSlot,
			0,
			ContainerInput.PICKUP,
			client.player
		);

		// Put back one item per right click until only the requested amount is carried.
		int toReturn = Math.max(0, stackCount - amount);

		for (int i = 0; i < toReturn; i++) {
			client.gameMode.handleContainerInput(
				client.player.containerMenu.containerId,
				screenSlot,
				1,
				ContainerInput.PICKUP,
				client.player
			);
		}

		return true;
	}

	/**
	 * Linear search for the menu slot that shows this player-inventory index; -1 if the open menu
	 * does not show it.
	 */
	private static int screenSlotForInventoryIndex(Minecraft client, Inventory inventory, int inventoryIndex) {
		for (int slotId = 0; slotId < client.player.containerMenu.slots.size(); slotId++) {
			Slot slot = client.player.containerMenu.slots.get(slotId);

			if (slot.container == inventory && slot.getContainerSlot() == inventoryIndex) {
				return slotId;
			}
		}

		return -1;
	}

	/**
	 * Menu slot index of this Slot object, found by its position in the menu's slot list.
	 */
	private static int screenSlotForMenuSlot(Minecraft client, Slot targetSlot) {
		return client.player.containerMenu.slots.indexOf(targetSlot);
	}

	/**
	 * Only non-equipment inventory slots are scanned, and ties keep the lower index because the
	 * count must be strictly larger. Returns -1 when no usable stack of the item exists.
	 */
	private static int largestUsableStack(Inventory inventory, Holder<Item> item) {
		int bestSlot = -1;
		int bestCount = -1;

		for (int slot = 0; slot < inventory.getNonEquipmentItems().size(); slot++) {
			ItemStack stack = inventory.getItem(slot);

			if (!stack.isEmpty()
				&& Inventory.isUsableForCrafting(stack)
				&& stack.is(item)
				&& stack.getCount() > bestCount) {
				bestSlot = slot;
				bestCount = stack.getCount();
			}
		}

		return bestSlot;
	}

	/**
	 * Each occupied input slot is shift-clicked, moving its contents back to the player inventory.
	 */
	private static void returnInputs(Minecraft client, List<Slot> inputSlots) {
		for (Slot slot : inputSlots) {
			if (slot.hasItem()) {
				client.gameMode.handleContainerInput(
					client.player.containerMenu.containerId,
					screenSlotForMenuSlot(client, slot),
					0,
					ContainerInput.QUICK_MOVE,
					client.player
				);
			}
		}
	}

	/**
	 * Works on copies so the real inventory is untouched. Fails as soon as one input stack cannot
	 * be fully placed; earlier stacks stay merged into the copy and take up space for later ones.
	 */
	private static boolean hasRoomToReturnInputs(Inventory inventory, List<Slot> inputSlots) {
		List<ItemStack> simulatedMain = new ArrayList<>(inventory.getNonEquipmentItems().size());

		for (ItemStack stack : inventory.getNonEquipmentItems()) {
			simulatedMain.add(stack.copy());
		}

		for (Slot slot : inputSlots) {
			ItemStack returning = slot.getItem().copy();

			if (returning.isEmpty()) {
				continue;
			}

			mergeIntoSimulatedInventory(returning, simulatedMain);

			if (!returning.isEmpty()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Shrinks stack as it goes: it first tops up matching stacks to the item's default max stack
	 * size, then puts the whole remainder into the first empty slot.
	 */
	private static void mergeIntoSimulatedInventory(ItemStack stack, List<ItemStack> inventory) {
		for (ItemStack existing : inventory) {
			if (stack.isEmpty()) {
				return;
			}

			if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(existing, stack)) {
				continue;
			}

			int moved = Math.min(stack.getCount(), existing.getItem().getDefaultMaxStackSize() - existing.getCount());

			if (moved > 0) {
				existing.grow(moved);
				stack.shrink(moved);
			}
		}

		for (int i = 0; i < inventory.size() && !stack.isEmpty(); i++) {
			if (inventory.get(i).isEmpty()) {
				inventory.set(i, stack.copy());
				stack.setCount(0);
			}
		}
	}

	/**
	 * Smallest default max stack size among the chosen items, capped at amount.
	 */
	private static int clampToIngredientMaxCount(int amount, List<Holder<Item>> selectedItems) {
		int clamped = amount;

		for (Holder<Item> item : selectedItems) {
			clamped = Math.min(clamped, item.value().getDefaultMaxStackSize());
		}

		return clamped;
	}

	/**
	 * Crafting menus use their input grid and furnace menus use slot 0 alone. Any other menu
	 * yields an empty list, which makes handleLocalRecipeClick return false.
	 */
	private static List<Slot> inputSlots(RecipeBookMenu handler) {
		if (handler instanceof AbstractCraftingMenu craftingHandler) {
			return craftingHandler.getInputGridSlots();
		}

		if (handler instanceof AbstractFurnaceMenu) {
			return List.of(handler.getSlot(0));
		}

		return List.of();
	}

	/**
	 * Non-crafting menus get a 1x1 grid, matching their single input slot.
	 */
	private static int gridWidth(RecipeBookMenu handler) {
		return handler instanceof AbstractCraftingMenu craftingHandler ? craftingHandler.getGridWidth() : 1;
	}

	private static int gridHeight(RecipeBookMenu handler) {
		return handler instanceof AbstractCraftingMenu craftingHandler ? craftingHandler.getGridHeight() : 1;
	}

	/**
	 * The ghost is filled only when the open screen is a RecipeUpdateListener; otherwise nothing
	 * is shown.
	 */
	private static void showGhostRecipe(Minecraft client, RecipeCatalog.RevealedRecipe recipe) {
		ClientScreenAccess.currentRecipeUpdateListener(client)
			.ifPresent(listener -> listener.fillGhostRecipe(recipe.displayEntry().display()));
	}
}
