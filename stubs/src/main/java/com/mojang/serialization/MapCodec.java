// Stand-in for DataFixerUpper's MapCodec (small working replacement).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
    /**
     * Writes into a map value of T here; DataFixerUpper's MapCodec encodes into a RecordBuilder
     * instead.
     */
    public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                // The remainder is ops.empty() here, where DataFixerUpper's codec() returns the
                // input itself.
                return ops.getMap(input).flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, ops.empty()));
            }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix == null || prefix.equals(ops.empty()) ? ops.createMap(Map.of()) : prefix);
            }
        };
    }

    public MapCodec<A> fieldOf(String name) { return codec().fieldOf(name); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return self.decode(ops, input).map(to); }
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T map) { return self.encode(from.apply(input), ops, map); }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value); }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) { return DataResult.success(map); }
        };
    }
}
