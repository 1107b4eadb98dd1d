/*
 * Intercepts the client's request to place a recipe from the recipe book. When RecipeCatalog holds
 * a local entry for the clicked recipe id, InventoryRecipeFiller tries to fill the container
 * itself. If the filler reports success, the vanilla handling is cancelled. Otherwise it runs as
 * usual.
 */
package me.braveto.recipebookreveal.mixin;

import java.util.Optional;

import me.braveto.recipebookreveal.RecipeBookReveal;
import me.braveto.recipebookreveal.client.InventoryRecipeFiller;
import me.braveto.recipebookreveal.client.RecipeCatalog;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPlayerGameMode.class)
public abstract class ClientPlayerInteractionManagerMixin {

    @Inject(method = "handlePlaceRecipe", at = @At("HEAD"), cancellable = true)
    private void recipeBookReveal$handleLocalRecipeClick(
            final int containerId,
            final RecipeDisplayId recipe,
            final boolean craftAll,
            final CallbackInfo ci
    ) {
        Optional<RecipeCatalog.RevealedRecipe> localRecipe = RecipeCatalog.getLocal(recipe);
        // Vanilla handling proceeds in two cases: the id has no local entry, or the filler returns
        // false.
        if (localRecipe.isPresent()
                && InventoryRecipeFiller.handleLocalRecipeClick(RecipeBookReveal.CLIENT, containerId, localRecipe.get(), craftAll)) {
            // Cancelling at HEAD skips the whole vanilla method for this click.
            ci.cancel();
        }
    }

}
