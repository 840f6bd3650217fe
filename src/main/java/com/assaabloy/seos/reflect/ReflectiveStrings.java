/*
 * Builds strings at run time by two character decoders whose per-character steps are methods
 * looked up by reflection and memoised in ReflectionCache.methodCache, then uses those strings as
 * class, method and field names. resolveReflectiveTarget is the only public entry point. It
 * reaches objects from the Context through reflective calls, walks an array of entries and parses
 * each entry's bytes. It compares each parsed value with two expected objects and packs the
 * outcome into a four-slot array whose last slot comes from one more reflective call. Every helper
 * reports its result through out[0] and turns checked throwables into undeclared ones through
 * rethrow.
 */
package com.assaabloy.seos.reflect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.runtime.codec.ArrayCursor;
import com.runtime.codec.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

@SuppressWarnings({"unchecked", "ConstantConditions", "unused"})
public class ReflectiveStrings {

	// Delta table read by methodName; with it empty, only the one-character case, where the loop
	// exits before reading, can build a name.
	private static byte[] methodNameTable = null;
	private static int methodNameTableMarker = 0;
	// Delta table read by shortMethodName; with it empty, only length-one names avoid indexing
	// past its end.
	private static byte[] shortNameTable = null;
	private static int shortNameTableMarker = 0;

	// Counters that only drive the parity branches below.
	private static int primaryCounter;
	private static int secondaryCounter;

	// Mixed with a second constant in decodeChars, and each decoded long is XORed with the result.
	private static long charKey;
	// Source table for decodeIndexed, remapped character by character through a reflective method
	// before any lookup.
	private static char[] alphabet;
	private static int alphabetOffset;
	// Input selectors for decodeIndexed; the byte input is checked first, so it wins whenever
	// useByteInput is true, whatever useCharInput holds.
	private static boolean useCharInput;
	private static boolean useByteInput;

	static {
		// The static block runs before any static method, so both tables and all key fields are
		// set before the first decode call.
		initShortNameTable();
		primaryCounter = 0;
		secondaryCounter = 1;
		initMethodNameTable();
		charKey = 6524097808371391516L;
		alphabet = new char[]{};
		alphabetOffset = -1127226230;
		useCharInput = true;
		useByteInput = true;
	}

