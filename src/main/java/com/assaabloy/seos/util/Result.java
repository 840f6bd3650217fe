package com.assaabloy.seos.util;

import com.assaabloy.mobilekeys.api.internal.DynamicClasses;
import com.strings.runtime.DecoderState;

import java.lang.reflect.Method;
import java.util.NoSuchElementException;

/**
 * A container class that can hold exactly one or zero elements
 */
public final class Result<T> {
	private static byte[] nameBytes;
	private static int charKey;

	static {
		initNameBytes();
		initCharKey();
	}

	private final T value;

	/**
	 * Routes by the sum of the first two arguments: 1 wraps args[0], 2 yields the
	 * empty instance, anything else unwraps the {@code Result} in args[0].
	 * The last argument is not used.
	 */
	public static Object dispatch(Object[] args, int first, int second, int unused) {
		int selector = first + second;
		Object result;
		if (selector != 1) {
			if (selector != 2) {
				result = throwNoSuchElement(args);
			} else {
				result = EMPTY;
			}
		} else {
			result = wrapValue(args);
		}
		return result;
	}

	/** {@link #dispatch} under the other names its callers use. */
	public static Object invoke(Object[] args, int first, int second, int unused) {
		return dispatch(args, first, second, unused);
	}

	public static Object get(Object[] args, int first, int second, int unused) {
		return dispatch(args, first, second, unused);
	}

	private static final Result<?> EMPTY = new Result<>(null);

	private Result(T value) {
		this.value = value;
	}

	/**
	 * If a value is present, returns {@code true}, otherwise {@code false}.
	 *
	 * @return {@code true} if a value is present, otherwise {@code false}
	 */
	public boolean isPresent() {
		return value != null;
	}

	/**
	 * If a value is present, performs the given action with the value, otherwise
	 * does nothing.
	 *
	 * @param consumer block to be executed if a value is present
	 */
	public void ifPresent(Acceptor<? super T> consumer) {
		if (value != null)
			consumer.accept(value);
	}

	/**
	 * If a value is present, applies the provided {@code Result}-bearing mapping
	 * function to it, returns that result, otherwise returns an empty
	 * {@code Result}.  This method is similar to {@link #map(Mapper)}, but the
	 * provided mapper is one whose result is already a {@code Result}, and if
	 * invoked, {@code flatMap} does not wrap it with an additional {@code Result}.
	 *
	 * @param <R> The type parameter to the {@code Result} returned by
	 * @param mapper a mapping function to apply to the value, if present
	 * @return the result from applying the provided {@code Result}-bearing
	 * mapping function to the value, if present, otherwise an empty
	 * {@code Result}
	 * @throws NullPointerException if the mapping function is {@code null}
	 */
	public <R> Result<R> flatMap(Mapper<? super T, Result<R>> mapper) {
		if (isPresent())
			return mapper.apply(value);
		else
			return (Result<R>) dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
	}

	/**
	 * If a value is present, apply the provided mapping function to it
	 * and return a {@code Result} describing the result.  Otherwise return
	 * an empty {@code Result}.
	 *
	 * @param mapper A mapping function to apply to the value, if present the
	 * @param <R> The type of the result returned from the mapping function
	 * @return A {@code Result} describing the result of applying a mapping
	 * function to the value of this {@code Result}, if a value is present,
	 * otherwise an empty {@code Result}
	 * @throws NullPointerException if the mapping function is {@code null}
	 */
	public <R> Result<R> map(Mapper<? super T, ? extends R> mapper) {
		if (isPresent())
			return (Result<R>) dispatch(new Object[]{mapper.apply(value)}, 1256756747, -1256756746, (int) System.currentTimeMillis());
		else
			return (Result<R>) dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
	}

	/**
	 * If a value is present, and the value matches the given predicate,
	 * return a {@code Result} describing the value, otherwise return an
	 * empty {@code Result}.
	 *
	 * @param test a predicate to apply to the value, if present
	 * @return a {@code Result} describing the value of this {@code Result}
	 * if a value is present and the value matches the given predicate,
	 * otherwise an empty {@code Result}
	 */
	public Result<T> filter(ElementTest<? super T> test) {
		if ((value != null) && !test.test(value)) {
			return (Result<T>) dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
		} else {
			return this;
		}
	}

	/**
	 * If a value is present, return the value, otherwise return {@code other}.
	 *
	 * @param other the value to be returned, if no value is present.
	 * May be {@code null}.
	 * @return the value, if present, otherwise {@code other}
	 */
	public T orElse(T other) {
		return (value != null) ? value : other;
	}

	/**
	 * Returns the value described by this {@code Result}.
	 *
	 * @return the value, or {@code null} if no value is present
	 */
	public T get() {
		return value;
	}
	
	private static Object throwNoSuchElement(Object[] args){
		Result result = (Result) args[0];
		if (result.value != null) {
			return result.value;
		} else {
			Object[] decoded = new Object[1];
			decode(21, "", 39, true, 146, decoded);
			throw new NoSuchElementException(((String) decoded[0]).intern());
		}
	}

	/**
	 * If a value is present, returns the value, otherwise throws
	 * {@code NoSuchElementException}.
	 *
	 * @return the non-{@code null} value described by this {@code Result}
	 * @throws NoSuchElementException if no value is present
	 */
	public T unwrap() {
		return (T) dispatch(new Object[]{this}, 584704872, -584704872, System.identityHashCode(this));
	}

	private static Object wrapValue(Object[] args){
		Object value = (Object) args[0];
		Result result = new Result<>(value);
		return result;
	}
	
