/*
 * A ResponseFactory whose create never returns. It throws IllegalStateException, with a decoded
 * prefix followed by the class's simple name as the message. ApduResponseReader recognises this
 * type and skips refilling, so in that path create is not called. Decoding calls two helper
 * methods resolved by reflection. Each is looked up once and kept in ReflectionCache.methodCache
 * under a fixed integer key. The static block sets up the byte table, counters and seed before the
 * first decode.
 */
package com.assaabloy.seos.response;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.session.ChannelSession;
import com.decoder.state.CharCursor;

import java.lang.reflect.Method;

public final class UnsupportedResponseFactory implements ResponseFactory {

	private static byte[] encodedBytes;
	private static int encodedOffset;
	private static int stateA;
	private static int stateB;
	/**
	 * The seed is passed as the second argument to the per-character transform in decode.
	 */
	private static int seed;

	public UnsupportedResponseFactory() {

	}

	static {
		initEncoded();
		stateA = 0;
		stateB = 1;
		seed = 363326265;
	}

	@Override
	public final RawResponse create(ChannelSession channelSession, boolean flag) {
		// Every decode argument is derived from platform values rather than written inline. length
		// is 19 minus the sign of a fraction, so it is between 18 and 20. offset is 105 plus the
		// sign of a float.
		int rotation = (ViewConfiguration.getWindowTouchSlop() >> 8) + 4;
		float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int length = 19 - (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1));
		float floatValue = TypedValue.complexToFloat(0);
		int offset = (floatValue > 0.0F ? 1 : (floatValue == 0.0F ? 0 : -1)) + 105;
		String message = decode(rotation, "", length, false, offset);

