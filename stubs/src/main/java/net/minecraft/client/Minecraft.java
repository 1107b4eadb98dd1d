// Minecraft stand-in: the client.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public final class Minecraft {
	private static Minecraft instance;
	// Nothing of it is used.
	public final Object gui = new Object();
	public LocalPlayer player;
	public MultiPlayerGameMode gameMode;
	public Level level;
	public Screen screen;
	public ClientPacketListener connection;
	private final VanillaPackResources vanillaPack;

	public Minecraft(Path pack) {
		instance = this;
		vanillaPack = new VanillaPackResources(pack);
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
}
