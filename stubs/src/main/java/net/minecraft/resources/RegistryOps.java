// Minecraft stand-in: a data format carrying the registries: here the items the server announced.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.world.item.Item;

public record RegistryOps<T>(DynamicOps<T> delegate, Map<Identifier, Item> registryAccess) implements DynamicOps<T> {
	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, Map<Identifier, Item> registryAccess) { return new RegistryOps<>(delegate, registryAccess); }
}
