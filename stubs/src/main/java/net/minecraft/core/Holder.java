// Stand-in for Minecraft's Holder (a registered or direct value).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return () -> value; }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        @Override public T value() { return value; }
        public ResourceKey<T> key() { return key; }
        @Override public boolean equals(Object o) { return o instanceof Reference<?> r && r.value == value; }
        @Override public int hashCode() { return System.identityHashCode(value); }
    }
}
