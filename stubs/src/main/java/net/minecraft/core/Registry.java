// Minecraft stand-in; holds nothing.
package net.minecraft.core;

public interface Registry<T> {
}
