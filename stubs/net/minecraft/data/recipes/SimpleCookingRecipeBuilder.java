// Stands in for the host: a smelting or blasting recipe being built.
package net.minecraft.data.recipes;

import java.util.function.Consumer;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class SimpleCookingRecipeBuilder {
    private SimpleCookingRecipeBuilder() {
    }

    public static SimpleCookingRecipeBuilder m_246179_(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) { // smelting
        return new SimpleCookingRecipeBuilder();
    }

    public static SimpleCookingRecipeBuilder m_245681_(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) { // blasting
        return new SimpleCookingRecipeBuilder();
    }

    public SimpleCookingRecipeBuilder m_126132_(String name, CriterionTriggerInstance criterion) { // unlockedBy
        return this;
    }

    public void m_176500_(Consumer<FinishedRecipe> recipeOutput, String name) { // save
        ResourceLocation id = ResourceLocation.parse(name);
        recipeOutput.accept(() -> id);
    }
}
