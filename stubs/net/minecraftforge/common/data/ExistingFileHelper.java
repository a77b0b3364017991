// Stands in for the host: the data run's view of existing resources.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
