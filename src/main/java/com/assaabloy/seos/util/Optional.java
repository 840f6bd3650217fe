package com.assaabloy.seos.util;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 */
public final class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    /**
     * The callers' entry point: the sum of the two keys selects 0 get (of args[0]), 1 of (args[0]), 2 empty.
     */
    public static Object dispatch(Object[] args, int first, int second, int unused) {
        int selector = first + second;
        if (selector == 0) {
            return ((Optional<?>) args[0]).get();
        }
        return selector == 1 ? of(args[0]) : empty();
    }

    public static Object invoke(Object[] args, int first, int second, int unused) {
        return dispatch(args, first, second, unused);
    }

    public static Object get(Object[] args, int first, int second, int unused) {
        return dispatch(args, first, second, unused);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public <R> Optional<R> map(Mapper<? super T, ? extends R> mapper) {
        return value == null ? empty() : ofNullable(mapper.apply(value));
    }

    @SuppressWarnings("unchecked")
    public <R> Optional<R> flatMap(Mapper<? super T, ? extends Optional<? extends R>> mapper) {
        return value == null ? empty() : (Optional<R>) mapper.apply(value);
    }

    public Optional<T> filter(ElementTest<? super T> test) {
        return value == null || test.test(value) ? this : empty();
    }

    public T orElse(T other) {
        return value == null ? other : value;
    }

    public void ifPresent(Acceptor<? super T> acceptor) {
        if (value != null) {
            acceptor.accept(value);
        }
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> supplier) throws X {
        if (value == null) {
            throw supplier.get();
        }
        return value;
    }
}
