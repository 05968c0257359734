// Stand-in for DataFixerUpper's RecordCodecBuilder (small working replacement).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return built.codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(ops, input);
                    // Returns the first failing field's error alone; DataFixerUpper's builder
                    // decodes every field and joins all their error messages.
                    if (r.isError()) return DataResult.error(r.error().get().messageSupplier());
                    args[i] = r.getOrThrow();
                }
                try {
                    return DataResult.success(constructor.apply(args));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> "Invalid value: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
                }
            }
            public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T map) {
                DataResult<T> r = DataResult.success(map);
                for (RecordCodecBuilder<O, ?> f : fields) r = r.flatMap(m -> f.encodeField(input, ops, m));
                return r;
            }
        });
    }

    private <T> DataResult<T> encodeField(O input, DynamicOps<T> ops, T map) { return codec.encode(getter.apply(input), ops, map); }

    /**
     * Only one, two, three and seven fields can be grouped; DataFixerUpper's Instance offers group
     * for every count from one to sixteen.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new Products.P1<>(t1); }
        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return new Products.P2<>(t1, t2); }
        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }
        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7) {
            return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7);
        }
    }
}
