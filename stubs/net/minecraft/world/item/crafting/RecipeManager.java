// Stands in for the host: the server's recipes, and crafting with the shaped ones.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    /** Every data/<namespace>/recipes/**.json, by id. */
    private final Map<ResourceLocation, JsonObject> recipes = SimpleJsonResourceReloadListener.scanDirectory("recipes");

    /**
     * The player crafts a shaped recipe once and takes the result, as from a crafting table: each
     * item of its pattern is taken from the inventory, the result goes to the first empty slot and
     * PlayerEvent.ItemCraftedEvent is posted. Without every ingredient nothing changes and false
     * is returned.
     */
    public boolean craft(Player player, ResourceLocation id) {
        JsonObject recipe = recipes.get(id);
        Map<Item, Integer> needed = new HashMap<>();
        for (JsonElement row : recipe.getAsJsonArray("pattern")) {
            for (char symbol : row.getAsString().replace(" ", "").toCharArray()) {
                needed.merge(item(recipe.getAsJsonObject("key").getAsJsonObject(String.valueOf(symbol))), 1, Integer::sum);
            }
        }
        List<ItemStack> items = player.m_150109_().items;
        for (Map.Entry<Item, Integer> entry : needed.entrySet()) {
            if (items.stream().filter(stack -> stack.m_41720_() == entry.getKey()).mapToInt(ItemStack::getCount).sum() < entry.getValue()) {
                return false;
            }
        }
        for (int slot = 0; slot < items.size(); slot++) {
            int taken = Math.min(needed.getOrDefault(items.get(slot).m_41720_(), 0), items.get(slot).getCount());
            if (taken > 0) {
                needed.merge(items.get(slot).m_41720_(), -taken, Integer::sum);
                player.m_150109_().m_7407_(slot, taken);
            }
        }
        ItemStack crafted = new ItemStack(item(recipe.getAsJsonObject("result")));
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).m_41619_()) {
                items.set(slot, crafted);
                break;
            }
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted));
        return true;
    }

    private static Item item(JsonObject json) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(json.get("item").getAsString()));
    }
}
