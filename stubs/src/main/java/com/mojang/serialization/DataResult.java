// Stand-in for DataFixerUpper's DataResult (small working replacement).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<R> {
    /**
     * Errors keep only a message, with no partial result or lifecycle as in DataFixerUpper.
     */
    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return messageSupplier.get(); }
    }

    private final R value;
    private final Error<R> error;

    private DataResult(R value, Error<R> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, new Error<>(message)); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() { return Optional.ofNullable(error); }
    public boolean isSuccess() { return error == null; }
    public boolean isError() { return error != null; }
    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.message());
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return error == null ? success(f.apply(value)) : error(error.messageSupplier());
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) {
        return error == null ? f.apply(value) : error(error.messageSupplier());
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        return error == null ? this : error(() -> f.apply(error.message()));
    }

    /**
     * On error this always gives empty, where DataFixerUpper returns the error's partial result if
     * one exists.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error.message());
        return result();
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (error == null) action.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (error != null) action.accept(error);
        return this;
    }

    @Override
    public String toString() { return error == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + error.message() + "]"; }
}
