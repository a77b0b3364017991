// Stands in for the host: a recipe ready to be written.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public interface FinishedRecipe {
    ResourceLocation getId();

    JsonObject serializeRecipe();

    /** The advancement that unlocks the recipe, written beside it. */
    ResourceLocation getAdvancementId();

    JsonObject serializeAdvancement();
}
