/*
 * Stores four byte arrays whose getters hand back copies, and offers a static entry,
 * resolveContext, that turns a Context and two ints into a four-slot Object array. resolveContext
 * boxes its arguments and goes through dispatch into resolveService, which finds classes, methods,
 * constructors and fields by name through reflection; each name is built at run time by
 * decryptBlocks, decodeChars, decodeName or decodeLiteral from the static tables set in the static
 * initializer. Resolved Method objects are stored in ReflectionCache.methodCache under fixed
 * integer keys, so each name lookup runs once per key. The getters and decoders also step shared
 * static counters modulo 128, and those values are used only to choose a branch. Failures from
 * reflective calls are unwrapped to their cause and leave unchecked through rethrow.
 */
package com.assaabloy.seos.key.aes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.codec.runtime.CipherState;
import com.codec.runtime.ConnectionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Holds four byte arrays and hands out copies of them.
 */
public final class SeosKeyBundle {
    
    /**
     * Holds the caller's array reference as given; the constructor does not copy it, so later
     * writes by the caller to that array show up in every copy a getter returns.
     */
    private final byte[] first;
	
	private final byte[] second;
	
	private final byte[] third;
	
	private final byte[] fourth;
	
	/**
	 * Table of byte deltas that decodeName adds up to build names; its first element also serves
	 * as a start value at several call sites.
	 */
	private static byte[] stringData;
	/**
	 * Only its lowest bit is read, as the start byte of one decodeName call in decodeChars.
	 */
	private static int stringSeed;
	/**
	 * Table of byte deltas that decodeLiteral subtracts, one per output byte after the first.
	 */
	private static byte[] keyTable;
	private static int keyOffset;
	/**
	 * Source of the subkeys for decryptBlocks; every entry is first passed through a reflectively
	 * found int-to-int method before use.
	 */
	private static int[] codes;
	/**
	 * The three masks are XORed with one constant in decodeChars and then cast to char, so only
	 * their low 16 bits matter.
	 */
	private static long mask64;
	private static int mask32;
	private static char mask16;
	/**
	 * Shared step counters: each use adds a constant to one counter, stores the sum modulo 128 in
	 * the other, and may branch on the sum's parity.
	 */
	private static int counterA;
	private static int counterB;
	/**
	 * Step counters used only by the four getters, in the same add, store-mod-128 pattern as
	 * counterA and counterB.
	 */
	private static int stateA;
	private static int stateB;

	/**
	 * Ignores its three int arguments and hands the argument array to resolveService unchanged.
	 */
	public static Object dispatch(Object[] args, int arg1, int arg2, int arg3) {
		return resolveService(args);
	}

