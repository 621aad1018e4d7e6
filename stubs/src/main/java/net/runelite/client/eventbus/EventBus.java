// Stand-in for the host client's event bus: it finds the @Subscribe methods of each registered object and calls
// those whose parameter takes the posted event. A subscriber that throws is reported and the others still get it.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.inject.Singleton;

@Singleton
public class EventBus {
    private final List<Object> subscribers = new ArrayList<>();

    public synchronized void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.removeIf(s -> s == subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.stream().anyMatch(s -> s == subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        // Subscribers are called in the order they registered, with no priority, unlike RuneLite,
        // whose bus orders subscriber methods by the priority set on @Subscribe.
        for (Object subscriber : targets) {
            Set<String> seen = new HashSet<>();
            for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
                            && method.getParameterTypes()[0].isInstance(event) && seen.add(method.getName())) {
                        call(subscriber, method, event);
                    }
                }
            }
        }
    }

    private static void call(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            System.err.println("event bus: " + subscriber.getClass().getSimpleName() + "." + method.getName() + " threw " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
