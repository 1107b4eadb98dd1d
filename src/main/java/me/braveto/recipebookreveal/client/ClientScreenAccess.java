/*
 * Finds the screen open on the client and hands it back only if it can receive recipe-book
 * updates, so callers can refresh or ghost-fill it without knowing its concrete type.
 */
package me.braveto.recipebookreveal.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;

public final class ClientScreenAccess {
	private ClientScreenAccess() {
	}

	/**
	 * Empty when no screen is open, when both reflective lookups fail, or when the screen is not a
	 * RecipeUpdateListener.
	 */
	public static Optional<RecipeUpdateListener> currentRecipeUpdateListener(Minecraft client) {
		Object screen = currentScreen(client);
		if (screen instanceof RecipeUpdateListener listener) {
			return Optional.of(listener);
		}
		return Optional.empty();
	}

	// Looks the current screen up reflectively, first on the GUI and then on the client itself.
	private static Object currentScreen(Minecraft client) {
		try {
			Method screen = client.gui.getClass().getMethod("screen");
			return screen.invoke(client.gui);
		} catch (ReflectiveOperationException ignored) {
			try {
				Field screen = Minecraft.class.getField("screen");
				return screen.get(client);
			} catch (ReflectiveOperationException ignoredAgain) {
				return null;
			}
		}
	}
}
