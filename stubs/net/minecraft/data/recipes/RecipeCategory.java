// Stands in for the host: recipe book categories.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    MISC
}
