// Minecraft stand-in: the clicks used here.
package net.minecraft.world.inventory;

public enum ContainerInput {
	PICKUP,
	QUICK_MOVE
}
