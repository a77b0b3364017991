// Stands in for the host: something a data run generates.
package net.minecraft.data;

public interface DataProvider {
}
