// Stands in for the host: the server's advancements by id.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** Loads every data/<namespace>/advancements/**.json: the id from its path, the criteria's names from the file. */
    public ServerAdvancementManager() {
        SimpleJsonResourceReloadListener.scanDirectory("advancements").forEach((id, json) ->
                advancements.put(id, new Advancement(id, json.getAsJsonObject("criteria").keySet())));
    }

    public Advancement m_136041_(ResourceLocation id) { // getAdvancement
        return advancements.get(id);
    }
}
