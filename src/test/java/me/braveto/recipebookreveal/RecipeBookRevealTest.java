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

	// A display granted under several ids stays granted until no id holds it, whether an id is revoked or resent with
	// another display; `replace` forgets earlier grants.
	@Test
	void serverGrantedRecipeIsListedOnceWhileGranted() throws Exception {
		String[] books = play("grant torch\ngrant torch\ngrant torch\ntick 40\nbook\nrevoke 0\nas 1\ngrant oak_planks\ntick 40\nbook\n"
			+ "revoke 2\ntick 40\nbook\ngrant torch\ngrant replace oak_planks\ntick 40\nbook\n").split("book: ");
		shows(books[1], "8 entries\n  0" + TORCH + "\n  1" + TORCH);
		assertFalse(books[2].contains("1000000005"), books[2]);
		shows(books[3], "1000000005" + TORCH);
		shows(books[4], "1000000005" + TORCH);
		assertFalse(books[4].contains("1000000003"), books[4]);
	}

	@Test
	void joiningForgetsGrantsAndRereadsFeatures() throws Exception {
		String[] books = play("grant torch\ntick 40\nbook\njoin bundle\ntick 40\nbook\n").split("book: ");
		assertFalse(books[1].contains("crafting_equipment"), books[1]);
		shows(books[2], "7 entries", "1000000001 group - crafting_equipment", "1000000006" + TORCH);
	}

	// The grid is emptied first; craft-all is capped by the smallest max stack (eggs: 16); one cell may be fed from two
	// stacks (100 planks lie as 64 and 36: the last cell of 25 takes 14 and 11); a furnace gets its ingredient in slot 0.
	@Test
	void clickFillsTheGridFromTheInventory() throws Exception {
		shows(play("tick 40\ngive coal 3\ngive stick 2\nopen crafting\npick 10\npick 4\nclick 1000000005\nshow\n"
			+ "give pumpkin 64\ngive sugar 64\ngive egg 64\nopen crafting\nclick 1000000004 all\nshow\n"
			+ "give oak_planks 100\nopen inventory\nclick 1000000001 all\nshow\ngive raw_iron 5\nopen furnace\nclick 1000000002 all\nshow\n"),
			"container 1, carried empty\n  slot 0: 1 coal\n  slot 3: 1 stick\n  slot 9: 2 coal\n  slot 10: 1 stick\nok",
			"  slot 0: 16 pumpkin\n  slot 1: 16 sugar\n  slot 2: 16 egg\n",
			"  slot 0: 25 oak_planks\n  slot 1: 25 oak_planks\n  slot 2: 25 oak_planks\n  slot 3: 25 oak_planks\n  slot 4:",
			"  slot 0: 5 raw_iron\n  slot 1:");
	}

	@Test
	void uncraftableRecipeEmptiesTheGridAndShowsItsGhost() throws Exception {
		String output = play("tick 40\ngive stick 1\nopen crafting\npick 9\npick 4\nclick 1000000001\nshow\n");
		shows(output, "screen: ghost recipe crafting_shaped [oak_planks", "container 1, carried empty\n  slot 9: 1 stick\nok");
		assertFalse(output.contains("request to server"), output);
	}

	// A server id, a carried stack, or outside creative a grid that would not fit back into a full inventory.
	@Test
	void unhandledClickGoesToTheServer() throws Exception {
		String output = play("grant torch\ntick 40\ngive coal 1\nopen crafting\nclick 0\npick 9\nclick 1000000005\n"
			+ "give sugar 2304\npick 0\nclick 1000000005\ncreative on\nclick 1000000005\n");
		shows(output, "request to server: place recipe 0 in container 1\n", "> creative on\nok\n> click 1000000005\nscreen: ghost recipe");
		assertEquals(3, output.split("request to server: place recipe 1000000005").length, output);
	}

	@Test
	void unparseableRecipeIsSkippedAndCounted() throws Exception {
		shows(run("item coal 64\nitem charcoal 64\nitem stick 64\nitem torch 64\njoin\ntick 40\nbook\n"), "Skipped 6 local recipe(s)", "book: 1 entries\n  1000000000" + TORCH);
	}
}
