// Minecraft stand-in; nothing of it is used.
package net.minecraft.world.level;

public final class Level {
}
