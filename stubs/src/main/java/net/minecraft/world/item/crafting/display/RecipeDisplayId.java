// Minecraft stand-in.
package net.minecraft.world.item.crafting.display;

public record RecipeDisplayId(int index) {
}
