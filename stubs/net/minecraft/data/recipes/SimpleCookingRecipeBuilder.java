// Stands in for the host: a smelting or blasting recipe being built.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleCookingRecipeBuilder {
    private final String type;
    private final Ingredient ingredient;
    private final RecipeCategory category;
    private final ItemLike result;
    private final float experience;
    private final int time;
    private final Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();

    private SimpleCookingRecipeBuilder(String type, Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) {
        this.type = type;
        this.ingredient = ingredient;
        this.category = category;
        this.result = result;
        this.experience = experience;
        this.time = time;
    }

    public static SimpleCookingRecipeBuilder m_246179_(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) { // smelting
        return new SimpleCookingRecipeBuilder("minecraft:smelting", ingredient, category, result, experience, time);
    }

    public static SimpleCookingRecipeBuilder m_245681_(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) { // blasting
        return new SimpleCookingRecipeBuilder("minecraft:blasting", ingredient, category, result, experience, time);
    }

    public SimpleCookingRecipeBuilder m_126132_(String name, CriterionTriggerInstance criterion) { // unlockedBy
        // A repeated name replaces the earlier criterion; Minecraft's advancement builder throws
        // IllegalArgumentException on a duplicate criterion name.
        criteria.put(name, criterion);
        return this;
    }

    /** A name without a namespace is in "minecraft", as in every ResourceLocation. */
    public void m_176500_(Consumer<FinishedRecipe> recipeOutput, String name) { // save
        // No criteria is accepted here; Minecraft's save throws IllegalStateException when no
        // unlock criterion was given.
        ResourceLocation id = ResourceLocation.parse(name);
        recipeOutput.accept(new FinishedRecipe() {
            @Override
            public ResourceLocation getId() {
                return id;
            }

            /** The book category is "misc": the result is neither food nor a block. */
            @Override
            public JsonObject serializeRecipe() {
                JsonObject json = new JsonObject();
                json.addProperty("type", type);
                // Fixed in this stub; Minecraft chooses food or blocks from the result item, misc
                // only otherwise.
                json.addProperty("category", "misc");
                json.add("ingredient", ingredient.toJson());
                json.addProperty("result", ForgeRegistries.ITEMS.getKey(result.asItem()).toString());
                json.addProperty("experience", experience);
                json.addProperty("cookingtime", time);
                return json;
            }

            @Override
            public ResourceLocation getAdvancementId() {
                return new ResourceLocation(id.getNamespace(), "recipes/" + category.name().toLowerCase(Locale.ROOT) + "/" + id.getPath());
            }

            /** Unlocks the recipe once any of its criteria, or the recipe itself, is met. */
            @Override
            public JsonObject serializeAdvancement() {
                JsonObject unlocked = new JsonObject();
                unlocked.addProperty("recipe", id.toString());
                JsonObject hasTheRecipe = new JsonObject();
                hasTheRecipe.addProperty("trigger", "minecraft:recipe_unlocked");
                hasTheRecipe.add("conditions", unlocked);
                JsonObject criteriaJson = new JsonObject();
                JsonArray anyOf = new JsonArray();
                criteria.forEach((name, criterion) -> {
                    criteriaJson.add(name, criterion.serializeToJson());
                    anyOf.add(name);
                });
                // A criterion already named has_the_recipe is overwritten here, its name left
                // twice in the requirement; Minecraft would reject the duplicate.
                criteriaJson.add("has_the_recipe", hasTheRecipe);
                anyOf.add("has_the_recipe");
                JsonArray requirements = new JsonArray();
                requirements.add(anyOf);
                JsonArray recipes = new JsonArray();
                recipes.add(id.toString());
                JsonObject rewards = new JsonObject();
                rewards.add("recipes", recipes);
                JsonObject json = new JsonObject();
                json.addProperty("parent", "minecraft:recipes/root");
                json.add("criteria", criteriaJson);
                json.add("requirements", requirements);
                json.add("rewards", rewards);
                json.addProperty("sends_telemetry_event", false);
                return json;
            }
        });
    }
}
