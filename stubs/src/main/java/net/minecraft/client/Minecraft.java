// Minecraft stand-in: the client; its main is a console playing the server and the player.
package net.minecraft.client;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.display.*;
import net.minecraft.world.level.Level;

public final class Minecraft {
	private static Minecraft instance;
	// Nothing of it is used.
	public final Object gui = new Object();
	public LocalPlayer player;
	public MultiPlayerGameMode gameMode;
	public Level level;
	public Screen screen;
	private ClientPacketListener connection;
	private final VanillaPackResources vanillaPack;
	// The server's side.
	private final Map<Identifier, Item> items = new HashMap<>();
	private int nextServerId;
	/**
	 * Container ids come from this counter, with 0 left to the inventory menu; in vanilla the
	 * server picks the id of each opened container.
	 */
	private int nextContainerId = 1;

	// Starts the mods, as Fabric's game hook does.
	public Minecraft(Path pack) throws ReflectiveOperationException {
		instance = this;
		vanillaPack = new VanillaPackResources(pack);
		Launcher.invokeMainEntrypoints();
	}

	// A menu's screen with its recipe book; it prints what it would draw.
	public static final class Screen implements RecipeUpdateListener {
		public void recipesUpdated() { System.out.println("screen: recipe book updated"); }
		public void fillGhostRecipe(RecipeDisplay display) { System.out.println("screen: ghost recipe " + display); }
	}

	public static Minecraft getInstance() { return instance; }
	public ClientPacketListener getConnection() { return connection; }
	public ResourceManager getResourceManager() { return new ResourceManager(vanillaPack); }
	public VanillaPackResources getVanillaPackResources() { return vanillaPack; }

	// Mods hook in here.
	public void tick() {
	}

	public static void main(String[] args) throws Exception {
		Minecraft minecraft = new Minecraft(Path.of(args[0]));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null; ) {
			List<String> words = List.of(line.trim().split("\\s+"));
			if (!line.isBlank() && !line.startsWith("#")) {
				System.out.println("> " + line.trim());
				try {
					minecraft.run(words.get(0), words.subList(1, words.size()));
					System.out.println("ok");
				} catch (Exception exception) {
					System.out.println("error: " + exception);
				}
			}
		}
	}

	private void run(String command, List<String> args) throws IOException {
		AbstractContainerMenu menu = player == null ? null : player.containerMenu;
		switch (command) {
			case "item" -> items.put(Identifier.parse(args.get(0)), new Item(Identifier.parse(args.get(0)), Integer.parseInt(args.get(1)), args.size() > 2 ? args.get(2) : null));
			case "join" -> {
				connection = new ClientPacketListener(this, items, new FeatureFlagSet(Set.copyOf(args)), new ClientPacketListener.SearchTrees());
				connection.handleLogin(new ClientboundLoginPacket());
				connection.handleUpdateRecipes(new ClientboundUpdateRecipesPacket());
			}
			case "grant" -> {
				List<ClientboundRecipeBookAddPacket.Entry> entries = new ArrayList<>();
				for (String name : args.subList(args.get(0).equals("replace") ? 1 : 0, args.size())) {
					Recipe<?> recipe = serverRecipe(Identifier.parse(name));
					System.out.println("server grants " + name + " as " + nextServerId);
					// Each grant gets an empty group and only the recipe's first display; a
					// vanilla server sends one entry per display, with a group number for recipes
					// that share a group.
					entries.add(new ClientboundRecipeBookAddPacket.Entry(new RecipeDisplayEntry(new RecipeDisplayId(nextServerId++), recipe.display().get(0),
						OptionalInt.empty(), recipe.recipeBookCategory(), Optional.of(recipe.placementInfo().ingredients()))));
				}
				connection.handleRecipeBookAdd(new ClientboundRecipeBookAddPacket(entries, args.get(0).equals("replace")));
			}
			// The next grant reuses id N, as a server may resend an id with another display.
			case "as" -> nextServerId = Integer.parseInt(args.get(0));
			case "revoke" -> connection.handleRecipeBookRemove(new ClientboundRecipeBookRemovePacket(args.stream().map(id -> new RecipeDisplayId(Integer.parseInt(id))).toList()));
			case "tick" -> {
				for (int tick = args.isEmpty() ? 1 : Integer.parseInt(args.get(0)); tick > 0; tick--) {
					// The stub's tick does nothing itself, so only what mixins inject into it
					// runs; the real client tick runs the game.
					tick();
				}
			}
			case "book" -> {
				System.out.println("book: " + player.getRecipeBook().getCollections().size() + " entries");
				for (RecipeDisplayEntry entry : player.getRecipeBook().getCollections()) {
					System.out.println("  " + entry.id().index() + " group " + (entry.group().isPresent() ? entry.group().getAsInt() : "-") + " " + entry.category() + ": " + entry.display());
				}
			}
			case "give" -> {
				ItemStack stack = new ItemStack(Objects.requireNonNull(items.get(Identifier.parse(args.get(0))), "unknown item"), Integer.parseInt(args.get(1)));
				player.getInventory().add(stack);
				System.out.println(stack.isEmpty() ? "all given" : stack + " did not fit");
			}
			case "creative" -> player.creative = args.get(0).equals("on");
			case "open" -> {
				player.containerMenu = switch (args.get(0)) {
					case "inventory" -> player.inventoryMenu;
					case "crafting" -> new AbstractCraftingMenu(nextContainerId++, player.getInventory(), 3, 3);
					default -> new AbstractFurnaceMenu(nextContainerId++, player.getInventory());
				};
				screen = new Screen();
			}
			case "pick" -> gameMode.handleContainerInput(menu.containerId, Integer.parseInt(args.get(0)), 0, ContainerInput.PICKUP, player);
			case "click" -> gameMode.handlePlaceRecipe(menu.containerId, new RecipeDisplayId(Integer.parseInt(args.get(0))), args.contains("all"));
			case "show" -> {
				System.out.println("container " + menu.containerId + ", carried " + menu.getCarried());
				for (int slot = 0; slot < menu.slots.size(); slot++) {
					System.out.print(menu.getSlot(slot).hasItem() ? "  slot " + slot + ": " + menu.getSlot(slot).getItem() + "\n" : "");
				}
			}
			default -> throw new IllegalArgumentException("unknown command " + command);
		}
	}

	// As the server reads it.
	private Recipe<?> serverRecipe(Identifier id) throws IOException {
		try (Reader reader = Files.newBufferedReader(vanillaPack.root().resolve("data/" + id.namespace() + "/recipe/" + id.path() + ".json"))) {
			return Recipe.CODEC.parse(RegistryOps.create(JsonOps.INSTANCE, connection.registryAccess()), JsonParser.parseReader(reader)).getOrThrow(IllegalArgumentException::new);
		}
	}
}
