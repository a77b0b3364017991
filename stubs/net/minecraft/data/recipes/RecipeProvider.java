// Stands in for the host: a data provider of recipes.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput output;

    protected RecipeProvider(PackOutput output) {
        this.output = output;
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> recipeOutput); // buildRecipes

    /** Each recipe goes to data/<namespace>/recipes/, its advancement to data/<namespace>/advancements/. */
    @Override
    public void run() {
        // Unlike Minecraft's provider, no repeated recipe id is rejected (Minecraft throws
        // IllegalStateException) and a null advancement is not skipped; writing is synchronous,
        // not a future.
        m_245200_(recipe -> {
            DataProvider.saveStable(recipe.serializeRecipe(), output.json("data", "recipes", recipe.getId()));
            DataProvider.saveStable(recipe.serializeAdvancement(), output.json("data", "advancements", recipe.getAdvancementId()));
        });
    }

    /** Met when the item enters the player's inventory. */
    protected static CriterionTriggerInstance m_125977_(ItemLike item) { // has
        return () -> {
            JsonArray items = new JsonArray();
            items.add(ForgeRegistries.ITEMS.getKey(item.asItem()).toString());
            JsonObject predicate = new JsonObject();
            predicate.add("items", items);
            JsonArray predicates = new JsonArray();
            predicates.add(predicate);
            JsonObject conditions = new JsonObject();
            conditions.add("items", predicates);
            JsonObject criterion = new JsonObject();
            criterion.addProperty("trigger", "minecraft:inventory_changed");
            criterion.add("conditions", conditions);
            return criterion;
        };
    }
}