		// The decoded text is interned, then the concrete class name is appended, so the message
		// names the factory that refused.
		throw new IllegalStateException(new StringBuilder().append(message.intern()).append(getClass().getSimpleName()).toString());
	}

	/**
	 * Decodes an obfuscated string: each char is shifted by the offset and transformed with the seed,
	 * then the result is optionally rotated and reversed.
	 */
	private static String decode(int rotation, String encoded, int length, boolean reverse, int offset) {
		try {
			int step = stateB + 117;
			stateA = step % 128;
			char[] source;
			if (step % 2 != 0) {
				int trap = 88 / 0;
				if (encoded == null)
					source = null;
				else
					source = encoded.toCharArray();
			} else if (encoded == null)
				source = null;
			else
				source = encoded.toCharArray();
			// The cursor holds the index, the current char and the shift, and the reflective
			// helpers read and advance it.
			CharCursor cursor = new CharCursor();
			char[] output = new char[length];
			cursor.index = 0;

			while (cursor.index < length) {
				int next = stateB + 33;
				stateA = next % 128;
				int parity = next % 2;
				// Each source char is read at the cursor's index, so source must hold at least
				// length chars.
				cursor.current = source[cursor.index];
				output[cursor.index] = (char) (offset + cursor.current);
				int position = cursor.index;
				char shifted = output[position];
				int key = seed;
				char transformed;
				try {
					Object[] transformArgs = new Object[2];
					transformArgs[1] = key;
					transformArgs[0] = (int) shifted;
					// A cached Method is reused when present. On a miss, the helper class is
					// loaded, the method is resolved by a decoded name with (int, int) parameters,
					// and it is stored under the same key.
					Object method = ReflectionCache.methodCache.get(827338713);
					if (method == null) {
						Class<?> helper = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 2095,
								(char) (ExpandableListView.getPackedPositionGroup(0L) + 51303),
								20 - (ViewConfiguration.getLongPressTimeout() >> 16));
						byte first = (byte) 0;
						byte second = (byte) first;
						method = helper.getMethod(decodeString(first, second, (byte) second), int.class, int.class);
						ReflectionCache.methodCache.put(827338713, method);
					}
					// The helper is invoked statically with the shifted char code and the seed,
					// and it returns a Character.
					transformed = (Character) ((Method) method).invoke(null, transformArgs);
				} catch (Throwable failure) {
					// Unwrapping the cause makes the helper's own exception reach the caller,
					// instead of the reflective wrapper.
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				output[position] = transformed;
				// Advances the cursor
				try {
					// The loop only ends because this helper moves cursor.index forward. Without
					// that, the same position would be processed forever.
					Object[] advanceArgs = {cursor, cursor};
					Object method = ReflectionCache.methodCache.get(-767882933);
					if (method == null) {
						Class<?> helper = (Class<?>) ReflectionCache.loadClass(1353 - (ViewConfiguration.getTapTimeout() >> 16),
								(char) (View.resolveSize(0, 0) + 17334), 26 - View.resolveSize(0, 0));
						byte first = (byte) 1;
						byte second = (byte) (first - 1);
						method = helper.getMethod(decodeString(first, second, (byte) second), Object.class, Object.class);
						ReflectionCache.methodCache.put(-767882933, method);
					}
					((Method) method).invoke(null, advanceArgs);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			}

			// This rotates left by shift. For example, "abcde" with shift 2 copies "ab" to the
			// last two slots and "cde" to the front, giving "cdeab". The shift must not exceed
			// length.
			if (rotation > 0) {
				cursor.shift = rotation;
				char[] copy = new char[length];
				System.arraycopy(output, 0, copy, 0, length);
				System.arraycopy(copy, 0, output, length - cursor.shift, cursor.shift);
				System.arraycopy(copy, cursor.shift, output, 0, length - cursor.shift);
			}
			// Builds the reversed array separately, so output stays intact while it is read from
			// the end.
			if (reverse) {
				int next = stateB + 47;
				stateA = next % 128;
				int parity = next % 2;
				char[] reversed = new char[length];
				cursor.index = 0;
				while (cursor.index < length) {
					reversed[cursor.index] = output[length - cursor.index - 1];
					// Advances the cursor
					try {
						Object[] advanceArgs = {cursor, cursor};
						Object method = ReflectionCache.methodCache.get(-767882933);
						if (method == null) {
							Class<?> helper = (Class<?>) ReflectionCache.loadClass(1352 - TextUtils.lastIndexOf("", '0'),
									(char) (17334 - (ViewConfiguration.getTouchSlop() >> 8)),
									TextUtils.getOffsetAfter("", 0) + 26);
							byte first = (byte) 1;
							byte second = (byte) (first - 1);
							method = helper.getMethod(decodeString(first, second, (byte) second), Object.class, Object.class);
							ReflectionCache.methodCache.put(-767882933, method);
						}
						((Method) method).invoke(null, advanceArgs);
					} catch (Throwable failure) {
						Throwable cause = failure.getCause();
						if (cause != null) {
							throw cause;
						}
						throw failure;
					}
				}
				int after = stateB + 39;
				stateA = after % 128;
				int afterParity = after % 2;
				output = reversed;
			}
			String result = new String(output);

			int last = stateA + 125;
			stateB = last % 128;
			int lastParity = last % 2;
			return result;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Builds a short name from the encoded byte table
	private static String decodeString(short value, byte position, short size) {
		int current = value * 3 + 70;
		byte[] table = encodedBytes;
		int index = 3 - position * 4;
		int scaled = size * 4;
		byte[] output = new byte[1 - scaled];
		int last = 0 - scaled;
		int written;
		if (table == null) {
			current = -index + last;
			written = 0;
		} else {
			written = 0;
		}
		while (true) {
			output[written] = (byte) current;
			index++;
			if (written == last) {
				return new String(output, 0);
			}
			written++;
			current = -table[index] + current;
		}
	}

	/**
	 * Assigns the static table that decodeString reads, along with an offset. It runs from the
	 * static block before any decode.
	 */
	private static void initEncoded() {
		encodedBytes = new byte[]{};
		encodedOffset = 190;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
