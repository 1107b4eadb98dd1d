/*
 * Adds a callback at every return point of Minecraft.tick, so RecipeCatalog's scheduled reveal is
 * stepped once per client tick, after the client's own tick work and on the same thread.
 */
package me.braveto.recipebookreveal.mixin;

import me.braveto.recipebookreveal.client.RecipeCatalog;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Counts the scheduled reveal down once per client tick.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftClientMixin {

    /**
     * A tick that throws never reaches a return instruction, so that tick skips the callback.
     */
    @Inject(method = "tick", at = @At("RETURN"))
    private void recipeBookReveal$tickScheduledReveal(final CallbackInfo ci) {
        RecipeCatalog.tickScheduledReveal();
    }

}
