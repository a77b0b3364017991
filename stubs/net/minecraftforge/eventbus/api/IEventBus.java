// Stands in for the host: Forge's event bus.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    /** A class takes its static @SubscribeEvent methods, an object its non-static ones. */
    void register(Object target);

    /** The event type is read from the lambda or method reference itself. */
    <T extends Event> void addListener(Listener<T> consumer);

    /** Hands the event to its listeners in registration order; returns whether it was cancelled. */
    boolean post(Event event);

    /** Serializable, so that the bus can read the listener's event type. */
    interface Listener<T> extends Consumer<T>, Serializable {
    }
}
