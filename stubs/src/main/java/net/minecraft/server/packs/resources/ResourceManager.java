// Minecraft stand-in: the `assets` side of the pack folder, in the `minecraft` namespace.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.function.BiConsumer;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.*;

public record ResourceManager(VanillaPackResources pack) {
	public void listResources(String path, BiConsumer<Identifier, VanillaPackResources.IoSupplier<InputStream>> output) {
		pack.listResources(PackType.CLIENT_RESOURCES, "minecraft", path, output);
	}
}
