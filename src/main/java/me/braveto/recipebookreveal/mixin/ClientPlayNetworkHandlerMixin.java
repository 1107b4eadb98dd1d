/*
 * Ties RecipeCatalog to the server's recipe-book packets on the client. It clears the catalog at
 * login. Added or removed recipes are recorded at the start of each handler, before vanilla
 * applies the packet. A reveal is scheduled when the add, remove and full recipe-sync handlers
 * return. Recording at HEAD and revealing at RETURN keeps the catalog updated before any reveal is
 * queued.
 */
package me.braveto.recipebookreveal.mixin;

import me.braveto.recipebookreveal.client.RecipeCatalog;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundRecipeBookAddPacket;
import net.minecraft.network.protocol.game.ClientboundRecipeBookRemovePacket;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPlayNetworkHandlerMixin {

    @Inject(method = "handleLogin", at = @At("HEAD"))
    private void recipeBookReveal$resetOnJoin(final ClientboundLoginPacket packet, final CallbackInfo ci) {
        // Runs before vanilla login handling, so catalog state from an earlier connection is
        // dropped before this session's recipe packets arrive.
        RecipeCatalog.reset();
    }

    @Inject(method = "handleRecipeBookAdd", at = @At("HEAD"))
    private void recipeBookReveal$rememberAddedServerRecipes(
            final ClientboundRecipeBookAddPacket packet,
            final CallbackInfo ci
    ) {
        // The whole packet is passed here, while the remove hook passes only its recipe list.
        RecipeCatalog.recordServerAdd(packet);
    }

    @Inject(method = "handleRecipeBookAdd", at = @At("RETURN"))
    private void recipeBookReveal$revealAfterServerAdd(
            final ClientboundRecipeBookAddPacket packet,
            final CallbackInfo ci
    ) {
        // Injected at RETURN so the reveal is scheduled only after vanilla has finished applying
        // the added recipes.
        RecipeCatalog.scheduleReveal();
    }

    @Inject(method = "handleRecipeBookRemove", at = @At("HEAD"))
    private void recipeBookReveal$forgetRemovedServerRecipes(
            final ClientboundRecipeBookRemovePacket packet,
            final CallbackInfo ci
    ) {
        // Recorded before vanilla removes these recipes from the client's recipe book.
        RecipeCatalog.recordServerRemove(packet.recipes());
    }

    @Inject(method = "handleRecipeBookRemove", at = @At("RETURN"))
    private void recipeBookReveal$revealAfterServerRemove(
            final ClientboundRecipeBookRemovePacket packet,
            final CallbackInfo ci
    ) {
        RecipeCatalog.scheduleReveal();
    }

    @Inject(method = "handleUpdateRecipes", at = @At("RETURN"))
    private void recipeBookReveal$revealAfterRecipeSync(final ClientboundUpdateRecipesPacket packet, final CallbackInfo ci) {
        // A full recipe sync records nothing in the catalog here and only queues a reveal once
        // vanilla has applied the sync.
        RecipeCatalog.scheduleReveal();
    }

}
