// Stand-in for Architectury's Event: listeners of one functional type, called in order through the invoker.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);

    void unregister(T listener);

    boolean isRegistered(T listener);
}
