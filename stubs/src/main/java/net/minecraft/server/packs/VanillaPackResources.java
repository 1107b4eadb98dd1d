// Minecraft stand-in: the built-in pack, read from a folder.
package net.minecraft.server.packs;

import java.io.*;
import java.nio.file.*;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public record VanillaPackResources(Path root) {
	public interface IoSupplier<T> {
		T get() throws IOException;
	}

	// Lists data|assets/<namespace>/<path>/... in path order.
	public void listResources(PackType type, String namespace, String path, BiConsumer<Identifier, IoSupplier<InputStream>> output) {
		Path base = root.resolve((type == PackType.SERVER_DATA ? "data/" : "assets/") + namespace);
		try (Stream<Path> files = Files.isDirectory(base.resolve(path)) ? Files.walk(base.resolve(path)) : Stream.empty()) {
			// Path.toString uses the platform separator, so Windows ids get backslashes; vanilla
			// joins with slashes.
			files.filter(Files::isRegularFile).sorted().forEach(file -> output.accept(new Identifier(namespace, base.relativize(file).toString()), () -> Files.newInputStream(file)));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
