// Minecraft stand-in: `ns:<folder>/<path>.json` is the id `ns:<path>`.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record FileToIdConverter(String prefix) {
	public static FileToIdConverter registry(ResourceKey<? extends Registry<?>> key) { return new FileToIdConverter(key.location().path()); }

	public Identifier fileToId(Identifier file) {
		return new Identifier(file.namespace(), file.path().substring(prefix.length() + 1, file.path().length() - ".json".length()));
	}
}
