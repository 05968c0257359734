// Stand-in for DataFixerUpper's Codec (small working replacement).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.*;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T item : stream.toList()) {
                        DataResult<A> r = self.parse(ops, item);
                        // Decoding stops at the first bad element and gives no partial list;
                        // DataFixerUpper's list codec goes on through the rest and keeps the good
                        // elements as a partial result.
                        if (r.isError()) return DataResult.error(() -> "[" + out.size() + "]: " + r.error().get().message());
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(Collections.unmodifiableList(out), ops.empty()));
                });
            }
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "Missing required field '" + name + "'");
                return self.parse(ops, value).mapError(m -> "Field '" + name + "': " + m);
            }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) {
                return self.encodeStart(ops, input).mapError(m -> "Field '" + name + "': " + m)
                    .flatMap(v -> ops.mergeToMap(map, ops.createString(name), v));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                return input.get(name) == null ? DataResult.success(Optional.empty()) : field.decode(ops, input).map(Optional::of);
            }
            public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T map) {
                return input.isPresent() ? field.encode(input.get(), ops, map) : DataResult.success(map);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /**
     * Only INT and STRING primitives exist here; DataFixerUpper also offers BOOL, FLOAT, DOUBLE,
     * LONG and others.
     */
    PrimitiveCodec<Integer> INT = primitive((ops, in) -> ops.getNumberValue(in).map(Number::intValue), DynamicOps::createInt);
    PrimitiveCodec<String> STRING = primitive(DynamicOps::getStringValue, DynamicOps::createString);

    @SuppressWarnings("unchecked")
    private static <A> PrimitiveCodec<A> primitive(BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader, BiFunction<DynamicOps<Object>, A, Object> writer) {
        return new PrimitiveCodec<>() {
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return reader.apply((DynamicOps<Object>) ops, input); }
            public <T> T write(DynamicOps<T> ops, A value) { return (T) writer.apply((DynamicOps<Object>) ops, value); }
        };
    }

    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> first = primary.decode(ops, input);
                if (first.isSuccess()) return first;
                DataResult<? extends A> second = alternative.parse(ops, input);
                if (second.isSuccess()) return DataResult.success(Pair.of(second.getOrThrow(), ops.empty()));
                return DataResult.error(() -> first.error().get().message() + "; " + second.error().get().message());
            }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return primary.encode(input, ops, prefix); }
        };
    }

}
