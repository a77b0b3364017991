// Stands in for the host: the folder that a data run writes into.
package net.minecraft.data;

public class PackOutput {
}
