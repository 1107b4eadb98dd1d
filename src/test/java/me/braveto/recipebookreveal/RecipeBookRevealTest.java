package me.braveto.recipebookreveal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

// Each test starts the client as the README does, types a command script and reads what it prints.
final class RecipeBookRevealTest {
	private static final String TORCH = " group - crafting_misc: crafting_shaped [coal|charcoal, stick] -> 4 torch";

	private static String run(String script) throws Exception {
		Process client = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launcher", "example/pack")
			.redirectErrorStream(true).start();
		try (OutputStream input = client.getOutputStream()) {
			input.write(script.getBytes());
		}
		String output = new String(client.getInputStream().readAllBytes());
		assertEquals(0, client.waitFor(), output);
		assertFalse(output.contains("error:"), output);
		return output;
	}

	// Announces the example session's items and joins first.
	private static String play(String script) throws Exception {
		return run(Files.lines(Path.of("example/session.txt")).filter(line -> line.startsWith("item ")).collect(Collectors.joining("\n", "", "\njoin\n")) + script);
	}

	private static void shows(String output, String... expected) {
		for (String text : expected) {
			assertTrue(output.contains(text), output);
		}
	}

	@Test
	void startRunsTheEntrypoint() throws Exception {
		shows(run(""), "Recipe Book Reveal initialized.");
	}

	@Test
	void revealNumbersRecipesInIdOrderAndGroupsInFirstSeenOrderFortyTicksAfterJoining() throws Exception {
		shows(play("open crafting\ntick 39\nbook\ntick\nbook\n"), "book: 0 entries\nok\n> tick\nsearch trees: 6 recipes indexed\nscreen: recipe book updated\n",
			"book: 6 entries\n  1000000000 group 0 crafting_building: crafting_shapeless [birch_log] -> 4 birch_planks\n  1000000001 group - crafting_misc: crafting_shaped [oak_planks",
			"\n  1000000002 group 1 furnace_misc: smelting [raw_iron] -> 1 iron_ingot\n  1000000003 group 0 crafting_building: crafting_shapeless [oak_log]",
			"\n  1000000004 group - crafting_misc: crafting_shapeless [pumpkin, sugar, egg] -> 1 pumpkin_pie\n  1000000005" + TORCH);
	}

	@Test
	void serverGrantedRecipeIsListedOnceUntilRevoked() throws Exception {
		String[] books = play("grant torch\ntick 40\nbook\nrevoke 0\ntick 40\nbook\n").split("book: ");
		shows(books[1], "6 entries\n  0" + TORCH);
		assertFalse(books[1].contains("1000000005"), books[1]);
		shows(books[2], "1000000005" + TORCH);
	}

	@Test
	void joiningForgetsGrantsAndRereadsFeatures() throws Exception {
		String[] books = play("grant torch\ntick 40\nbook\njoin bundle\ntick 40\nbook\n").split("book: ");
		assertFalse(books[1].contains("crafting_equipment"), books[1]);
		shows(books[2], "7 entries", "1000000001 group - crafting_equipment", "1000000006" + TORCH);
	}

	@Test
	void clickFillsTheGridFromTheInventory() throws Exception {
		shows(play("tick 40\ngive coal 3\ngive stick 2\nopen crafting\npick 10\npick 4\nclick 1000000005\nshow\n"),
			"container 1, carried empty\n  slot 0: 1 coal\n  slot 3: 1 stick\n  slot 9: 2 coal\n  slot 10: 1 stick\nok");
	}

	@Test
	void uncraftableRecipeEmptiesTheGridAndShowsItsGhost() throws Exception {
		String output = play("tick 40\ngive stick 1\nopen crafting\npick 9\npick 4\nclick 1000000001\nshow\n");
		shows(output, "screen: ghost recipe crafting_shaped [oak_planks", "container 1, carried empty\n  slot 9: 1 stick\nok");
		assertFalse(output.contains("request to server"), output);
	}

	@Test
	void serverRecipeClickGoesToTheServer() throws Exception {
		shows(play("grant torch\ngive coal 1\nopen crafting\nclick 0\n"), "request to server: place recipe 0 in container 1\n");
	}
}
