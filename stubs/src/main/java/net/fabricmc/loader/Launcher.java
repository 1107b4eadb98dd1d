// Fabric Loader stand-in and sponge-mixin service: applies the mods' mixins and starts the client, woven.
package net.fabricmc.loader;

import com.google.gson.Gson;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class Launcher extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	private static final List<String> MAIN_ENTRYPOINTS = new ArrayList<>();
	private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
	// The JDK, the libraries and this launcher come from the class path; the game and the mods are woven.
	private static final List<String> SHARED = List.of("java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.asm.", "com.google.gson.", "org.slf4j.", "net.fabricmc.loader.");
	private static IMixinTransformerFactory transformerFactory;
	private static ClassLoader gameLoader;

	private record ModJson(Map<String, List<String>> entrypoints, List<String> mixins) {
	}

	private record Key(String name) implements IPropertyKey {
	}

	public static void main(String[] args) throws Exception {
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream())) {
				ModJson mod = new Gson().fromJson(reader, ModJson.class);
				// Only the main entrypoint list is collected, and each entry must be a plain class
				// name; Fabric Loader also runs client entrypoints on a client and accepts entry
				// objects that name a language adapter.
				MAIN_ENTRYPOINTS.addAll(mod.entrypoints().getOrDefault("main", List.of()));
				mod.mixins().forEach(Mixins::addConfiguration);
			}
		}
		// Mixins are chosen when the environment reaches DEFAULT, which must come before any target class loads.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = transformerFactory.createTransformer();
		gameLoader = new ClassLoader(Launcher.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (SHARED.stream().anyMatch(name::startsWith)) {
					return super.loadClass(name, resolve);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
					return defineClass(name, bytes, 0, bytes.length);
				}
			}
		};
		gameLoader.loadClass("net.minecraft.client.Minecraft").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	private static byte[] classBytes(String name) throws ClassNotFoundException {
		try (InputStream input = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (input == null) {
				throw new ClassNotFoundException(name);
			}
			return input.readAllBytes();
		} catch (IOException exception) {
			throw new ClassNotFoundException(name, exception);
		}
	}

	// The client calls this once it exists, as Fabric's game hook does.
	public static void invokeMainEntrypoints() throws ReflectiveOperationException {
		for (String name : MAIN_ENTRYPOINTS) {
			Class<?> mod = gameLoader.loadClass(name);
			// The entry class needs a public no-argument constructor; Fabric also accepts
			// Class::member references to a static field or method.
			mod.getMethod("onInitialize").invoke(mod.getConstructor().newInstance());
		}
	}

	// Keeps the factory of main's one transformer.
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) {
			transformerFactory = factory;
		}
		super.offer(internal);
	}

	// The default logger drops every message.
	protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
	public String getName() { return "Launcher"; }
	public boolean isValid() { return true; }
	public IClassProvider getClassProvider() { return this; }
	public IClassBytecodeProvider getBytecodeProvider() { return this; }
	public ITransformerProvider getTransformerProvider() { return null; }
	public IClassTracker getClassTracker() { return null; }
	public IMixinAuditTrail getAuditTrail() { return null; }
	public Collection<String> getPlatformAgents() { return List.of(); }
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	public InputStream getResourceAsStream(String name) { return Launcher.class.getClassLoader().getResourceAsStream(name); }
	public URL[] getClassPath() { return new URL[0]; }
	public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, gameLoader != null ? gameLoader : Launcher.class.getClassLoader()); }
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return findClass(name, initialize); }
	public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return getClassNode(name, runTransformers, 0); }

	/**
	 * runTransformers is ignored, so raw class-path bytes are always read; Fabric's service
	 * returns transformed bytes when it is true.
	 */
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
		ClassNode node = new ClassNode();
		new ClassReader(classBytes(name)).accept(node, readerFlags);
		return node;
	}

	public IPropertyKey resolveKey(String name) { return new Key(name); }
	public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
	public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
	public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) PROPERTIES.getOrDefault(key, defaultValue); }
	public String getPropertyString(IPropertyKey key, String defaultValue) { return Objects.toString(PROPERTIES.get(key), defaultValue); }
}
