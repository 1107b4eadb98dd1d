// Minecraft stand-in: a key's path is its data folder.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.world.item.crafting.Recipe;

public final class Registries {
	public static final ResourceKey<Registry<Recipe<?>>> RECIPE = ResourceKey.createRegistryKey(Identifier.parse("recipe"));
}
