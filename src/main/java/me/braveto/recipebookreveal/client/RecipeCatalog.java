/*
 * Builds a client-side list of the recipes found in loaded data, gives each enabled display its
 * own display id, and adds those entries to the player's recipe book. The catalog is built lazily
 * on first use and only while a server connection exists; reset clears it along with the record of
 * server displays. recordServerAdd and recordServerRemove track the displays the server has sent.
 * revealInto removes a local entry whose display the server already provides and adds the rest.
 * scheduleReveal and tickScheduledReveal delay that reveal by a fixed number of ticks.
 */
package me.braveto.recipebookreveal.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.TreeMap;

import me.braveto.recipebookreveal.RecipeBookReveal;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundRecipeBookAddPacket;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;
import net.minecraft.world.level.Level;

public final class RecipeCatalog {
	// Locally revealed recipes get display ids starting here.
	private static final int LOCAL_RECIPE_ID_START = 1_000_000_000;
	/**
	 * Ticks to wait after scheduleReveal before revealing; at the usual 20 ticks per second this
	 * is two seconds.
	 */
	private static final int REVEAL_DELAY_TICKS = 40;
	/**
	 * Turns the resource path of a recipe file into its recipe identifier.
	 */
	private static final FileToIdConverter RECIPE_FILES = FileToIdConverter.registry(Registries.RECIPE);

	/**
	 * Local entries keyed by their own display id; insertion order matches id order.
	 */
	private static final Map<RecipeDisplayId, RevealedRecipe> revealedRecipes = new LinkedHashMap<>();
	/**
	 * Holds what the server sent, by id; serverDisplays holds the same displays as a set for the
	 * contains check in revealInto.
	 */
	private static final Map<RecipeDisplayId, RecipeDisplay> serverDisplaysById = new HashMap<>();
	private static final Set<RecipeDisplay> serverDisplays = new HashSet<>();

	/**
	 * Set only after a successful build; ensureLoaded retries while it is false.
	 */
	private static boolean loaded;
	/**
	 * -1 means no reveal is pending.
	 */
	private static int pendingRevealTicks = -1;

	private RecipeCatalog() {
	}

	/**
	 * Clears every cache so the next access rebuilds the catalog.
	 */
	public static void reset() {
		revealedRecipes.clear();
		serverDisplaysById.clear();
		serverDisplays.clear();
		loaded = false;
		pendingRevealTicks = -1;
	}

	public static void recordServerAdd(ClientboundRecipeBookAddPacket packet) {
		// A replacing packet drops all previously recorded server displays first.
		if (packet.replace()) {
			serverDisplaysById.clear();
			serverDisplays.clear();
		}

		for (ClientboundRecipeBookAddPacket.Entry entry : packet.entries()) {
			RecipeDisplayId id = entry.contents().id();
			RecipeDisplay display = entry.contents().display();
			RecipeDisplay replaced = serverDisplaysById.put(id, display);

			// A display leaves the set only when no other id still maps to an equal display, so
			// ids 5 and 7 sharing one display keep it after 5 is overwritten.
			if (replaced != null && !serverDisplaysById.containsValue(replaced)) {
				serverDisplays.remove(replaced);
			}

			serverDisplays.add(display);
		}
	}

	public static void recordServerRemove(List<RecipeDisplayId> ids) {
		for (RecipeDisplayId id : ids) {
			RecipeDisplay removed = serverDisplaysById.remove(id);

			if (removed != null && !serverDisplaysById.containsValue(removed)) {
				serverDisplays.remove(removed);
			}
		}
	}

	/**
	 * Builds the catalog on demand; empty for ids not created here, including server ids.
	 */
	public static Optional<RevealedRecipe> getLocal(RecipeDisplayId id) {
		ensureLoaded();
		return Optional.ofNullable(revealedRecipes.get(id));
	}

	public static void scheduleReveal() {
		pendingRevealTicks = REVEAL_DELAY_TICKS;
	}

	/**
	 * Each call counts down by one. While the connection, level or player is missing, the counter
	 * is set back to the full delay, so the reveal waits for 40 consecutive calls with all three
	 * present.
	 */
	public static void tickScheduledReveal() {
		if (pendingRevealTicks < 0) {
			return;
		}

		Minecraft client = RecipeBookReveal.CLIENT;

		if (client.getConnection() == null || client.level == null || client.player == null) {
			pendingRevealTicks = REVEAL_DELAY_TICKS;
			return;
		}

		// -1 means nothing is pending; the reveal runs on the tick the counter reaches 0.
		if (--pendingRevealTicks > 0) {
			return;
		}

		// Cleared before revealing so each schedule reveals once.
		pendingRevealTicks = -1;
		revealInto(client.player.getRecipeBook());
	}

	/**
	 * Without a catalog, from no connection or a failed build, the loop does nothing and only the
	 * refresh runs.
	 */
	public static void revealInto(ClientRecipeBook recipeBook) {
		ensureLoaded();

		for (RevealedRecipe recipe : revealedRecipes.values()) {
			// A local entry whose display equals one the server sent is removed so the book does
			// not list it twice; the others are added.
			if (serverDisplays.contains(recipe.displayEntry().display())) {
				recipeBook.remove(recipe.displayEntry().id());
			} else {
				recipeBook.add(recipe.displayEntry());
			}
		}

		refreshClientRecipeBook(recipeBook);
	}

