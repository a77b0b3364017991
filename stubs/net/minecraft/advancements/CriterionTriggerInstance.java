// Stands in for the host: an advancement criterion's condition.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public interface CriterionTriggerInstance {
    /** The criterion as an advancement file holds it: its "trigger" and "conditions". */
    JsonObject serializeToJson();
}
