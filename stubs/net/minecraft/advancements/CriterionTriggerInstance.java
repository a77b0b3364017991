// Stands in for the host: an advancement criterion's condition.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
