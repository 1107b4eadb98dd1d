// Minecraft stand-in.
package net.minecraft.server.packs.resources;

import com.google.gson.*;
import com.mojang.serialization.*;

import java.io.InputStreamReader;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

import org.slf4j.LoggerFactory;

public final class SimpleJsonResourceReloadListener {
	public static <T> void scanDirectory(ResourceManager manager, ResourceKey<? extends Registry<T>> registry, DynamicOps<JsonElement> ops, Codec<T> codec, Map<Identifier, T> output) {
		FileToIdConverter files = FileToIdConverter.registry(registry);
		manager.listResources(files.prefix(), (file, resource) -> {
			try (InputStreamReader reader = new InputStreamReader(resource.get())) {
				// put lets a later file with the same id overwrite an earlier one; vanilla keeps
				// the first entry.
				output.put(files.fileToId(file), codec.parse(ops, JsonParser.parseReader(reader)).getOrThrow(IllegalArgumentException::new));
			} catch (Exception exception) {
				LoggerFactory.getLogger("Minecraft").error("Couldn't parse data file {}: {}", file, exception.getMessage());
			}
		});
	}
}
