// Stands in for the host: a recipe ingredient.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient {
    private final List<ItemLike> items;

    private Ingredient(List<ItemLike> items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) { // of
        return new Ingredient(List.of(items));
    }

    /** A single item's form, {"item": id}, which is the only one the mod makes. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("item", ForgeRegistries.ITEMS.getKey(items.get(0).asItem()).toString());
        return json;
    }
}