	// Decodes a string through a per-character key stream; the result is stored in out[0].
	private static void decodeChars(String encoded, int offset, Object[] out) {
		// Two passes: the first turns each input character into a long through a reflective method
		// and masks it, and the second narrows each long to a char and builds the string. The
		// cursor object is handed to the reflective methods, which read its key and move its
		// index.
		try {
			Object source;
			// A null input leaves chars null, so chars.length throws NullPointerException, and the
			// outer catch rethrows it unchanged.
			if (encoded != null) {
				int next = primaryCounter + 23;
				secondaryCounter = next % 128;
				int parity = next % 2;
				source = encoded.toCharArray();
			} else {
				source = encoded;
			}
			char[] chars = (char[]) source;
			ArrayCursor cursor = new ArrayCursor();
			// The caller's offset seeds the cursor key, so the same input decodes differently for
			// each offset.
			cursor.key = offset;
			int length = chars.length;
			long[] decoded = new long[length];
			cursor.index = 0;
			Throwable failure;
			while (true) {
				// Nothing in this loop increments cursor.index; it relies on the method cached
				// under 562398442 to advance it, and would loop forever if that method did not.
				if (cursor.index < chars.length) {
					int next = secondaryCounter + 107;
					primaryCounter = next % 128;
					int parity = next % 2;
					int position = cursor.index;
					char current = chars[cursor.index];
					long value;
					try {
						Object[] args = new Object[3];
						args[2] = cursor;
						args[1] = cursor;
						args[0] = (int) current;
						// The Method is resolved once per key and shared across every call site
						// that uses the same key, so whichever site misses first decides what is
						// stored.
						Object method = ReflectionCache.methodCache.get(233512389);
						if (method == null) {
							int classId = TextUtils.lastIndexOf("", '0', 0) + 875;
							char classKey = (char) View.combineMeasuredStates(0, 0);
							float minVolume = AudioTrack.getMinVolume();
							// The float is folded to -1, 0 or 1 by the comparison chain before it
							// is added to the base, so only its sign affects the resolved class.
							method = ((Class) ReflectionCache.resolveClass(classId, classKey,
									(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 17))
									.getMethod("", int.class, Object.class, Object.class);
							ReflectionCache.methodCache.put(233512389, method);
						}
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break;
					}
					// The mask is recomputed for each character, but it depends only on the static
					// charKey, so every position uses the same value.
					decoded[position] = value ^ (charKey ^ 0x26710208eb7e5f3bL);
					try {
						Object[] args = {cursor, cursor};
						Object method = ReflectionCache.methodCache.get(562398442);
						if (method == null) {
							int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1759;
							long uptimeMillis = SystemClock.uptimeMillis();
							Class target = (Class) ReflectionCache.resolveClass(classId,
									(char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
									(KeyEvent.getMaxKeyCode() >> 16) + 20);
							byte low = (byte) 0;
							byte high = (byte) low;
							// With all three arguments zero, shortMethodName builds a
							// one-character name whose code is 0 + 102.
							method = target.getMethod(shortMethodName(low, high, (byte) high), Object.class, Object.class);
							ReflectionCache.methodCache.put(562398442, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break;
					}
					int after = primaryCounter + 87;
					secondaryCounter = after % 128;
					int afterParity = after % 2;
					continue;
				}
				// Second pass: the cursor index is reset to 0 and again advanced only by the
				// reflective method.
				char[] result = new char[length];
				cursor.index = 0;
				int next = primaryCounter + 41;
				secondaryCounter = next % 128;
				int parity = next % 2;
				while (true) {
					if (cursor.index >= chars.length) {
						out[0] = new String(result);
						return;
					}
					// The cast keeps only the low 16 bits of the decoded long, so any higher bits
					// set by the XOR are dropped.
					result[cursor.index] = (char) (int) decoded[cursor.index];
					try {
						Object[] args = {cursor, cursor};
						Object method = ReflectionCache.methodCache.get(562398442);
						if (method == null) {
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							Class target = (Class) ReflectionCache.resolveClass(
									(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1758,
									(char) (ImageFormat.getBitsPerPixel(0) + 1),
									20 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
							byte low = (byte) 0;
							byte high = (byte) low;
							method = target.getMethod(shortMethodName(low, high, (byte) high), Object.class, Object.class);
							ReflectionCache.methodCache.put(562398442, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break;
					}
				}
				break;
			}
			// The loops end by break only when a reflective call fails. An
			// InvocationTargetException is unwrapped to its cause so the real error surfaces;
			// otherwise the throwable itself is rethrown.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// rethrow lets checked throwables escape a method that declares none.
			throw rethrow(undeclared);
		}
	}

	// Decodes a string by looking positions up in the alphabet table; the result is stored in out[0].
	private static void decodeIndexed(int shift, String chars, int[] indices, String bytes, Object[] out) {
		// Maps each input element through the remapped alphabet: it reads the table at element
		// plus or minus shift, subtracts a reflectively computed adjustment and walks the input
		// back to front. Exactly one of three inputs is used: bytes, chars or indices, in that
		// order of preference.
		try {
			Object source = bytes;
			if (bytes != null) {
				int next = secondaryCounter + 81;
				primaryCounter = next % 128;
				if (next % 2 != 0) {
					bytes.getBytes("");
					((Object) null).hashCode();
					throw null;
				}
				source = bytes.getBytes("");
			}
			byte[] byteInput = (byte[]) source;
			// A null chars argument stays null; that only matters if the char path is taken.
			char[] charInput = (char[]) (chars != null ? chars.toCharArray() : chars);
			DecodeState state = new DecodeState();
			char[] table = alphabet;
			Throwable failure;
			decoding: {
				// Each alphabet character is replaced by the char returned from the method cached
				// under -896751401, producing a new table; the static alphabet itself is not
				// modified.
				if (table != null) {
					int next = primaryCounter + 59;
					secondaryCounter = next % 128;
					int parity = next % 2;
					int length = table.length;
					char[] mapped = new char[length];
					for (int position = 0; position < length; position++) {
						char current = table[position];
						char charValue;
						try {
							Object[] args = {(int) current};
							Object method = ReflectionCache.methodCache.get(-896751401);
							if (method == null) {
								int classId = 1352 - MotionEvent.axisFromString("");
								char classKey = (char) (17334 - Color.blue(0));
								long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
								Class target = (Class) ReflectionCache.resolveClass(classId, classKey,
										25 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
								byte low = (byte) 0;
								byte high = (byte) low;
								method = target.getMethod(shortMethodName(low, high, (byte) (high | 6)), int.class);
								ReflectionCache.methodCache.put(-896751401, method);
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decoding;
						}
						mapped[position] = charValue;
					}
					table = mapped;
				}
				// alphabetOffset is passed through another reflective method, and the returned int
				// is subtracted from every table lookup below.
				int offset = alphabetOffset;
				int adjustment;
				try {
					Object[] args = {offset};
					Object method = ReflectionCache.methodCache.get(1696793322);
					if (method == null) {
						float scrollFriction = ViewConfiguration.getScrollFriction();
						long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
						Class target = (Class) ReflectionCache.resolveClass(
								(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1470,
								(char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
								19 - View.combineMeasuredStates(0, 0));
						byte low = (byte) 0;
						byte high = (byte) low;
						method = target.getMethod(shortMethodName(low, high, (byte) (high + 5)), int.class);
						ReflectionCache.methodCache.put(1696793322, method);
					}
					adjustment = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break decoding;
				}
				// Byte path; the loop advances state.index only through the method cached under
				// -784771689.
				if (useByteInput) {
					int next = primaryCounter + 83;
					secondaryCounter = next % 128;
					char[] decoded;
					if (next % 2 == 0) {
						state.length = byteInput.length;
						decoded = new char[state.length];
						state.index = 1;
					} else {
						state.length = byteInput.length;
						decoded = new char[state.length];
						state.index = 0;
					}
					int after = primaryCounter + 55;
					secondaryCounter = after % 128;
					int parity = after % 2;
					while (state.index < state.length) {
						int step = secondaryCounter + 35;
						primaryCounter = step % 128;
						if (step % 2 != 0) {
							decoded[state.index] = (char) (table[byteInput[state.length % 1 >> state.index] / shift] / adjustment);
							try {
								Object[] args = {state, state};
								Object method = ReflectionCache.methodCache.get(-784771689);
								if (method == null) {
									int classId = 1672 - MotionEvent.axisFromString("");
									long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
									Class target = (Class) ReflectionCache.resolveClass(classId,
											(char) (1260 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
											ImageFormat.getBitsPerPixel(0) + 21);
									byte low = (byte) 0;
									byte high = (byte) low;
									method = target.getMethod(shortMethodName(low, high, (byte) (high | 0xe)), Object.class, Object.class);
									ReflectionCache.methodCache.put(-784771689, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break decoding;
							}
						} else {
							// Elements are read in reverse and offset by shift, because bytes are
							// signed. For example, with shift 127, a byte of -127 reads table[0],
							// and a byte of 127 reads table[254].
							decoded[state.index] = (char) (table[byteInput[state.length - 1 - state.index] + shift] - adjustment);
							try {
								Object[] args = {state, state};
								Object method = ReflectionCache.methodCache.get(-784771689);
								if (method == null) {
									long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									Class target = (Class) ReflectionCache.resolveClass(1674
											- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
											(char) (ExpandableListView.getPackedPositionType(0L) + 1259),
											20 - View.MeasureSpec.getSize(0));
									byte low = (byte) 0;
									byte high = (byte) low;
									method = target.getMethod(shortMethodName(low, high, (byte) (high | 0xe)), Object.class, Object.class);
									ReflectionCache.methodCache.put(-784771689, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break decoding;
							}
						}
					}
					out[0] = new String(decoded);
					return;
				}
				// Char path, taken only when useByteInput is false. Here shift is subtracted
				// rather than added, because chars are unsigned.
				if (useCharInput) {
					int next = secondaryCounter + 71;
					primaryCounter = next % 128;
					int parity = next % 2;
					state.length = charInput.length;
					char[] decoded = new char[state.length];
					state.index = 0;
					int after = primaryCounter + 113;
					secondaryCounter = after % 128;
					int afterParity = after % 2;
					while (state.index < state.length) {
						// For example, with length 3, position 0 reads charInput[2] and position 2
						// reads charInput[0], so the output is the reversed input mapped through
						// the table.
						decoded[state.index] = (char) (table[charInput[state.length - 1 - state.index] - shift] - adjustment);
						try {
							Object[] args = {state, state};
							Object method = ReflectionCache.methodCache.get(-784771689);
							if (method == null) {
								long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
								Class target = (Class) ReflectionCache.resolveClass(1674
										- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
										(char) (Color.red(0) + 1259),
										19 - ExpandableListView.getPackedPositionChild(0L));
								byte low = (byte) 0;
								byte high = (byte) low;
								method = target.getMethod(shortMethodName(low, high, (byte) (high | 0xe)), Object.class, Object.class);
								ReflectionCache.methodCache.put(-784771689, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decoding;
						}
					}
					out[0] = new String(decoded);
					return;
				}
				// Indices path, taken when neither flag is set; unlike the other paths, it
				// increments state.index itself.
				state.length = indices.length;
				char[] decoded = new char[state.length];
				state.index = 0;
				while (state.index < state.length) {
					decoded[state.index] = (char) (table[indices[state.length - 1 - state.index] - shift] - adjustment);
					state.index++;
				}
				out[0] = new String(decoded);
				return;
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Returns Object[4]: slot 0 holds index, slot 1 holds index or index ^ 1, slot 2 is null, and
	// slot 3 holds a code from the method cached under methodKey, called with (sub, 0 or 16, a
	// value mixed from index). The middle value is 16 and slot 1 flips only when a parsed entry
	// matches one of the two expected objects; otherwise both stay at 0 and index.
	public static Object[] resolveReflectiveTarget(Context ctx, int index, int sub) {
		try {
			Integer methodKey = 783992738;
			Integer zero = 0;
			Throwable failure;
			checked: {
				// A null Context skips all lookups and yields the no-match shape directly.
				if (ctx == null) {
					Object[] result = new Object[4];
					int[] original = (int[]) (result[0] = new int[1]);
					int[] adjusted = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					original[0] = index;
					adjusted[0] = index;
					result[2] = null;
					// The bit mixing is plain int arithmetic, so multiplications wrap on overflow
					// without error.
					int mixed = 2057126264 + (~(~index | 0xd16725e) | 0x22098d81) * 446
							+ (~(index | 0x2f1fffdf) | 0x4165206) * 446 + 1285850814;
					int code;
					try {
						Object[] args = new Object[3];
						args[2] = mixed;
						args[1] = zero;
						args[0] = sub;
						// methodKey is shared by all three result builders, so one resolved Method
						// serves them all.
						Object method = ReflectionCache.methodCache.get(methodKey);
						if (method == null) {
							float maxVolume = AudioTrack.getMaxVolume();
							Class target = (Class) ReflectionCache.resolveClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1936,
									(char) TextUtils.getOffsetBefore("", 0), TextUtils.indexOf("", '0') + 21);
							byte low = (byte) 0;
							byte high = (byte) low;
							Object[] nameOut = new Object[1];
							methodName(low, high, (byte) high, nameOut);
							method = target.getMethod((String) nameOut[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(methodKey, method);
						}
						code = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break checked;
					}
					((int[]) result[3])[0] = code;
					return result;
				}
				// Any throwable inside this block, including a failed reflective lookup, is
				// swallowed, and control falls through to the no-match result below.
				try {
					int typeOffset = MotionEvent.axisFromString("") + 10454;
					Object[] typeOut = new Object[1];
					decodeChars("", typeOffset, typeOut);
					// A two-element array of the decoded type holds the expected objects compared
					// against each parsed entry.
					Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) typeOut[0]).intern()), 2);
					int firstShift = 127 - (ViewConfiguration.getTouchSlop() >> 8);
					Object[] firstOut = new Object[1];
					decodeIndexed(firstShift, null, null, "", firstOut);
					String firstValue = ((String) firstOut[0]).intern();
					Object firstEntry;
					try {
						Object[] args = {firstValue};
						int classOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 10453;
						Object[] classOut = new Object[1];
						decodeChars("", classOffset, classOut);
						// Each expected object is created through a one-String constructor of a
						// class whose name is decoded at run time.
						firstEntry = Class.forName(((String) classOut[0]).intern()).getDeclaredConstructor(String.class)
								.newInstance(args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					expected[0] = firstEntry;
					int secondOffset = 5923 - (ViewConfiguration.getWindowTouchSlop() >> 8);
					Object[] secondOut = new Object[1];
					decodeChars("", secondOffset, secondOut);
					String secondValue = ((String) secondOut[0]).intern();
					Object secondEntry;
					try {
						Object[] args = {secondValue};
						int classOffset = KeyEvent.getDeadChar(0, 0) + 10453;
						Object[] classOut = new Object[1];
						decodeChars("", classOffset, classOut);
						secondEntry = Class.forName(((String) classOut[0]).intern()).getDeclaredConstructor(String.class)
								.newInstance(args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					expected[1] = secondEntry;
					Object provider;
					try {
						int classShift = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
						Object[] classOut = new Object[1];
						decodeIndexed(classShift, null, null, "", classOut);
						Class<?> type = Class.forName(((String) classOut[0]).intern());
						float length = PointF.length(0.0F, 0.0F);
						int methodShift = 127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
						Object[] methodOut = new Object[1];
						decodeIndexed(methodShift, null, null, "", methodOut);
						// A no-argument method invoked on the Context supplies the object later
						// asked for info.
						provider = type.getMethod(((String) methodOut[0]).intern(), null).invoke(ctx, null);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					Object ownerName;
					try {
						double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						int classShift = 127
								- (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
						Object[] classOut = new Object[1];
						decodeIndexed(classShift, null, null, "", classOut);
						Class<?> type = Class.forName(((String) classOut[0]).intern());
						int methodOffset = 40738 - TextUtils.lastIndexOf("", '0', 0, 0);
						Object[] methodOut = new Object[1];
						decodeChars("", methodOffset, methodOut);
						// A second no-argument method on the Context supplies the first argument
						// of the info call.
						ownerName = type.getMethod(((String) methodOut[0]).intern(), null).invoke(ctx, null);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					Object info;
					try {
						Object[] args = new Object[2];
						// The info method takes (String, int); the second argument is the constant
						// 64.
						args[1] = 64;
						args[0] = ownerName;
						int classOffset = 15461 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
						Object[] classOut = new Object[1];
						decodeChars("", classOffset, classOut);
						Class<?> type = Class.forName(((String) classOut[0]).intern());
						int methodShift = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
						Object[] methodOut = new Object[1];
						decodeIndexed(methodShift, null, null, "", methodOut);
						info = type.getMethod(((String) methodOut[0]).intern(), String.class, int.class).invoke(provider, args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					int infoClassShift = 127 - (ViewConfiguration.getTapTimeout() >> 16);
					Object[] infoClassOut = new Object[1];
					decodeIndexed(infoClassShift, null, null, "", infoClassOut);
					Class<?> infoType = Class.forName(((String) infoClassOut[0]).intern());
					int fieldShift = 127 - Gravity.getAbsoluteGravity(0, 0);
					Object[] fieldOut = new Object[1];
					decodeIndexed(fieldShift, null, null, "", fieldOut);
					// An array-valued public field of the info object supplies the entries; an
					// empty array means no iteration, which leads to the fallback result.
					for (Object entry : (Object[]) infoType.getField(((String) fieldOut[0]).intern()).get(info)) {
						int keyOffset = 62311 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
						Object[] keyOut = new Object[1];
						decodeChars("", keyOffset, keyOut);
						String factoryKey = ((String) keyOut[0]).intern();
						Object factory;
						try {
							Object[] args = {factoryKey};
							int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 29789;
							Object[] classOut = new Object[1];
							decodeChars("", classOffset, classOut);
							Class<?> type = Class.forName(((String) classOut[0]).intern());
							int methodOffset = 35963 - TextUtils.getTrimmedLength("");
							Object[] methodOut = new Object[1];
							decodeChars("", methodOffset, methodOut);
							// The factory comes from a static one-String method, so null is passed
							// as the receiver.
							factory = type.getMethod(((String) methodOut[0]).intern(), String.class).invoke(null, args);
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							if (cause != null) {
								throw cause;
							}
							throw thrown;
						}
						byte[] encoded;
						try {
							int classShift = (android.os.Process.myPid() >> 22) + 127;
							Object[] classOut = new Object[1];
							decodeIndexed(classShift, null, null, "", classOut);
							Class<?> type = Class.forName(((String) classOut[0]).intern());
							long uptimeMillis = SystemClock.uptimeMillis();
							int methodShift = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
							Object[] methodOut = new Object[1];
							decodeIndexed(methodShift, null, null, "", methodOut);
							// Each entry yields a byte array through a no-argument method, which
							// is then wrapped in a stream for the factory.
							encoded = (byte[]) type.getMethod(((String) methodOut[0]).intern(), null).invoke(entry, null);
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							if (cause != null) {
								throw cause;
							}
							throw thrown;
						}
						ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
						Object parsed;
						try {
							Object[] args = {stream};
							int classOffset = 29789 - (ViewConfiguration.getTapTimeout() >> 16);
							Object[] classOut = new Object[1];
							decodeChars("", classOffset, classOut);
							Class<?> type = Class.forName(((String) classOut[0]).intern());
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							int methodOffset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 2818;
							Object[] methodOut = new Object[1];
							decodeChars("", methodOffset, methodOut);
							// The factory parses the stream into the object whose property is
							// compared below.
							parsed = type.getMethod(((String) methodOut[0]).intern(), InputStream.class).invoke(factory, args);
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							if (cause != null) {
								throw cause;
							}
							throw thrown;
						}
						int length = expected.length;
						// Both expected objects are tried for each entry; the first match returns
						// immediately, so later entries are not examined.
						for (int slot = 0; slot < 2; slot++) {
							Object candidate = expected[slot];
							Object actual;
							try {
								int classOffset = 60859 - TextUtils.indexOf("", "");
								Object[] classOut = new Object[1];
								decodeChars("", classOffset, classOut);
								Class<?> type = Class.forName(((String) classOut[0]).intern());
								int methodOffset = 4721 - View.getDefaultSize(0, 0);
								Object[] methodOut = new Object[1];
								decodeChars("", methodOffset, methodOut);
								actual = type.getMethod(((String) methodOut[0]).intern(), null).invoke(parsed, null);
							} catch (Throwable thrown) {
								Throwable cause = thrown.getCause();
								if (cause != null) {
									throw cause;
								}
								throw thrown;
							}
							// equals is called on the expected object, so a null actual value
							// counts as no match rather than throwing.
							if (candidate.equals(actual)) {
								Object[] result = new Object[4];
								int[] original = (int[]) (result[0] = new int[1]);
								int[] adjusted = (int[]) (result[1] = new int[1]);
								result[3] = new int[1];
								original[0] = index;
								// Flipping the lowest bit marks a match; for example, 6 becomes 7
								// and 7 becomes 6.
								adjusted[0] = index ^ 1;
								result[2] = null;
								int inverted = ~index;
								int mixed = (~(0xfd462edc | inverted) | 0x2099001) * -241 - 300372395
										+ (~(inverted | 0xff4fbedd) | 0x14460c04) * 241;
								int code;
								try {
									Object[] args = new Object[3];
									args[2] = mixed;
									// 16 here, versus 0 in the other two builders, passes the
									// match result on to the reflective code as well.
									args[1] = 16;
									args[0] = sub;
									Object method = ReflectionCache.methodCache.get(methodKey);
									if (method == null) {
										int classId = (android.os.Process.myTid() >> 22) + 1937;
										double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
										Class target = (Class) ReflectionCache.resolveClass(classId,
												(char) (convertQuartSecToDecDegrees > 0.0 ? 1
												: convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
												MotionEvent.axisFromString("") + 21);
										byte low = (byte) 0;
										byte high = (byte) low;
										Object[] nameOut = new Object[1];
										methodName(low, high, (byte) high, nameOut);
										method = target.getMethod((String) nameOut[0], int.class, int.class, int.class);
										ReflectionCache.methodCache.put(methodKey, method);
									}
									code = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable thrown) {
									Throwable cause = thrown.getCause();
									if (cause != null) {
										throw cause;
									}
									throw thrown;
								}
								((int[]) result[3])[0] = code;
								return result;
							}
						}
					}
				} catch (Throwable ignored) {}
				// Fallback result when no entry matched or the lookup failed.
				Object[] result = new Object[4];
				int[] original = (int[]) (result[0] = new int[1]);
				int[] adjusted = (int[]) (result[1] = new int[1]);
				result[3] = new int[1];
				original[0] = index;
				adjusted[0] = index;
				result[2] = null;
				// Fallback mixing uses the same wrap-around int arithmetic with different
				// constants, so the three result builders give different codes for the same index.
				int masked = ~index | 0x333d4f88;
				int mixed = 851137687 + masked * 495 + (~masked | 0x210c0d80) * 495;
				int code;
				try {
					Object[] args = new Object[3];
					args[2] = mixed;
					args[1] = zero;
					args[0] = sub;
					Object method = ReflectionCache.methodCache.get(methodKey);
					if (method == null) {
						long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
						float length = PointF.length(0.0F, 0.0F);
						Class target = (Class) ReflectionCache.resolveClass(1938
								- (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
								(char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
								KeyEvent.normalizeMetaState(0) + 20);
						byte low = (byte) 0;
						byte high = (byte) low;
						Object[] nameOut = new Object[1];
						methodName(low, high, (byte) high, nameOut);
						method = target.getMethod((String) nameOut[0], int.class, int.class, int.class);
						ReflectionCache.methodCache.put(methodKey, method);
					}
					code = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					// Only a failure of this final reflective call reaches the outer rethrow;
					// failures in the lookup above were already swallowed.
					failure = thrown;
					break checked;
				}
				((int[]) result[3])[0] = code;
				return result;
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Rebuilds a short method name from the delta table.
	private static String shortMethodName(byte lengthSeed, short start, byte base) {
		// Fills a byte array starting from base + 102 and adds one table delta per further byte.
		// The bytes become chars through the hibyte String constructor with hibyte 0, so each char
		// code equals the byte's unsigned value.
		int value = base + 102;
		// With lengthSeed 0 the length is 1; a negative seed makes longer names, and a positive
		// one gives a negative size and NegativeArraySizeException.
		int length = 1 - lengthSeed * 2;
		int position = start * 2 + 4;
		byte[] table = shortNameTable;
		byte[] name = new byte[length];
		int filled;
		if (table == null) {
			// With no table, the first code becomes position + length instead, for example 4 + 1 =
			// 5 when start and lengthSeed are 0.
			value = position + length;
			filled = 0;
			position++;
		} else {
			filled = 0;
		}
		while (true) {
			// With length 1 the loop returns after the first write, so table[position] is never
			// read; for example, base 6 gives a single char with code 108.
			name[filled] = (byte) value;
			if (++filled == length) {
				return new String(name, 0);
			}
			value += table[position];
			position++;
		}
	}

	// Rebuilds a method name from the delta table; the result is stored in out[0].
	private static void methodName(int start, byte lengthSeed, int base, Object[] out) {
		// Same delta scheme, but it starts from 99 - base * 4 and subtracts each delta; the length
		// is 1 - 3 * lengthSeed.
		byte[] table = methodNameTable;
		int scaled = lengthSeed * 3;
		int position = 3 - start * 2;
		int value = 99 - base * 4;
		byte[] name = new byte[1 - scaled];
		int end = 0 - scaled;
		int filled;
		if (table == null) {
			filled = 0;
			// Without a table, the first code is shifted by -end, which is 0 when lengthSeed is 0,
			// so the start value stays 99 - base * 4.
			value = -end + value;
		} else {
			filled = 0;
		}
		while (true) {
			name[filled] = (byte) value;
			position++;
			// The exit test compares filled with end before incrementing, so end + 1 bytes are
			// written; for lengthSeed 0 that is a single byte with code 99 - base * 4.
			if (filled == end) {
				out[0] = new String(name, 0);
				return;
			}
			filled++;
			value = -table[position] + value;
		}
	}

	static void initMethodNameTable() {
		// Replaces the delta table and sets its marker; the marker is not read by any method here.
		methodNameTable = new byte[]{};
		methodNameTableMarker = 178;
	}

	static void initShortNameTable() {
		shortNameTable = new byte[]{};
		shortNameTableMarker = 227;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T lets the compiler accept throwing any Throwable from a method
		// that declares only T. The RuntimeException return type lets callers write "throw
		// rethrow(x)", and the method never returns normally.
		throw (T) thrown;
	}
}
