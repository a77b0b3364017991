// Stands in for the host: a typed key of the loot context.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
