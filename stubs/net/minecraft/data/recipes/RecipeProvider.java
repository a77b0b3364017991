// Stands in for the host: a data provider of recipes.
package net.minecraft.data.recipes;

import java.util.function.Consumer;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput output;

    protected RecipeProvider(PackOutput output) {
        this.output = output;
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> recipeOutput); // buildRecipes

    protected static CriterionTriggerInstance m_125977_(ItemLike item) { // has
        return new CriterionTriggerInstance() { };
    }
}
