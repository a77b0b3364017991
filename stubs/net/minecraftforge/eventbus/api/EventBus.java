// Stands in for the host: Forge's event bus implementation.
package net.minecraftforge.eventbus.api;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Entry(Class<?> type, Consumer<Event> call) {
    }

    private final List<Entry> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            // An annotated method without exactly one Event parameter is skipped; Forge's bus
            // throws IllegalArgumentException for it.
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != isClass
                    || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Object receiver = isClass ? null : target;
            listeners.add(new Entry(method.getParameterTypes()[0], event -> invoke(method, receiver, event)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Listener<T> consumer) {
        listeners.add(new Entry(eventType(consumer), event -> consumer.accept((T) event)));
    }

    @Override
    public boolean post(Event event) {
        for (Entry entry : listeners) {
            // Stops at the first cancellation, so no later listener sees the event; Forge's bus
            // still calls those registered to receive cancelled events.
            if (event.isCanceled()) {
                break;
            }
            if (entry.type().isInstance(event)) {
                entry.call().accept(event);
            }
        }
        return event.isCanceled();
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> eventType(Listener<?> consumer) {
        try {
            Method writeReplace = consumer.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            String signature = ((SerializedLambda) writeReplace.invoke(consumer)).getInstantiatedMethodType();
            String name = signature.substring(2, signature.indexOf(';')).replace('/', '.');
            return Class.forName(name, false, consumer.getClass().getClassLoader());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read the event type of " + consumer, e);
        }
    }
}
