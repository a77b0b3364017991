/*
 * Data-generation provider, run from MeteorMod.onGatherData when server data is included, that
 * writes two cooking recipes turning meteor ore into meteor ingots. Each recipe gives 0.7
 * experience and is unlocked once the player has the ore.
 */
package com.example.meteormod;

import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.conditions.IConditionBuilder;

public class MeteorRecipeProvider extends RecipeProvider implements IConditionBuilder {

    public MeteorRecipeProvider(PackOutput output) {
        super(output);
    }

    /**
     * Each builder gets the ore as ingredient, the ingot as result, 0.7 and a time in ticks (200
     * here, 100 below, which is 10 and 5 seconds at 20 ticks per second). It then adds a
     * "has_meteor_ore" criterion and a name; the two names differ, which keeps the recipe ids
     * apart since both recipes share ingredient and result.
     */
    @Override
    protected void m_245200_(Consumer<FinishedRecipe> recipeOutput) {
        // 熔炉配方
        SimpleCookingRecipeBuilder.m_246179_(
                        Ingredient.m_43929_(MeteorMod.METEOR_ORE_ITEM.get()),
                        RecipeCategory.MISC,
                        MeteorMod.METEOR_INGOT.get(),
                        0.7f,
                        200
                )
                .m_126132_("has_meteor_ore", m_125977_(MeteorMod.METEOR_ORE_ITEM.get()))
                .m_176500_(recipeOutput, "meteor_ingot_smelting");

        // 高炉配方，耗时为熔炉的一半
        SimpleCookingRecipeBuilder.m_245681_(
                        Ingredient.m_43929_(MeteorMod.METEOR_ORE_ITEM.get()),
                        RecipeCategory.MISC,
                        MeteorMod.METEOR_INGOT.get(),
                        0.7f,
                        100
                )
                .m_126132_("has_meteor_ore", m_125977_(MeteorMod.METEOR_ORE_ITEM.get()))
                .m_176500_(recipeOutput, "meteor_ingot_blasting");
    }
}
