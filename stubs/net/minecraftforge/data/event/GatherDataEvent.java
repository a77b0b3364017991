// Stands in for the host: the data run's event on the mod bus.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.Event;

public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final boolean server;
    private final boolean client;
    /**
     * A fresh helper with nothing behind it; Forge's reflects the existing resources given to the
     * data run.
     */
    private final ExistingFileHelper existingFileHelper = new ExistingFileHelper();

    public GatherDataEvent(DataGenerator generator, boolean server, boolean client) {
        this.generator = generator;
        this.server = server;
        this.client = client;
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    public boolean includeServer() {
        return server;
    }

    public boolean includeClient() {
        return client;
    }

    public ExistingFileHelper getExistingFileHelper() {
        return existingFileHelper;
    }
}