	/**
	 * Returns without setting loaded when no connection exists or the build throws, so a later
	 * call tries again.
	 */
	private static void ensureLoaded() {
		if (loaded) {
			return;
		}

		Minecraft client = RecipeBookReveal.CLIENT;
		ClientPacketListener network = client.getConnection();

		if (network == null) {
			return;
		}

		try {
			// RegistryOps lets the codecs resolve registry entries and tags from the connection's
			// registry access.
			DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, network.registryAccess());
			Map<Identifier, Recipe<?>> recipes = readRecipes(client, ops);

			FeatureFlagSet enabledFeatures = network.enabledFeatures();
			Map<String, Integer> recipeGroups = new HashMap<>();
			// Cleared so entries and their ids start fresh at LOCAL_RECIPE_ID_START.
			revealedRecipes.clear();

			for (Map.Entry<Identifier, Recipe<?>> entry : recipes.entrySet()) {
				addRecipe(entry.getKey(), entry.getValue(), enabledFeatures, recipeGroups);
			}

			loaded = true;
		} catch (Exception exception) {
			RecipeBookReveal.LOGGER.warn("Unable to build local recipe catalog.", exception);
		}
	}

	private static Map<Identifier, Recipe<?>> readRecipes(Minecraft client, DynamicOps<JsonElement> ops) {
		// A TreeMap keeps recipes sorted by identifier, so the same data gets the same ids on
		// every build.
		Map<Identifier, Recipe<?>> recipes = new TreeMap<>();
		SimpleJsonResourceReloadListener.scanDirectory(
			client.getResourceManager(),
			Registries.RECIPE,
			ops,
			Recipe.CODEC,
			recipes
		);

		// Falls back to the vanilla pack's server data only when the resource manager scan found
		// no recipes.
		if (!recipes.isEmpty()) {
			return recipes;
		}

		// A one-element array, so the lambda can count failures.
		final int[] skippedRecipes = {0};

		client.getVanillaPackResources().listResources(PackType.SERVER_DATA, "minecraft",
			"recipe", (id, inputSupplier) -> {
				try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputSupplier.get(), StandardCharsets.UTF_8)
				)) {
					Recipe<?> recipe = Recipe.CODEC.parse(
						ops,
						JsonParser.parseReader(reader)
					).getOrThrow(IllegalArgumentException::new);
					// Unparseable files are counted and logged at debug level instead of stopping
					// the scan.
					recipes.put(RECIPE_FILES.fileToId(id), recipe);
				} catch (Exception exception) {
					skippedRecipes[0]++;
					RecipeBookReveal.LOGGER.debug("Skipping local recipe {}.", id, exception);
				}
			});

		if (skippedRecipes[0] > 0) {
			RecipeBookReveal.LOGGER.info(
				"Skipped {} local recipe(s) that could not be parsed with the current server registry/tag data.",
				skippedRecipes[0]
			);
		}

		return recipes;
	}

	private static void addRecipe(
		Identifier id,
		Recipe<?> recipe,
		FeatureFlagSet enabledFeatures,
		Map<String, Integer> recipeGroups
	) {
		// InventoryRecipeFiller places the recipe carried by this holder.
		ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, id);
		RecipeHolder<?> recipeEntry = new RecipeHolder<>(recipeKey, recipe);

		OptionalInt group = groupId(recipe, recipeGroups);
		// Special recipes get no placement requirements.
		Optional<List<Ingredient>> requirements = recipe.isSpecial()
			? Optional.empty()
			: Optional.of(recipe.placementInfo().ingredients());

		// One recipe can yield several entries, one per enabled display, each with its own id.
		for (RecipeDisplay display : recipe.display()) {
			if (!display.isEnabled(enabledFeatures)) {
				continue;
			}

			// Ids count up from the start value; with 3 entries stored, the next display gets
			// 1_000_000_003.
			RecipeDisplayId networkId = new RecipeDisplayId(LOCAL_RECIPE_ID_START + revealedRecipes.size());
			RecipeDisplayEntry displayEntry = new RecipeDisplayEntry(
				networkId,
				display,
				group,
				recipe.recipeBookCategory(),
				requirements
			);
			revealedRecipes.put(networkId, new RevealedRecipe(displayEntry, recipeEntry));
		}
	}

	/**
	 * Numbers group names in first-seen order within one build: the first group gets 0, the next
	 * new one 1, and reused names keep their number. An empty group gives none.
	 */
	private static OptionalInt groupId(Recipe<?> recipe, Map<String, Integer> recipeGroups) {
		String group = recipe.group();

		if (group.isEmpty()) {
			return OptionalInt.empty();
		}

		// size() is read before insertion, giving the next unused number.
		return OptionalInt.of(recipeGroups.computeIfAbsent(group, ignored -> recipeGroups.size()));
	}

	/**
	 * Rebuilds the book's collections, updates search trees when connected with a level, and tells
	 * an open recipe screen to refresh.
	 */
	private static void refreshClientRecipeBook(ClientRecipeBook recipeBook) {
		Minecraft client = RecipeBookReveal.CLIENT;
		recipeBook.rebuildCollections();

		ClientPacketListener network = client.getConnection();
		Level world = client.level;

		if (network != null && world != null) {
			network.searchTrees().updateRecipes(recipeBook, world);
		}

		ClientScreenAccess.currentRecipeUpdateListener(client).ifPresent(listener -> listener.recipesUpdated());
	}

	/**
	 * Pairs the entry shown in the recipe book with the recipe used when placing it.
	 */
	public record RevealedRecipe(RecipeDisplayEntry displayEntry, RecipeHolder<?> recipeEntry) {
	}
}