	/**
	 * If a value is present, returns the value, otherwise throws the
	 * exception provided by {@code exceptionSupplier}.
	 *
	 * @return the non-{@code null} value described by this {@code Result}
	 * @throws X if no value is present
	 */
	public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
		if (value == null) {
			throw exceptionSupplier.get();
		} else {
			return value;
		}
	}

	/**
	 * Indicates whether some other object is "equal to" this {@code Result}.
	 * The other object is considered equal if:
	 * <ul>
	 * <li>it is also a {@code Result} and;
	 * <li>both instances have no value present or;
	 * <li>the present values are "equal to" each other via {@code equals()}.
	 * </ul>
	 *
	 * @param object an object to be tested for equality
	 * @return {code true} if the other object is "equal to" this object
	 * otherwise {@code false}
	 */
	@Override
	public boolean equals(Object object) {
		if (this != object) {
			if ((object != null) && (getClass() == object.getClass())) {
				var other = (Result<?>) object;
				if ((value == null) && (other.value == null)) {
					return true;
				} else {
					return (value != null) && value.equals(other.value);
				}
			}
		} else {
			return true;
		}
		
		return false;
	}

	/**
	 * Returns the hash code value of the present value, if any, or 0 (zero) if
	 * no value is present.
	 *
	 * @return hash code value of the present value or 0 if no value is present
	 */
	@Override
	public int hashCode() {
		if (value != null) {
			return value.hashCode();
		}
		return 0;
	}

	/**
	 * Returns an empty {@code Result} instance.  No value is present for this
	 * {@code Result}.
	 *
	 * @param <T> Type of the non-existent value
	 * @return an empty {@code Result}
	 */
	public static <T> Result<T> empty() {
		return (Result<T>) dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
	}

	/**
	 * Returns a {@code Result} describing the given value.
	 *
	 * @param value the value to describe
	 * @param <T> the type of the value
	 * @return a {@code Result} holding the value
	 */
	public static <T> Result<T> of(T value) {
		return (Result<T>) dispatch(new Object[]{value}, 1256756747, -1256756746, (int) System.currentTimeMillis());
	}

	/**
	 * Returns a {@code Result} describing the given value, if non-{@code null},
	 * otherwise returns an empty {@code Result}.
	 *
	 * @param value the possibly-{@code null} value to describe
	 * @param <T> the type of the value
	 * @return a {@code Result} with a present value if the specified value
	 * is non-{@code null}, otherwise an empty {@code Result}
	 */
	public static <T> Result<T> ofNullable(T value) {
		if(value == null){
			return (Result<T>) dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
		} else {
			return (Result<T>) dispatch(new Object[]{value}, 1256756747, -1256756746, (int) System.currentTimeMillis());
		}
	}

	public boolean contains(T value) {
		return (this.value == value);
	}

	/**
	 * Decodes an obfuscated string and stores it in {@code out[0]}.
	 */
	private static void decode(int rotation, String encoded, int length, boolean reverse, int offset, Object[] out) {
		try {
			char[] source = encoded != null ? encoded.toCharArray() : null;
			DecoderState state = new DecoderState();
			char[] chars = new char[length];
			state.index = 0;
			while (state.index < length) {
				state.current = source[state.index];
				chars[state.index] = (char) (offset + state.current);
				int position = state.index;
				chars[position] = decryptChar(chars[position], charKey);
				advance(state);
			}
			if (rotation > 0) {
				state.rotation = rotation;
				char[] copy = new char[length];
				System.arraycopy(chars, 0, copy, 0, length);
				System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation);
				System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation);
			}
			if (reverse) {
				char[] reversed = new char[length];
				state.index = 0;
				while (state.index < length) {
					reversed[state.index] = chars[length - state.index - 1];
					advance(state);
				}
				chars = reversed;
			}
			out[0] = new String(chars);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Moves the decoder to the next character through a reflectively loaded method.
	 */
	private static void advance(DecoderState state) throws Throwable {
		try {
			Object[] args = {state, state};
			Object method = DynamicClasses.methodCache.get(-767882933);
			if (method == null) {
				Class owner = (Class) DynamicClasses.load(1353, (char) 17334, 26);
				method = owner.getMethod(decodeName((short) 0, (byte) 0, (byte) 0), Object.class, Object.class);
				DynamicClasses.methodCache.put(-767882933, method);
			}
			((Method) method).invoke(null, args);
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			if (cause != null) {
				throw cause;
			}
			throw thrown;
		}
	}

	/**
	 * Decrypts a single character with the given key through a reflectively loaded method.
	 */
	private static char decryptChar(char value, int key) throws Throwable {
		try {
			Object[] args = new Object[2];
			args[1] = key;
			args[0] = (int) value;
			Object method = DynamicClasses.methodCache.get(827338713);
			if (method == null) {
				Class owner = (Class) DynamicClasses.load(2095, (char) 51303, 20);
				method = owner.getMethod(decodeName((short) 0, (byte) 1, (byte) 0), int.class, int.class);
				DynamicClasses.methodCache.put(827338713, method);
			}
			return (Character) ((Method) method).invoke(null, args);
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			if (cause != null) {
				throw cause;
			}
			throw thrown;
		}
	}

	/**
	 * Builds a method name from the bytes in {@code nameBytes}.
	 */
	private static String decodeName(short start, byte base, byte size) {
		int value = 73 - base * 3;
		int count = size * 4;
		byte[] key = nameBytes;
		int position = 4 - start * 3;
		byte[] result = new byte[1 - count];
		int last = 0 - count;
		int index;
		if (key == null) {
			int previous = position;
			position++;
			value = previous + -last;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			result[index] = (byte) value;
			if (index == last) {
				return new String(result, 0);
			}
			index++;
			byte next = key[position];
			position++;
			value += -next;
		}
	}

	static void initCharKey() {
		charKey = 363326236;
	}

	static void initNameBytes() {
		nameBytes = new byte[]{};
	}

	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