	/**
	 * Keeps the four arrays by reference; the getters later copy them.
	 */
	public SeosKeyBundle(byte[] first, byte[] second, byte[] third, byte[] fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

    /**
     * Returns a clone, so callers cannot change the stored array. The parity of stateA + 61 picks
     * the branch and the sum modulo 128 goes to stateB; with stateA at its initial 0, next is 61,
     * stateB becomes 61 and the odd path returns first.clone().
     */
    public final byte[] getFirst() {
		int next = stateA + 61;
		stateB = next % 128;

		if (next % 2 == 0) {
			byte[] copy = first;
			copy = copy.clone();
			((Object) null).hashCode();
			return copy;
		}

		byte[] copy = first;
		return copy.clone();
    }
	
	/**
	 * Returns a clone of second after stepping the counters twice. From the initial stateB of 1,
	 * next is 4, so stateA becomes 4 and the even branch clones; then 4 + 123 = 127 is stored in
	 * stateB.
	 */
	public final byte[] getSecond() {
		int next = stateB + 3;
		stateA = next % 128;

		byte[] copy;
		if (next % 2 != 0) {
			copy = second;
			copy = copy.clone();
			int unused = 29 / 0;
		} else {
			copy = second;
			copy = copy.clone();
		}

		int next2 = stateA + 123;
		stateB = next2 % 128;
		int remainder = next2 % 2;
		return copy;
    }
    
    /**
     * Same pattern as getFirst with step 99: from stateA 0, next is 99, stateB becomes 99 and the
     * odd path returns third.clone().
     */
    public final byte[] getThird() {
		int next = stateA + 99;
		stateB = next % 128;

		if (next % 2 == 0) {
			byte[] copy = third;
			copy = copy.clone();
			((Object) null).hashCode();
			return copy;
		}

		byte[] copy = third;
		return copy.clone();
    }
	
	/**
	 * Arrays.copyOf over the full length gives a new array equal to fourth, just like clone;
	 * stateA is written twice, each time from stateB plus a constant modulo 128.
	 */
	public final byte[] getFourth() {
		int next = stateB + 69;
		stateA = next % 128;
		int remainder = next % 2;

		byte[] source = fourth;
		byte[] copy = Arrays.copyOf(source, source.length);
		int next2 = stateB + 27;
		stateA = next2 % 128;
		int remainder2 = next2 % 2;
		return copy;
    }

	/**
	 * Expects args[0] a Context (or null), args[1] an int value and args[2] an int seed. Every
	 * normal return is a four-slot array: slot 0 holds {value}, slot 1 holds {value} or {value ^
	 * 1}, slot 2 is null, and slot 3 holds the int returned by a reflectively called static method
	 * given (seed, 0 or 16, a value mixed from the current time). A null Context returns at once
	 * with middle argument 0; otherwise a chain of reflective lookups decides between the matched
	 * result (value ^ 1, 16) and the default (value, 0).
	 */
	private static Object resolveService(Object[] args) {
		try {
			Integer zero = 0;
			Context context = (Context) args[0];
			int value = ((Number) args[1]).intValue();
			int seed = ((Number) args[2]).intValue();
			// One cache key is shared by all three result lookups below, so whichever path runs
			// first stores the Method that the others reuse.
			Integer key = 783992738;
			Throwable failure;
			// Reflective failures on the null-Context and default paths leave this block by break
			// failed and are rethrown at its end.
			failed: {
				if (context == null) {
					Object[] out = new Object[4];
					int[] slot0 = (int[]) (out[0] = new int[1]);
					int[] slot1 = (int[]) (out[1] = new int[1]);
					out[3] = new int[1];
					slot0[0] = value;
					slot1[0] = value;
					out[2] = null;
					// Only the low 32 bits of the wall-clock time feed the bitwise mix, which
					// becomes the third argument of the result call.
					int t = (int) System.currentTimeMillis();
					int mixedTime = -1538687592 + (~(0xfe7fcfcf | t) | ~(~t | 0x17893cf8)) * -318
							+ (~(0x11883c30 | t) | 0x60100c8) * -318 + (~(t | 0xee77c3cf) | 0xf87ecf07) * 318;
					int result;
					try {
						Object method = ReflectionCache.methodCache.get(key);
						if (method == null) {
							float maxVolume = AudioTrack.getMaxVolume();
							// The three arguments are computed the same way at all three lookup
							// sites: a positive maximum volume gives 1938 - 1 = 1937, matching
							// 1937 - 0 and 1936 + 1 elsewhere, and a key-repeat delay far below
							// 65536 shifts to 0, leaving 20.
							Class cls = (Class) ReflectionCache.loadClass(1938 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)),
									(char) TextUtils.getOffsetAfter("", 0), 20 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
							byte nameStart = (byte) 0;
							byte nameIndex = (byte) nameStart;
							Object[] names = new Object[1];
							decodeLiteral(nameStart, nameIndex, (byte) nameIndex, names);
							method = cls.getMethod((String) names[0], new Class[] { int.class, int.class, int.class });
							ReflectionCache.methodCache.put(key, method);
						}
						// The reflective call returns a boxed Integer that is unboxed into result;
						// a null return would throw here and be caught as failure.
						result = (Integer) ((Method) method).invoke(null,
								new Object[] { seed, zero, mixedTime });
					} catch (Throwable e) {
						failure = e;
						break failed;
					}
					((int[]) out[3])[0] = result;
					return out;
				}

				try {
					int[] empty = new int[] {};
					// Gives the number of chars decryptBlocks keeps from its output; a scroll bar
					// size below 256 shifts to 0, leaving 38.
					int typeLength = 38 - (ViewConfiguration.getScrollBarSize() >> 8);
					Object[] names = new Object[1];
					decryptBlocks(empty, typeLength, names);
					// Two-element array of the decoded type; positions 0 and 1 are filled below
					// and serve as the expected values in the comparison loop.
					Object[] arr = (Object[]) Array.newInstance(Class.forName(((String) names[0]).intern()), 2);
					int firstShift = TextUtils.getOffsetBefore("", 0) - 2116272509;
					long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
					char firstKey = (char) (2969 - (currentThreadTimeMillis < -1L ? -1
							: (currentThreadTimeMillis == -1L ? 0 : 1)));
					Object[] names2 = new Object[1];
					// Each decodeChars call follows the same pattern: a shift and a key char, both
					// worked out from platform calls that return fixed values, and an output array
					// whose slot 0 receives the decoded String.
					decodeChars(firstShift, "", firstKey, "", "", names2);
					String firstValue = ((String) names2[0]).intern();
					Object firstEntry;
					try {
						Object[] ctorArgs = { firstValue };
						int[] empty2 = new int[] {};
						int entryTypeLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 38;
						Object[] names3 = new Object[1];
						decryptBlocks(empty2, entryTypeLength, names3);
						// Builds the first expected value by calling the decoded type's
						// single-String constructor with firstValue.
						firstEntry = Class.forName(((String) names3[0]).intern())
								.getDeclaredConstructor(new Class[] { String.class })
								.newInstance(ctorArgs);
					} catch (Throwable e) {
						// Reflection wraps exceptions thrown by the target in another Throwable;
						// rethrowing the cause surfaces the original, and every throw in this
						// chain ends in the catch that follows the loop.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					arr[0] = firstEntry;
					int secondShift = View.resolveSize(0, 0) + 94445630;
					char secondKey = (char) (19548 - Color.blue(0));
					Object[] names4 = new Object[1];
					decodeChars(secondShift, "", secondKey, "", "", names4);
					String secondValue = ((String) names4[0]).intern();
					Object secondEntry;
					try {
						Object[] ctorArgs = { secondValue };
						int[] empty3 = new int[] {};
						int entryTypeLength = Color.argb(0, 0, 0, 0) + 38;
						Object[] names5 = new Object[1];
						decryptBlocks(empty3, entryTypeLength, names5);
						secondEntry = Class.forName(((String) names5[0]).intern())
								.getDeclaredConstructor(new Class[] { String.class })
								.newInstance(ctorArgs);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					arr[1] = secondEntry;
					Object holder;
					try {
						int typeShift = -110319323 - Color.argb(0, 0, 0, 0);
						char typeKey = (char) View.MeasureSpec.getMode(0);
						Object[] names6 = new Object[1];
						decodeChars(typeShift, "", typeKey, "", "", names6);
						Class<?> contextType = Class.forName(((String) names6[0]).intern());
						float length = PointF.length(0.0F, 0.0F);
						int getterShift = -251661272 - (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1));
						char getterKey = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 42756);
						Object[] names7 = new Object[1];
						decodeChars(getterShift, "", getterKey, "", "", names7);
						// holder is the result of a zero-argument method called on the Context.
						holder = contextType.getMethod(((String) names7[0]).intern(), new Class<?>[0]).invoke(context, new Object[0]);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					Object lookupName;
					try {
						int typeShift = Color.blue(0) - 110319323;
						char typeKey = (char) (MotionEvent.axisFromString("") + 1);
						Object[] names6 = new Object[1];
						decodeChars(typeShift, "", typeKey, "", "", names6);
						Class<?> contextType = Class.forName(((String) names6[0]).intern());
						int getterShift = ViewConfiguration.getMinimumFlingVelocity() >> 16;
						char getterKey = (char) (43852 - View.MeasureSpec.getSize(0));
						Object[] names7 = new Object[1];
						decodeChars(getterShift, "", getterKey, "", "", names7);
						// lookupName comes from a second zero-argument method on the Context and
						// becomes the String argument of the next call.
						lookupName = contextType.getMethod(((String) names7[0]).intern(), new Class<?>[0]).invoke(context, new Object[0]);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					Object info;
					try {
						Object[] lookupArgs = new Object[2];
						// The lookup method takes (String, int), so the slots must hold lookupName
						// first and the int 64 second.
						lookupArgs[1] = 64;
						lookupArgs[0] = lookupName;
						long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
						int typeShift = (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) - 326081572;
						float minVolume = AudioTrack.getMinVolume();
						char typeKey = (char) (minVolume > 0.0F ? 1 : (minVolume == 0.0F ? 0 : -1));
						Object[] names6 = new Object[1];
						decodeChars(typeShift, "", typeKey, "", "", names6);
						Class<?> holderType = Class.forName(((String) names6[0]).intern());
						int[] empty4 = new int[] {};
						int methodLength = 14 - ExpandableListView.getPackedPositionType(0L);
						Object[] names7 = new Object[1];
						decryptBlocks(empty4, methodLength, names7);
						info = holderType.getMethod(((String) names7[0]).intern(), new Class<?>[] { String.class, int.class })
								.invoke(holder, lookupArgs);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					int offsetBefore = TextUtils.getOffsetBefore("", 0);
					long uptimeMillis = SystemClock.uptimeMillis();
					char infoTypeKey = (char) ((uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)) + 14704);
					Object[] names8 = new Object[1];
					decodeChars(offsetBefore, "", infoTypeKey, "", "", names8);
					Class<?> infoType = Class.forName(((String) names8[0]).intern());
					int[] empty5 = new int[] {};
					int fieldLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 10;
					Object[] names9 = new Object[1];
					decryptBlocks(empty5, fieldLength, names9);
					// Walks an array-valued public field of info. For each entry it finds a
					// factory through a static String method, takes the entry's bytes, parses them
					// through the factory, and compares two values from the result with arr.
					for (Object entry : (Object[]) infoType
							.getField(((String) names9[0]).intern()).get(info)) {
						int[] empty6 = new int[] {};
						int formatLength = 5 - Gravity.getAbsoluteGravity(0, 0);
						Object[] names10 = new Object[1];
						decryptBlocks(empty6, formatLength, names10);
						String format = ((String) names10[0]).intern();
						Object factory;
						try {
							Object[] factoryArgs = { format };
							int typeShift = TextUtils.getTrimmedLength("") + 1757529124;
							long elapsedRealtime = SystemClock.elapsedRealtime();
							char typeKey = (char) ((elapsedRealtime < 0L ? -1
									: (elapsedRealtime == 0L ? 0 : 1)) - 1);
							Object[] names11 = new Object[1];
							decodeChars(typeShift, "", typeKey, "", "", names11);
							Class<?> factoryType = Class.forName(((String) names11[0]).intern());
							int getterShift = MotionEvent.axisFromString("") - 1279717391;
							char getterKey = (char) View.combineMeasuredStates(0, 0);
							Object[] names12 = new Object[1];
							decodeChars(getterShift, "", getterKey, "", "", names12);
							// The static factory method is called with a null receiver and the
							// decoded format string.
							factory = factoryType.getMethod(((String) names12[0]).intern(), new Class<?>[] { String.class })
									.invoke(null, factoryArgs);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						byte[] bs;
						try {
							int typeShift = ViewConfiguration.getJumpTapTimeout() >> 16;
							char typeKey = (char) (Color.argb(0, 0, 0, 0) + 65396);
							Object[] names11 = new Object[1];
							decodeChars(typeShift, "", typeKey, "", "", names11);
							Class<?> entryType = Class.forName(((String) names11[0]).intern());
							int getterShift = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 858670193;
							char getterKey = (char) KeyEvent.getDeadChar(0, 0);
							Object[] names12 = new Object[1];
							decodeChars(getterShift, "", getterKey, "", "", names12);
							// The entry's zero-argument method must return a byte[], which is
							// wrapped in a stream for the parse call.
							bs = (byte[]) entryType.getMethod(((String) names12[0]).intern(), new Class<?>[0])
									.invoke(entry, new Object[0]);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						ByteArrayInputStream stream = new ByteArrayInputStream(bs);
						Object parsed;
						try {
							Object[] parseArgs = { stream };
							int typeShift = 1757529124 - View.MeasureSpec.getMode(0);
							char typeKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
							Object[] names11 = new Object[1];
							decodeChars(typeShift, "", typeKey, "", "", names11);
							Class<?> factoryType = Class.forName(((String) names11[0]).intern());
							int[] empty7 = new int[] {};
							int parseLength = TextUtils.indexOf("", '0', 0) + 20;
							Object[] names12 = new Object[1];
							decryptBlocks(empty7, parseLength, names12);
							// The parse method takes an InputStream and is called on factory, not
							// statically.
							parsed = factoryType.getMethod(((String) names12[0]).intern(), new Class<?>[] { InputStream.class })
									.invoke(factory, parseArgs);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						int length = arr.length;
						// Bound 2 matches the size of arr, so both expected values are checked
						// against each parsed entry.
						for (int index = 0; index < 2; index++) {
							Object expected = arr[index];
							Object actual;
							try {
								int[] empty8 = new int[] {};
								int parsedTypeLength = 34 - (ViewConfiguration.getFadingEdgeLength() >> 16);
								Object[] names11 = new Object[1];
								decryptBlocks(empty8, parsedTypeLength, names11);
								Class<?> parsedType = Class.forName(((String) names11[0]).intern());
								int[] empty9 = new int[] {};
								int getterLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 23;
								Object[] names12 = new Object[1];
								decryptBlocks(empty9, getterLength, names12);
								actual = parsedType.getMethod(((String) names12[0]).intern(), new Class<?>[0])
										.invoke(parsed, new Object[0]);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							// The first entry with a match returns at once; later entries and the
							// default path below are skipped.
							if (expected.equals(actual)) {
								Object[] out2 = new Object[4];
								int[] slot0 = (int[]) (out2[0] = new int[1]);
								int[] slot1 = (int[]) (out2[1] = new int[1]);
								out2[3] = new int[1];
								slot0[0] = value;
								// XOR with 1 flips the lowest bit, so slot 1 differs from slot 0
								// only on a match: value 6 becomes 7 and 7 becomes 6.
								slot1[0] = value ^ 1;
								out2[2] = null;
								int t2 = ~(int) System.currentTimeMillis();
								int mixedTime = 440596584 + (~(t2 | 0x3b3795f9) | ~(0xefffff2f | t2)) * -184
										+ (0x22208129 | ~(0xcddf7e06 | t2) | ~(0x191714d0 | t2)) * 184 + 2003410760;
								int result2;
								try {
									Object method4 = ReflectionCache.methodCache.get(key);
									if (method4 == null) {
										Class cls = (Class) ReflectionCache.loadClass(1937 - View.MeasureSpec.getSize(0),
												(char) View.getDefaultSize(0, 0), 20 - (ViewConfiguration.getTapTimeout() >> 16));
										byte nameStart = (byte) 0;
										byte nameIndex = (byte) nameStart;
										Object[] names13 = new Object[1];
										decodeLiteral(nameStart, nameIndex, (byte) nameIndex, names13);
										method4 = cls.getMethod((String) names13[0], new Class[] { int.class, int.class, int.class });
										ReflectionCache.methodCache.put(key, method4);
									}
									// Unlike the other two result calls, this one passes 16 as the
									// middle argument.
									result2 = (Integer) ((Method) method4).invoke(null, new Object[] { seed, 16, mixedTime });
								} catch (Throwable e) {
									Throwable cause = e.getCause();
									if (cause != null) {
										throw cause;
									}
									throw e;
								}
								((int[]) out2[3])[0] = result2;
								return out2;
							}
						}
					}
				} catch (Throwable ignored) {
				}
				// Default result: same layout as the null-Context case, with slot 1 equal to
				// value.
				Object[] out3 = new Object[4];
				int[] slot0 = (int[]) (out3[0] = new int[1]);
				int[] slot1 = (int[]) (out3[1] = new int[1]);
				out3[3] = new int[1];
				slot0[0] = value;
				slot1[0] = value;
				out3[2] = null;
				int t3 = (int) System.currentTimeMillis();
				int mixedTime = 994485088 + (~(~t3 | 0xffaf77fb) | ~(0xecfcfbf6 | t3)) * -302 + ~(0xffaf77fb | t3) * -604
						+ (~(t3 | 0xecac73f2) | 0xc0a002c0) * 302;
				int result3;
				try {
					Object method5 = ReflectionCache.methodCache.get(key);
					if (method5 == null) {
						float scrollFriction = ViewConfiguration.getScrollFriction();
						int classId = (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 1936;
						char classKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
						float complexToFloat = TypedValue.complexToFloat(0);
						Class cls = (Class) ReflectionCache.loadClass(classId, classKey, 20
								- (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1)));
						byte nameStart = (byte) 0;
						byte nameIndex = (byte) nameStart;
						Object[] names = new Object[1];
						decodeLiteral(nameStart, nameIndex, (byte) nameIndex, names);
						method5 = cls.getMethod((String) names[0], new Class[] { int.class, int.class, int.class });
						ReflectionCache.methodCache.put(key, method5);
					}
					result3 = (Integer) ((Method) method5).invoke(null, new Object[] { seed, zero, mixedTime });
				} catch (Throwable e) {
					failure = e;
					break failed;
				}
				((int[]) out3[3])[0] = result3;
				return out3;
			}
			// Reached only through break failed, when a cache lookup or invoke on the null-Context
			// or default path threw.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// Passes any Throwable, checked or not, to the caller without wrapping it.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Runs a 16-round Feistel decryption over input, treating each pair of ints as one 64-bit
	 * block and writing four chars per block, then stores the first offset chars in out[0].
	 * Subkeys come from codes after passing each entry through a reflected int method;
	 * CipherState.transformKeys runs on them before and after every block. input must have even
	 * length, because each step reads index and index + 1; for example, four ints give two blocks
	 * and eight chars.
	 */
	private static void decryptBlocks(int[] input, int offset, Object[] out) {
		try {
			CipherState cipher = new CipherState();
			char[] block = new char[4];
			// Two chars of output per input int, matching four chars per two-int block.
			char[] outChars = new char[input.length * 2];
			int[] keys = codes;
			Throwable failure;

			failed: {
				// Maps every code through the cached method; the mapped array is then used only
				// for its length, which sets the size of the subkey array.
				if (keys != null) {
					int count = keys.length;
					int[] mapped = new int[count];
					int index = 0;
					while (index < count) {
						int next = counterB + 15;
						counterA = next % 128;
						int remainder = next % 2;
						int code = keys[index];
						int mappedCode;
						try {
							Object[] args = { code };
							Object method = ReflectionCache.methodCache.get(3630833);
							if (method == null) {
								int classId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1673;
								float scrollFriction = ViewConfiguration.getScrollFriction();
								float complexToFloat = TypedValue.complexToFloat(0);
								Class cls = (Class) ReflectionCache.loadClass(classId,
										(char) ((scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 1258),
										(complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1)) + 20);
								byte nameStart = (byte) stringData[0];
								byte nameIndex = (byte) 0;
								method = cls.getMethod(decodeName(nameStart, nameIndex, (byte) nameIndex), int.class);
								ReflectionCache.methodCache.put(3630833, method);
							}
							mappedCode = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break failed;
						}
						mapped[index] = mappedCode;
						index++;
						int next2 = counterB + 35;
						counterA = next2 % 128;
						int remainder2 = next2 % 2;
					}
					keys = mapped;
				}

				int count = keys.length;
				int[] result = new int[count];
				// The subkey values come from a second, separate mapping of codes, so count and
				// source.length are the same.
				int[] source = codes;
				if (source != null) {
					int next = counterA + 13;
					counterB = next % 128;
					int remainder = next % 2;
					int sourceCount = source.length;
					int[] mappedSource = new int[sourceCount];
					for (int index = 0; index < sourceCount; index++) {
						int code = source[index];
						int mappedCode;
						try {
							Object[] args = { code };
							Object method = ReflectionCache.methodCache.get(3630833);
							if (method == null) {
								float scrollFriction = ViewConfiguration.getScrollFriction();
								Class cls = (Class) ReflectionCache.loadClass(1674
										- (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)),
										(char) (TextUtils.getTrimmedLength("") + 1259),
										TextUtils.getOffsetAfter("", 0) + 20);
								byte nameStart = (byte) stringData[0];
								byte nameIndex = (byte) 0;
								method = cls.getMethod(decodeName(nameStart, nameIndex, (byte) nameIndex), int.class);
								ReflectionCache.methodCache.put(3630833, method);
							}
							mappedCode = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break failed;
						}
						mappedSource[index] = mappedCode;
					}
					source = mappedSource;
				}
				// The rounds read subkeys 0 to 15 and the final whitening reads 16 and 17, so at
				// least 18 subkeys are needed.
				System.arraycopy(source, 0, result, 0, count);

				cipher.index = 0;
				blocks: while (true) {
					if (cipher.index < input.length) {
						// Each int splits into a high and a low char; because chars are unsigned
						// 16-bit, (high << 16) + low rebuilds the int exactly.
						block[0] = (char) (input[cipher.index] >> 16);
						block[1] = (char) input[cipher.index];
						block[2] = (char) (input[cipher.index + 1] >> 16);
						block[3] = (char) input[cipher.index + 1];

						cipher.left = (block[0] << 16) + block[1];
						cipher.right = (block[2] << 16) + block[3];

						CipherState.transformKeys(result);

						int round = 0;
						while (round < 16) {
							int next = counterA + 7;
							counterB = next % 128;
							if (next % 2 == 0) {
								cipher.left ^= result[round];
								int mixed = CipherState.roundFunction(cipher.left);
								int swapped;
								try {
									Object[] args = new Object[4];
									args[3] = cipher;
									args[2] = cipher;
									args[1] = mixed;
									args[0] = cipher;
									Object method = ReflectionCache.methodCache.get(-574226075);
									if (method == null) {
										int classId = 977 - View.MeasureSpec.makeMeasureSpec(0, 0);
										char classKey = (char) ExpandableListView.getPackedPositionType(0L);
										long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
										Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
												(currentThreadTimeMillis < -1L ? -1
														: (currentThreadTimeMillis == -1L ? 0 : 1)) + 16);
										byte nameIndex = (byte) 0;
										method = cls.getMethod(decodeName((byte) 15, nameIndex, (byte) nameIndex), Object.class,
												int.class, Object.class, Object.class);
										ReflectionCache.methodCache.put(-574226075, method);
									}
									swapped = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable e) {
									failure = e;
									break blocks;
								}
								cipher.left = cipher.right;
								cipher.right = swapped;
								round += 41;
								continue;
							}
							// One round: XOR the left half with subkey round, mix it through
							// roundFunction, get the new right half from the reflected
							// four-argument call, and move the old right half to the left.
							cipher.left ^= result[round];
							int mixed = CipherState.roundFunction(cipher.left);
							int swapped;
							try {
								Object[] args = new Object[4];
								args[3] = cipher;
								args[2] = cipher;
								args[1] = mixed;
								args[0] = cipher;
								Object method = ReflectionCache.methodCache.get(-574226075);
								if (method == null) {
									Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16) + 977,
											(char) (android.os.Process.myTid() >> 22),
											17 - Drawable.resolveOpacity(0, 0));
									byte nameIndex = (byte) 0;
									method = cls.getMethod(decodeName((byte) 15, nameIndex, (byte) nameIndex), Object.class,
											int.class, Object.class, Object.class);
									ReflectionCache.methodCache.put(-574226075, method);
								}
								swapped = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break blocks;
							}
							cipher.left = cipher.right;
							cipher.right = swapped;
							round++;
						}

						// Undoes the swap made by the last round, then XORs subkey 16 into the
						// right half and subkey 17 into the left, completing the Feistel output.
						int swap = cipher.left;
						cipher.left = cipher.right;
						cipher.right = swap;
						cipher.right ^= result[16];
						cipher.left ^= result[17];
						int finalLeft = cipher.left;
						int finalRight = cipher.right;

						// The unsigned shift puts the top 16 bits in the low position and the char
						// cast keeps only those, giving the four chars in the order they were
						// read.
						block[0] = (char) (cipher.left >>> 16);
						block[1] = (char) cipher.left;
						block[2] = (char) (cipher.right >>> 16);
						block[3] = (char) cipher.right;

						CipherState.transformKeys(result);

						// Output position is twice the block's input index: the block read from
						// ints 2 and 3 is written to chars 4 to 7.
						outChars[cipher.index * 2] = block[0];
						outChars[cipher.index * 2 + 1] = block[1];
						outChars[cipher.index * 2 + 2] = block[2];
						outChars[cipher.index * 2 + 3] = block[3];

						// advances the block index reflectively
						try {
							Object[] args = { cipher, cipher };
							Object method = ReflectionCache.methodCache.get(-873561387);
							if (method == null) {
								Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16) + 2017,
										(char) (Drawable.resolveOpacity(0, 0) + 49682), 19 - KeyEvent.getDeadChar(0, 0));
								byte nameStart = (byte) (stringData[0] + 1);
								byte nameIndex = (byte) 0;
								method = cls.getMethod(decodeName(nameStart, nameIndex, (byte) nameIndex), Object.class,
										Object.class);
								ReflectionCache.methodCache.put(-873561387, method);
							}
							((Method) method).invoke(null, args);
							// Goes on to the next block; when the index reaches input.length the
							// loop ends in the truncation below.
							continue;
						} catch (Throwable e) {
							failure = e;
							break;
						}
					}
					// Keeps the first offset chars, so offset must not exceed outChars.length.
					out[0] = new String(outChars, 0, offset);
					return;
				}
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

	/**
	 * Builds one output char for each char of seedStr. It copies keyStr and altStr into work
	 * arrays, XORs the first key char with xorKey and adds shift to the third alt char, then for
	 * each position gets two indexes from reflected methods on a shared state object, updates that
	 * state, and obtains a new char from a two-int method. The output char is the updated key char
	 * XORed with the seed char and three masks. keyStr needs at least four chars, since key chars
	 * are read modulo 4, and altStr at least three.
	 */
	private static void decodeChars(int shift, String seedStr, char xorKey, String altStr, String keyStr,
			Object[] out) {
		try {
			int next = counterA + 41;
			counterB = next % 128;

			char[] keyChars;
			if (next % 2 == 0) {
				int unused = 99 / 0;
				if (keyStr == null) {
					keyChars = null;
				} else {
					keyChars = keyStr.toCharArray();
				}
			} else {
				if (keyStr == null) {
					keyChars = null;
				} else {
					keyChars = keyStr.toCharArray();
				}
			}

			char[] altChars;
			if (altStr != null) {
				int next2 = counterB + 85;
				counterA = next2 % 128;
				int remainder = next2 % 2;
				altChars = altStr.toCharArray();
			} else {
				altChars = null;
			}

			char[] seedChars;
			if (seedStr != null) {
				seedChars = seedStr.toCharArray();
			} else {
				seedChars = null;
			}

			ConnectionListener state = new ConnectionListener();
			// Work copies are edited in place each step, so the caller's strings and arrays are
			// left unchanged.
			char[] keyWork = new char[keyChars.length];
			char[] altWork = new char[altChars.length];
			System.arraycopy(keyChars, 0, keyWork, 0, keyWork.length);
			System.arraycopy(altChars, 0, altWork, 0, altWork.length);
			keyWork[0] = (char) (keyWork[0] ^ xorKey);
			altWork[2] = (char) (altWork[2] + shift);

			char[] result = new char[seedChars.length];

			state.index = 0;
			while (state.index < result.length) {
				int idx;
				int idx2;
				try {
					Object method = ReflectionCache.methodCache.get(1676629951);
					if (method == null) {
						Class cls = (Class) ReflectionCache.loadClass(1654 - (ViewConfiguration.getTouchSlop() >> 8),
								(char) (TextUtils.indexOf("", "", 0, 0) + 49745), (android.os.Process.getThreadPriority(0) + 20 >> 6) + 19);
						byte nameStart = (byte) 0;
						byte nameIndex = (byte) nameStart;
						method = cls.getMethod(decodeName(nameStart, nameIndex, (byte) nameIndex), new Class[] { Object.class });
						ReflectionCache.methodCache.put(1676629951, method);
					}
					// Both index methods read the same state object, which the update call below
					// changes, so each position sees new indexes.
					idx = (Integer) ((Method) method).invoke(null, new Object[] { state });

					method = ReflectionCache.methodCache.get(-1484491864);
					if (method == null) {
						int classId = 1858 - TextUtils.indexOf("", "", 0, 0);
						char classKey = (char) (AndroidCharacter.getMirror('0') + 35337);
						float maxVolume = AudioTrack.getMaxVolume();
						Class cls = (Class) ReflectionCache.loadClass(classId, classKey, 19 + (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)));
						byte nameStart = (byte) (stringSeed & 1);
						byte nameIndex = (byte) (nameStart - 1);
						method = cls.getMethod(decodeName(nameStart, nameIndex, (byte) nameIndex), new Class[] { Object.class });
						ReflectionCache.methodCache.put(-1484491864, method);
					}
					idx2 = (Integer) ((Method) method).invoke(null, new Object[] { state });
				} catch (Throwable throwable) {
					Throwable cause = throwable.getCause();
					if (cause != null) {
						throw cause;
					}
					throw throwable;
				}

				// Cycles through the first four key chars: position 5 uses keyWork[1]; the product
				// is an int and is not cut down to a char.
				int mixed = keyWork[state.index % 4] * 32718;
				int altKey = altWork[idx];
				try {
					Object method = ReflectionCache.methodCache.get(480127964);
					if (method == null) {
						Class cls = (Class) ReflectionCache.loadClass(1998 + android.os.Process.getGidForName(""), (char) TextUtils.getCapsMode("", 0, 0),
								20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
						byte nameStart = (byte) stringData.length;
						byte nameIndex = (byte) (nameStart - 4);
						method = cls.getMethod(decodeName(nameStart, nameIndex, (byte) nameIndex), new Class[] { Object.class, int.class, int.class });
						ReflectionCache.methodCache.put(480127964, method);
					}
					((Method) method).invoke(null, new Object[] { state, mixed, altKey });
				} catch (Throwable throwable) {
					Throwable cause = throwable.getCause();
					if (cause != null) {
						throw cause;
					}
					throw throwable;
				}

				mixed = keyWork[idx2] * 32718;
				altKey = altWork[idx];
				char decrypted;
				try {
					Object method = ReflectionCache.methodCache.get(-1202736295);
					if (method == null) {
						int classId = 587 - TextUtils.getTrimmedLength("");
						float maxVolume = AudioTrack.getMaxVolume();
						Class cls = (Class) ReflectionCache.loadClass(classId, (char) ((maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)) + 51228),
								63 - Color.argb(0, 0, 0, 0));
						method = cls.getMethod("", new Class[] { int.class, int.class });
						ReflectionCache.methodCache.put(-1202736295, method);
					}
					decrypted = (Character) ((Method) method).invoke(null, new Object[] { mixed, altKey });
				} catch (Throwable throwable) {
					Throwable cause = throwable.getCause();
					if (cause != null) {
						throw cause;
					}
					throw throwable;
				}

				// The new char goes back into altWork and state.value into keyWork at idx2, so
				// later positions depend on earlier ones and the chars have to be produced in
				// order.
				altWork[idx2] = decrypted;
				keyWork[idx2] = state.value;

				int position = state.index;
				int mask1 = (char) (mask64 ^ 0xD3DB8F8F20F6871AL);
				int mask2 = (char) (mask32 ^ 0xD3DB8F8F20F6871AL);
				result[position] = (char) (keyWork[idx2] ^ seedChars[state.index] ^ mask1 ^ mask2 ^ (char) (mask16 ^ 0xD3DB8F8F20F6871AL));
				state.index++;
			}

			String decoded = new String(result);
			int next3 = counterB + 59;
			counterA = next3 % 128;
			int remainder3 = next3 % 2;
			out[0] = decoded;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Builds 1 - lengthCode * 4 bytes: the first is start + 100, and each following one adds the
	 * next table byte, starting at index 4 + tableIndex * 4. lengthCode 0 gives one byte and reads
	 * no table entry; lengthCode -2 gives nine bytes from eight deltas. With a null table the
	 * start also takes the initial index and that index skips one entry. The two-argument String
	 * constructor puts each byte in the low half of a char with a zero high half.
	 */
	private static String decodeName(byte start, byte tableIndex, byte lengthCode) {
		byte[] table = stringData;
		int negLength = lengthCode * 4;
		int current = start + 100;
		int position = 4 + tableIndex * 4;
		byte[] chars = new byte[1 - negLength];
		int last = 0 - negLength;
		int index;
		if (table == null) {
			index = 0;
			current += position;
			position++;
		} else
			index = 0;
		while (true) {
			chars[index] = (byte) current;
			if (index == last)
				break;
			current += table[position];
			index++;
			position++;
		}
		return new String(chars, 0);
	}

	/**
	 * Builds 1 + lengthCode * 2 bytes: the first is 99 - start * 4, and each following one
	 * subtracts the next keyTable byte, starting at index 4 - tableIndex * 2. lengthCode 0 gives
	 * one byte and reads no table; lengthCode 3 gives seven bytes from six deltas. A null table
	 * negates the start, adds the length, and moves the read index one step on.
	 */
	private static void decodeLiteral(byte start, short tableIndex, short lengthCode, Object[] out) {
		int current = 99 - start * 4;
		int length = 1 + lengthCode * 2;
		int position = 4 - tableIndex * 2;
		byte[] table = keyTable;
		byte[] chars = new byte[length];
		int index;
		if (table == null) {
			index = 0;
			current = -current + length;
			position++;
		} else {
			index = 0;
		}
		while (true) {
			chars[index] = (byte) current;
			if (++index == length)
				break;
			current = -table[position] + current;
			position++;
		}
		out[0] = new String(chars, 0);
	}

	/**
	 * Sets the table and seed that decodeName and decodeChars read; called from the static
	 * initializer before any decoder can run.
	 */
	static void initStringData() {
		stringData = new byte[] {};
		stringSeed = 87;
	}

	/**
	 * Sets the table that decodeLiteral reads, together with keyOffset.
	 */
	static void initKeyTable() {
		keyTable = new byte[] {};
		keyOffset = 176;
	}

	static {
		// The tables are set before codes and the counters, and all of these are in place before
		// any static method of the class can run.
		initStringData();
		initKeyTable();
		codes = new int[] {};
		// Counters start at 0 and 1, which fixes the first branch taken by each getter and
		// decoder.
		counterA = 0;
		counterB = 1;
		stateA = 0;
		stateB = 1;
		mask64 = 1518840636825386785L;
		mask32 = 553027354;
		mask16 = '\u871a';
	}

	/**
	 * Public entry: boxes arg1 as the value and arg2 as the seed. The three ints passed to
	 * dispatch are not read there, and the result is always the four-slot array described at
	 * resolveService.
	 */
	public static Object[] resolveContext(Context context, int arg1, int arg2) {
		return (Object[]) dispatch(new Object[] { context, Integer.valueOf(arg1), Integer.valueOf(arg2) }, -464217014, 464217014, arg1);
	}

	/**
	 * Throws the given Throwable unchanged; the cast to T is erased at run time, so even a checked
	 * exception passes through without a throws clause. The RuntimeException return type only lets
	 * call sites write throw rethrow(e); the method never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
