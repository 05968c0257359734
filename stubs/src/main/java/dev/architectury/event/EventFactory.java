// Stand-in for Architectury's EventFactory: an invoker that calls every listener in turn.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class EventFactory {
    private EventFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Event<T> createLoop(Class<T> type) {
        List<T> listeners = new ArrayList<>();
        T invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods such as equals and toString act on the listener list here;
            // Architectury's handler answers them for the proxy itself.
            if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
            for (T listener : List.copyOf(listeners)) {
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause();
                }
            }
            return null;
        });
        return new Event<>() {
            @Override public T invoker() { return invoker; }
            @Override public void register(T listener) { listeners.add(listener); }
            @Override public void unregister(T listener) { listeners.remove(listener); }
            @Override public boolean isRegistered(T listener) { return listeners.contains(listener); }
        };
    }
}
