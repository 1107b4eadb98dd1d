/*
 * Fabric entry point that logs once on startup and exposes the shared logger and client instance
 * that RecipeCatalog reads.
 */
package me.braveto.recipebookreveal;

import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RecipeBookReveal implements ModInitializer {
	public static final String MOD_ID = "recipe-book-reveal";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	public static final Minecraft CLIENT = Minecraft.getInstance();

	@Override
	public void onInitialize() {
		LOGGER.info("Recipe Book Reveal initialized.");
	}
}
