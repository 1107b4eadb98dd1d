// Minecraft stand-in.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public record ClientboundRecipeBookRemovePacket(List<RecipeDisplayId> recipes) {
}
