/*
 * Supplies response factories for channel sessions, plus a selector (Checker) that accepts channel
 * states with a fixed byte pattern and a status routine that runs a chain of reflective and
 * file-based checks. Checker.create builds a Lists instance, whose createResult goes through
 * newSession to return a new DefaultResponseFactory. Checker.resolve tests several results against
 * k and returns a four-slot array whose second slot differs from k by a stage-specific XOR when a
 * check fires. Strings and method names come from static tables through decodeInto,
 * decodeMethodName and decodeSelectorName. Each reflective Method is looked up once and kept in
 * ReflectionCache.constructorCache under a fixed int key, and static counters advance modulo 128
 * without locking.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ChannelSession;
import com.decoding.support.IndexHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Implements ResultFactory so that a selected channel can get its ResponseFactory; instances hold
 * no fields, so every instance behaves the same.
 */
public final class Lists implements ResultFactory {
	
	/**
	 * Input of newSession's counter step; no shown code assigns it after initialization, so it
	 * stays 0.
	 */
	private static int seed = 0;

	/**
	 * Overwritten by each newSession call with a value in 0..127.
	 */
	private static int state = 1;


	/**
	 * Takes its inputs as an Object array holding the Lists instance and the ChannelSession, and
	 * returns a new DefaultResponseFactory on every call.
	 */
	public static Object newSession(final Object[] obj, final int q, final int ti, final int xi) {
		// The casts throw ClassCastException unless obj holds a Lists at index 0 and a
		// ChannelSession at index 1; an array shorter than two throws
		// ArrayIndexOutOfBoundsException.
		Lists lists = (Lists) obj[0];
		ChannelSession cs = (ChannelSession) obj[1];
		DefaultResponseFactory defaultResponseFactory = new DefaultResponseFactory();
		// With seed 0: low = 0 & 0x29 = 0 and next = 0 + (0 ^ 0x29 | 0) = 41, so state becomes 41
		// % 128 = 41.
		int current = seed;
		int low = current & 0x29;
		int next = low + (current ^ 0x29 | low);
		state = next % 128;
		int parity = next % 2;
		return defaultResponseFactory;
	}

	@Override
	public ResponseFactory createResult(ChannelSession cs) {
		// Packs this and the session into the array form newSession expects and casts the returned
		// object to ResponseFactory.
		return (ResponseFactory) newSession(new Object[] { this, cs }, -202784463-236656546, +202784463+236656546, System.identityHashCode(this));
	}


	/**
	 * Chooses this class's result factory for a channel: accepts reports whether a ChannelState
	 * matches, and create hands back a Lists instance.
	 */
	public static class Checker implements OidSelectorFactory {

		/**
		 * Byte table walked by decodeSelectorName; filled by initSelectorNames during class
		 * initialization.
		 */
		private static byte[] selectorNameBytes = null;
		private static int selectorNameSeed = 0;
		/**
		 * Byte table walked by decodeMethodName; filled by initMethodNames during class
		 * initialization.
		 */
		private static byte[] methodNameBytes = null;
		private static int methodNameSeed = 0;
		/**
		 * counterA and counterB are advanced alternately by decodeInto, and the % 128 on each
		 * update keeps both in 0..127.
		 */
		private static int counterA;
		private static int counterB;
		/**
		 * index and flag form a second counter pair, stepped by create, accepts, newFactory and
		 * resolve and likewise kept in 0..127.
		 */
		private static int index;
		private static int flag;
		/**
		 * Character table that decodeInto maps and slices; set in the static initializer.
		 */
		private static char[] chars;

		static {
			// The tables must be filled here before any decode call, because decodeMethodName and
			// decodeSelectorName read the table fields directly.
			initMethodNames();
			counterA = 0;
			counterB = 1;
			initSelectorNames();
			index = 0;
			flag = 1;
			chars = new char[]{};
		}

		@Override
		public ResultFactory create(ChannelState channelState, byte[] arg1) {
			// Starting from index 0 after class initialization: step = 71 and flag = 71,
			// newFactory sets index to 102, then next = 71 + 109 = 180, so index becomes 52 and
			// the parity test sees an even number.
			int step = index + 71;
			flag = step % 128;
			int parity = step % 2;
			// newFactory steps index from flag, so the next computed below reads the flag set just
			// above.
			ResultFactory r = newFactory();
			int next = flag + 109;
			index = next % 128;
			if (next % 2 != 0) {
				((Object) null).hashCode();
				throw null;
			}
			return r;
		}


		@Override
		public boolean accepts(final ChannelState channelState) {
			// Matches only when the state's flag is cleared, its first byte is -26 (0xE6 as
			// unsigned) and its fourth byte is zero.
			if (channelState.isFlagCleared() && channelState.getFirstByte() == -26 && channelState.getFourthByte() == (byte) 0x00) {
				// Because 87 is odd, step is even exactly when flag is odd, so a matching state is
				// accepted only when flag is odd; index is updated either way.
				int step = flag + 87;
				index = step % 128;
				return step % 2 == 0;
			}
			// Non-matching states give false; index still advances by 79 from flag.
			int step = flag + 79;
			index = step % 128;
			if (step % 2 != 0) {
				int unreachable = 53 / 0;
			}
			return false;
		}

		/**
		 * Creates the Lists instance that create returns, stepping index from flag by 31.
		 */
		private static Lists newFactory() {
			Lists lists = new Lists();
			int step = flag + 31;
			index = step % 128;
			int parity = step % 2;
			return lists;
		}

		/**
		 * Decodes an entry of the shared character table into {@code result[0]}.
		 */
		private static void decodeInto(String string, boolean reverse, int[] params, Object[] result) {
			// params supplies offset, length, delta and rotation in slots 0..3; the result is the
			// slice source[offset, offset + length) after a per-character mapping, an optional
			// flag-driven transform, rotation, reversal and subtraction of delta, written to
			// result[0] rather than returned.
			try {
				// The bytes of string act as per-position flags: a byte equal to 1 picks one
				// two-argument transform, any other value picks another, and a null string skips
				// that stage.
				byte[] flags = string != null ? string.getBytes("") : null;
				IndexHolder position = new IndexHolder();
				int offset = params[0];
				int length = params[1];
				int delta = params[2];
				int rotation = params[3];
				char[] source = chars;
				Throwable failure;
				// Any reflective failure breaks out of this block into the unwrapping code below,
				// which throws the cause when there is one, so callers see the invoked method's
				// own exception.
				invocation: {
					if (source != null) {
						int sourceLength = source.length;
						char[] mapped = new char[sourceLength];
						// Each table character goes through a static int-to-char method before
						// slicing, so the copy below reads mapped characters.
						for (int i = 0; i < sourceLength; i++) {
							int step = counterA + 35;
							counterB = step % 128;
							int parity = step % 2;
							char c = source[i];
							char mappedChar;
							try {
								Object[] args = {(int) c};
								// The Method is looked up on the first call and cached under its
								// int key; later calls reuse it and skip loadClass and getMethod.
								Object method = ReflectionCache.constructorCache.get(494414940);
								if (method == null) {
									Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 958,
											(char) View.MeasureSpec.makeMeasureSpec(0, 0),
											19 - KeyEvent.getDeadChar(0, 0));
									byte nameStart = (byte) 0;
									byte nameEnd = (byte) (nameStart + 5);
									method = type.getMethod(decodeMethodName(nameStart, nameEnd, (byte) (nameEnd - 5)), int.class);
									ReflectionCache.constructorCache.put(494414940, method);
								}
								mappedChar = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable t) {
								failure = t;
								break invocation;
							}
							mapped[i] = mappedChar;
						}
						source = mapped;
					}
					char[] buffer = new char[length];
					// Throws IndexOutOfBoundsException when offset or length is negative or offset
					// + length exceeds the table length.
					System.arraycopy(source, offset, buffer, 0, length);
					if (flags != null) {
						int step = counterA + 103;
						counterB = step % 128;
						char[] decoded;
						char previous;
						if (step % 2 == 0) {
							decoded = new char[length];
							previous = '\0';
							position.value = 0;
						} else {
							decoded = new char[length];
							position.value = 0;
							previous = '\0';
						}
						// Each output character comes from the current buffer character and the
						// previous output character, which starts at '\0', so every result depends
						// on all the characters before it.
						while (position.value < length) {
							if (flags[position.value] == 1) {
								int branch = counterA + 19;
								counterB = branch % 128;
								if (branch % 2 == 0) {
									int target = position.value;
									char current = buffer[position.value];
									char value;
									try {
										Object[] args = new Object[2];
										// args[0] carries the current character and args[1] the
										// previous output, matching the (int, int) signature that
										// is looked up.
										args[1] = (int) previous;
										args[0] = (int) current;
										Object method = ReflectionCache.constructorCache.get(-2009456443);
										if (method == null) {
											method = ((Class) ReflectionCache.loadClass(839 - TextUtils.indexOf("", '0', 0, 0),
													(char) TextUtils.indexOf("", "", 0, 0),
													17 - TextUtils.getTrimmedLength("")))
													.getMethod("", int.class, int.class);
											ReflectionCache.constructorCache.put(-2009456443, method);
										}
										value = (Character) ((Method) method).invoke(null, args);
									} catch (Throwable t) {
										failure = t;
										break invocation;
									}
									decoded[target] = value;
									int unreachable = 89 / 0;
								} else {
									int target = position.value;
									char current = buffer[position.value];
									char value;
									try {
										Object[] args = new Object[2];
										args[1] = (int) previous;
										args[0] = (int) current;
										Object method = ReflectionCache.constructorCache.get(-2009456443);
										if (method == null) {
											float minVolume = AudioTrack.getMinVolume();
											method = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 840,
													(char) (TextUtils.indexOf("", '0', 0, 0) + 1),
													TextUtils.getOffsetAfter("", 0) + 17))
													.getMethod("", int.class, int.class);
											ReflectionCache.constructorCache.put(-2009456443, method);
										}
										value = (Character) ((Method) method).invoke(null, args);
									} catch (Throwable t) {
										failure = t;
										break invocation;
									}
									decoded[target] = value;
								}
							} else {
								int target = position.value;
								char current = buffer[position.value];
								char value;
								try {
									Object[] args = new Object[2];
									args[1] = (int) previous;
									args[0] = (int) current;
									Object method = ReflectionCache.constructorCache.get(4395986);
									if (method == null) {
										Class type = (Class) ReflectionCache.loadClass(1100 - View.MeasureSpec.getSize(0),
												(char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 19191),
												ExpandableListView.getPackedPositionGroup(0L) + 19);
										byte nameStart = (byte) 0;
										byte nameEnd = (byte) (nameStart + 3);
										method = type.getMethod(decodeMethodName(nameStart, nameEnd, (byte) (nameEnd - 3)), int.class, int.class);
										ReflectionCache.constructorCache.put(4395986, method);
									}
									value = (Character) ((Method) method).invoke(null, args);
								} catch (Throwable t) {
									failure = t;
									break invocation;
								}
								decoded[target] = value;
							}
							// The freshly written output becomes the previous value passed to the
							// next position's call.
							previous = decoded[position.value];
							// The loop never increments position itself; progress depends on this
							// reflective call receiving the IndexHolder and updating its value.
							try {
								Object[] args = {position, position};
								Object method = ReflectionCache.constructorCache.get(1430748430);
								if (method == null) {
									long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
									Class type = (Class) ReflectionCache.loadClass(959 - (currentThreadTimeMillis < -1L ? -1
											: currentThreadTimeMillis == -1L ? 0 : 1),
											(char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
											19 - Color.argb(0, 0, 0, 0));
									byte nameStart = (byte) 0;
									byte nameEnd = (byte) nameStart;
									method = type.getMethod(decodeMethodName(nameStart, nameEnd, (byte) nameEnd), Object.class, Object.class);
									ReflectionCache.constructorCache.put(1430748430, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable t) {
								failure = t;
								break invocation;
							}
						}
						buffer = decoded;
					}
					int start;
					// A positive rotation moves the first rotation characters to the end of the
					// buffer; zero or a negative value leaves it unchanged.
					if (rotation > 0) {
						int step = counterB + 21;
						counterA = step % 128;
						if (step % 2 != 0) {
							char[] copy = new char[length];
							start = 0;
							System.arraycopy(buffer, 0, copy, 1, length);
							System.arraycopy(copy, 1, buffer, length >>> rotation, rotation);
							System.arraycopy(copy, rotation, buffer, 0, length >> rotation);
						} else {
							start = 0;
							char[] copy = new char[length];
							System.arraycopy(buffer, 0, copy, 0, length);
							// Example: length 5, rotation 2 and buffer abcde give split 3; ab is
							// copied to slots 3..4 and cde to slots 0..2, yielding cdeab.
							int split = length - rotation;
							System.arraycopy(copy, 0, buffer, split, rotation);
							System.arraycopy(copy, rotation, buffer, 0, split);
						}
					} else {
						start = 0;
					}
					if (reverse) {
						char[] reversed = new char[length];
						while (true) {
							position.value = start;
							if (position.value >= length) {
								break;
							}
							int step = counterB + 87;
							counterA = step % 128;
							if (step % 2 != 0) {
								reversed[position.value] = buffer[length - position.value >> 1];
								start = position.value / 0;
								continue;
							}
							// Fills slot i from slot length - i - 1, so for length 3 the order 0,
							// 1, 2 becomes 2, 1, 0.
							reversed[position.value] = buffer[length - position.value - 1];
							start = position.value + 1;
						}
						buffer = reversed;
					}
					if (delta > 0) {
						int step = counterA + 17;
						counterB = step % 128;
						int parity = step % 2;
						position.value = 0;
						int step2 = counterB + 75;
						counterA = step2 % 128;
						int parity2 = step2 % 2;
						while (position.value < length) {
							int step3 = counterB + 79;
							counterA = step3 % 128;
							if (step3 % 2 != 0) {
								buffer[position.value] = (char) (buffer[position.value] % params[4]);
								position.value >>= 1;
								continue;
							}
							// Lowers each character by delta (params[2]); the char cast wraps
							// results below zero, e.g. 97 minus 100 gives 65533.
							buffer[position.value] = (char) (buffer[position.value] - params[2]);
							position.value++;
						}
					}
					// The only normal exit: the finished buffer becomes the String stored in
					// result[0].
					result[0] = new String(buffer);
					return;
				}
				// Reached only by breaking out of the labeled block after a reflective failure; a
				// wrapper's cause is thrown in place of the wrapper.
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			} catch (Throwable undeclared) {
				// Passes anything, checked or not, through rethrow, so the method needs no throws
				// clause.
				throw rethrow(undeclared);
			}
		}

		/**
		 * Runs the environment checks and returns a four-element status array.
		 */
		public static Object[] resolve(final int k, final int args) {
			// Each return is a four-slot array: [0] holds k, [1] holds k or k XOR a stage code,
			// [2] holds a line read from a file or null, and [3] holds the int from the shared
			// reflective method called with (args, mode, key). mode is 16 whenever [1] differs
			// from k and 0 otherwise, and key is mixed from k by a fixed bitwise formula for each
			// stage. The stages run in order, and the first whose [1] differs from k ends the
			// method; if none does, the final fallback with [1] equal to k is returned.
			try {
				int entryStep = flag + 23;
				index = entryStep % 128;
				int entryParity = entryStep % 2;
				Throwable failure;
				invocation: {
					Object[] outcome;
					try {
						String[] names = new String[2];
						int[] params = {};
						Object[] decoded = new Object[1];
						decodeInto("", false,
								params, decoded);
						// Both names are decoded before the loop, so each is tried in turn against
						// the same class.
						names[0] = ((String) decoded[0]).intern();
						int[] params1 = {};
						Object[] decoded1 = new Object[1];
						decodeInto("", false,
								params1, decoded1);
						names[1] = ((String) decoded1[0]).intern();
						int n = 0;
						// Loops over the two names; n reaching 2 means neither call returned true,
						// giving status k and mode 0.
						while (true) {
							if (n >= 2) {
								outcome = new Object[4];
								int[] first = (int[]) (outcome[0] = new int[1]);
								int[] second = (int[]) (outcome[1] = new int[1]);
								outcome[3] = new int[1];
								first[0] = k;
								second[0] = k;
								outcome[2] = null;
								int inverted = ~k;
								int key = 2085067403 + ~(0xed9edfbf | inverted) * -783
										+ (~(inverted | 0xe5944cbc) | 0xcc8adf93) * 783;
								int intValue;
								try {
									Object[] callArgs = new Object[3];
									callArgs[2] = key;
									callArgs[1] = 0;
									callArgs[0] = args;
									// All seven calls share cache key 783992738, so whichever call
									// runs first decides which class and method every later call
									// uses.
									Object method = ReflectionCache.constructorCache.get(783992738);
									if (method == null) {
										int classId = (ViewConfiguration.getTapTimeout() >> 16) + 1937;
										char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
										long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
										Class type = (Class) ReflectionCache.loadClass(classId, classKey,
												(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 19);
										byte nameStart = (byte) 0;
										byte nameEnd = (byte) (nameStart - 1);
										Object[] nameOut = new Object[1];
										decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
										method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
										ReflectionCache.constructorCache.put(783992738, method);
									}
									// Failures here are unwrapped and thrown again; inside the
									// outer try an Exception cause is caught below and becomes
									// status k ^ 2.
									intValue = (Integer) ((Method) method).invoke(null, callArgs);
								} catch (Throwable t) {
									Throwable cause = t.getCause();
									if (cause != null) {
										throw cause;
									}
									throw t;
								}
								((int[]) outcome[3])[0] = intValue;
								break;
							}
							String name = names[n];
							int[] classParams = {};
							Object[] className = new Object[1];
							decodeInto("", false, classParams, className);
							// The class name is decoded again on each pass; a failing
							// Class.forName throws into the catch below, giving status k ^ 2.
							Class checkedClass = Class.forName(((String) className[0]).intern());
							// Invokes the named public no-argument method with checkedClass as
							// receiver; true sets status k ^ 1 and stops the loop, while a null or
							// non-Boolean result throws an Exception that ends in the catch below.
							if ((Boolean) checkedClass.getMethod(name).invoke(checkedClass, (Object[]) null)) {
								outcome = new Object[4];
								int[] first = (int[]) (outcome[0] = new int[1]);
								int[] second = (int[]) (outcome[1] = new int[1]);
								outcome[3] = new int[1];
								first[0] = k;
								second[0] = k ^ 1;
								outcome[2] = null;
								int inverted = ~k;
								int key = (~(0x1a6e820 | inverted) | ~(0xe54faab6 | k) | ~(inverted | 0x1ab05549)) * 959 + 1992930416
										+ (~(inverted | 0xe54faab6) | ~(0x1a6e820 | k) | ~(k | 0x1ab05549)) * 959;
								int intValue;
								try {
									Object[] callArgs = new Object[3];
									callArgs[2] = key;
									callArgs[1] = 16;
									callArgs[0] = args;
									Object method = ReflectionCache.constructorCache.get(783992738);
									if (method == null) {
										int classId = (android.os.Process.myPid() >> 22) + 1937;
										long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
										Class type = (Class) ReflectionCache.loadClass(classId,
												(char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
												View.resolveSizeAndState(0, 0, 0) + 20);
										byte nameStart = (byte) 0;
										byte nameEnd = (byte) (nameStart - 1);
										Object[] nameOut = new Object[1];
										decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
										method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
										ReflectionCache.constructorCache.put(783992738, method);
									}
									intValue = (Integer) ((Method) method).invoke(null, callArgs);
								} catch (Throwable t) {
									Throwable cause = t.getCause();
									if (cause != null) {
										throw cause;
									}
									throw t;
								}
								((int[]) outcome[3])[0] = intValue;
								break;
							}
							n++;
						}
					} catch (Exception error) {
						// Any Exception from the name decoding, the class lookup or the calls
						// above lands here, with status k ^ 2 and mode 16.
						outcome = new Object[4];
						int[] first = (int[]) (outcome[0] = new int[1]);
						int[] second = (int[]) (outcome[1] = new int[1]);
						outcome[3] = new int[1];
						first[0] = k;
						second[0] = k ^ 2;
						outcome[2] = null;
						int inverted = ~k;
						int mixedBits = ~(0xd724a87 | inverted) | 0xd0840048 | ~(0x267bb7b0 | inverted);
						int key = 1786794008 + (~(0xfb8dfd7f | k) | mixedBits) * 590 + mixedBits * -1180
								+ (~(inverted | 0xf28db578) | ~(0xd984484f | inverted)) * 590;
						int intValue;
						try {
							Object[] callArgs = new Object[3];
							callArgs[2] = key;
							callArgs[1] = 16;
							callArgs[0] = args;
							Object method = ReflectionCache.constructorCache.get(783992738);
							if (method == null) {
								int classId = 1936 - ImageFormat.getBitsPerPixel(0);
								char classKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
								float scrollFriction = ViewConfiguration.getScrollFriction();
								Class type = (Class) ReflectionCache.loadClass(classId, classKey,
										21 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
								byte nameStart = (byte) 0;
								byte nameEnd = (byte) (nameStart - 1);
								Object[] nameOut = new Object[1];
								decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
								method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
								ReflectionCache.constructorCache.put(783992738, method);
							}
							intValue = (Integer) ((Method) method).invoke(null, callArgs);
						} catch (Throwable t) {
							failure = t;
							break invocation;
						}
						((int[]) outcome[3])[0] = intValue;
					}
					// A stage result whose status differs from k ends the method here; only the
					// no-match case, status k, continues.
					if (k != ((int[]) outcome[1])[0]) {
						int step2 = index + 107;
						flag = step2 % 128;
						int parity2 = step2 % 2;
						return outcome;
					}
					long longValue;
					try {
						// Reads a long from a static no-argument method cached under -36043220 and
						// mixes it with k; the combined test below decides between status k ^ 0xa
						// and continuing.
						Object method = ReflectionCache.constructorCache.get(-36043220);
						if (method == null) {
							Class type = (Class) ReflectionCache.loadClass(1966 - AndroidCharacter.getMirror('0'),
									(char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 56399),
									19 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
							byte nameStart = (byte) 1;
							byte nameEnd = (byte) -nameStart;
							Object[] nameOut = new Object[1];
							decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
							method = type.getMethod((String) nameOut[0], (Class[]) null);
							ReflectionCache.constructorCache.put(-36043220, method);
						}
						longValue = (Long) ((Method) method).invoke(null, (Object[]) null);
					} catch (Throwable t) {
						failure = t;
						break invocation;
					}
					long mask = -44930631;
					long factor = -949;
					long allOnes = -1;
					long value = k;
					long notValue = value ^ allOnes;
					long mixed = factor * mask + factor * longValue + 1900 * ((longValue ^ allOnes | notValue) ^ allOnes | (mask ^ allOnes | value) ^ allOnes)
							+ -950 * ((notValue | mask) ^ allOnes | (longValue | value) ^ allOnes)
							+ 950 * ((value | mask) ^ allOnes | (notValue | longValue) ^ allOnes) + -633682371;
					int inverted = ~k;
					Object[] checked;
					// When the expression equals 1, the status becomes k ^ 0xa with mode 16;
					// otherwise it is status k with mode 0 and the checks continue.
					if (((int) (mixed >> 32) & (~(0xbbffae7b | k) | 0x10040010) * 449 - 485284602
							+ (~(0xbbffae7b | inverted) | 0x10040010) * 449 | (int) mixed & 2097478338
							+ (~(0xf2da2fd9 | k) | ~(0x9d2fda2f | k)) * 69
							+ (~(0x62d02fd0 | k) | 0x900a0009 | ~(0xd25da26 | k)) * -69 + 176640) == 1) {
						int step3 = index + 111;
						flag = step3 % 128;
						int parity3 = step3 % 2;
						checked = new Object[4];
						int[] first = (int[]) (checked[0] = new int[1]);
						int[] second = (int[]) (checked[1] = new int[1]);
						checked[3] = new int[1];
						first[0] = k;
						second[0] = k ^ 0xa;
						checked[2] = null;
						int key = -363393116 + (~(0xc1d7d985 | inverted) | 0x251eb951) * -933
								+ (~(0x251eb951 | inverted) | 0xc0c14084) * 933 - 144990043;
						int intValue;
						try {
							Object[] callArgs = new Object[3];
							callArgs[2] = key;
							callArgs[1] = 16;
							callArgs[0] = args;
							Object method = ReflectionCache.constructorCache.get(783992738);
							if (method == null) {
								int classId = TextUtils.getTrimmedLength("") + 1937;
								double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
								Class type = (Class) ReflectionCache.loadClass(classId,
										(char) (convertQuartSecToDecDegrees > 0.0 ? 1
										: convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
										20 - KeyEvent.keyCodeFromString(""));
								byte nameStart = (byte) 0;
								byte nameEnd = (byte) (nameStart - 1);
								Object[] nameOut = new Object[1];
								decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
								method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
								ReflectionCache.constructorCache.put(783992738, method);
							}
							intValue = (Integer) ((Method) method).invoke(null, callArgs);
						} catch (Throwable t) {
							failure = t;
							break invocation;
						}
						((int[]) checked[3])[0] = intValue;
					} else {
						checked = new Object[4];
						int[] first = (int[]) (checked[0] = new int[1]);
						int[] second = (int[]) (checked[1] = new int[1]);
						checked[3] = new int[1];
						first[0] = k;
						second[0] = k;
						checked[2] = null;
						int key = -1724807752 + (~(0xe713a187 | inverted) | ~(0xffe2f14f | k)) * 210
								+ (~(0xffeeff7f | inverted) | ~(0xe71fafb7 | k)) * 210;
						int intValue;
						try {
							Object[] callArgs = new Object[3];
							callArgs[2] = key;
							callArgs[1] = 0;
							callArgs[0] = args;
							Object method = ReflectionCache.constructorCache.get(783992738);
							if (method == null) {
								Class type = (Class) ReflectionCache.loadClass(1937 - (ViewConfiguration.getLongPressTimeout() >> 16),
										(char) (ViewConfiguration.getWindowTouchSlop() >> 8),
										20 - KeyEvent.keyCodeFromString(""));
								byte nameStart = (byte) 0;
								byte nameEnd = (byte) (nameStart - 1);
								Object[] nameOut = new Object[1];
								decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
								method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
								ReflectionCache.constructorCache.put(783992738, method);
							}
							intValue = (Integer) ((Method) method).invoke(null, callArgs);
						} catch (Throwable t) {
							failure = t;
							break invocation;
						}
						((int[]) checked[3])[0] = intValue;
					}
					// Only the status-k branch falls through to the file checks.
					if (k != ((int[]) checked[1])[0]) {
						return checked;
					}
					String firstLine;
					// firstLine stays non-null only when the first file is readable and its first
					// line is non-null and differs from the expected text; a matching line, an
					// unreadable file or any Exception leaves it null.
					firstFile: {
						firstFileMissing: {
							try {
								int[] pathParams = {};
								Object[] pathOut = new Object[1];
								decodeInto(null, true, pathParams, pathOut);
								String path = ((String) pathOut[0]).intern();
								File file = new File(path);
								if (!file.canRead()) {
									break firstFileMissing;
								}
								Reader reader = new FileReader(file);
								BufferedReader bufferedReader = new BufferedReader(reader);
								boolean matches;
								try {
									firstLine = bufferedReader.readLine();
									int[] expectedParams = {};
									Object[] expectedOut = new Object[1];
									decodeInto("", true, expectedParams, expectedOut);
									matches = firstLine.equals(((String) expectedOut[0]).intern());
								} catch (Throwable t) {
									// Both readers are closed before the failure propagates to the
									// catch below, which turns it into a null firstLine.
									reader.close();
									bufferedReader.close();
									throw t;
								}
								// A mismatch keeps the line just read and skips the null
								// assignment that follows the inner block.
								if (!matches) {
									reader.close();
									bufferedReader.close();
									break firstFile;
								}
								reader.close();
								bufferedReader.close();
							} catch (Exception error) {
								break firstFileMissing;
							}
							int step3 = index + 81;
							flag = step3 % 128;
							int parity3 = step3 % 2;
						}
						firstLine = null;
					}
					// Reads the first line of a second file and, if it matches, the first line of
					// a third file; only when both match and firstLine is non-null does the method
					// return status k ^ 0x14 with firstLine in slot 2.
					environmentCheck: {
						int exitStep;
						counted: {
							unreadable: {
								secondUnreadable: {
									boolean equals;
									try {
										int[] pathParams = {};
										Object[] pathOut = new Object[1];
										decodeInto("",
												false, pathParams, pathOut);
										String path = ((String) pathOut[0]).intern();
										File file = new File(path);
										// An unreadable file leaves through the unreadable label,
										// stepping flag from index + 17 before the fallback.
										if (!file.canRead()) {
											break unreadable;
										}
										Reader reader = new FileReader(file);
										BufferedReader bufferedReader = new BufferedReader(reader);
										boolean firstMatches;
										try {
											String line = bufferedReader.readLine();
											int[] expectedParams = {};
											Object[] expectedOut = new Object[1];
											decodeInto("", false, expectedParams, expectedOut);
											firstMatches = line.equals(((String) expectedOut[0]).intern());
										} finally {
											reader.close();
											bufferedReader.close();
										}
										// A mismatch, like any Exception in this block, goes
										// straight to the fallback without touching the counters.
										if (!firstMatches) {
											break environmentCheck;
										}
										int[] secondPathParams = {};
										Object[] secondPathOut = new Object[1];
										decodeInto("",
												false, secondPathParams, secondPathOut);
										String secondPath = ((String) secondPathOut[0]).intern();
										File secondFile = new File(secondPath);
										// An unreadable third file steps flag from index + 67
										// before the fallback.
										if (!secondFile.canRead()) {
											break secondUnreadable;
										}
										Reader secondReader = new FileReader(secondFile);
										BufferedReader secondBufferedReader = new BufferedReader(secondReader);
										try {
											String secondLine = secondBufferedReader.readLine();
											int[] expectedParams = {};
											Object[] expectedOut = new Object[1];
											decodeInto("", false, expectedParams, expectedOut);
											equals = secondLine.equals(((String) expectedOut[0]).intern());
										} finally {
											secondReader.close();
											secondBufferedReader.close();
										}
									} catch (Exception error) {
										break environmentCheck;
									}
									int step3 = index + 95;
									int next = step3 % 128;
									flag = next;
									int parity3 = step3 % 2;
									if (equals) {
										next += 83;
										index = next % 128;
										if (next % 2 != 0) {
											((Object) null).hashCode();
											throw null;
										}
										if (firstLine != null) {
											Object[] detected = new Object[4];
											int[] first = (int[]) (detected[0] = new int[1]);
											int[] second = (int[]) (detected[1] = new int[1]);
											detected[3] = new int[1];
											first[0] = k;
											second[0] = k ^ 0x14;
											// The line read from the first file is returned in
											// slot 2, so the caller receives the mismatching text.
											detected[2] = firstLine;
											int key = -1090250596 + (~(inverted | 0x18a4a82a) | 0x64c4fe) * -1042
													+ (0x18a4a82a | k) * 521
													+ (~(0xff9b3b01 | k) | 0x24802a | ~(0x18e4ecfe | inverted)) * 521;
											int intValue;
											try {
												Object[] callArgs = new Object[3];
												callArgs[2] = key;
												callArgs[1] = 16;
												callArgs[0] = args;
												Object method = ReflectionCache.constructorCache.get(783992738);
												if (method == null) {
													Class type = (Class) ReflectionCache.loadClass(1936 - MotionEvent.axisFromString(""),
															(char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
															TextUtils.indexOf("", "", 0) + 20);
													byte nameStart = (byte) 0;
													byte nameEnd = (byte) (nameStart - 1);
													Object[] nameOut = new Object[1];
													decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
													method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
													ReflectionCache.constructorCache.put(783992738, method);
												}
												intValue = (Integer) ((Method) method).invoke(null, callArgs);
											} catch (Throwable t) {
												failure = t;
												break invocation;
											}
											((int[]) detected[3])[0] = intValue;
											return detected;
										}
									}
									// Every other outcome of the file checks reaches the fallback
									// below.
									break environmentCheck;
								}
								exitStep = index + 67;
								break counted;
							}
							exitStep = index + 17;
						}
						flag = exitStep % 128;
						int exitParity = exitStep % 2;
					}
					// Fallback result: status k, slot 2 null and mode 0, meaning no stage fired.
					Object[] fallback = new Object[4];
					int[] first = (int[]) (fallback[0] = new int[1]);
					int[] second = (int[]) (fallback[1] = new int[1]);
					fallback[3] = new int[1];
					first[0] = k;
					second[0] = k;
					fallback[2] = null;
					int fallbackKey = ~(0x198aafdb | inverted) * 130 - 797558560 + (~(k | 0x198aafdb) | 0x800100) * 130;
					int intValue;
					try {
						Object[] callArgs = new Object[3];
						callArgs[2] = fallbackKey;
						callArgs[1] = 0;
						callArgs[0] = args;
						Object method = ReflectionCache.constructorCache.get(783992738);
						if (method == null) {
							Class type = (Class) ReflectionCache.loadClass(1937 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
									(char) (-1 - MotionEvent.axisFromString("")), TextUtils.indexOf("", '0', 0, 0) + 21);
							byte nameStart = (byte) 0;
							byte nameEnd = (byte) (nameStart - 1);
							Object[] nameOut = new Object[1];
							decodeSelectorName(nameStart, nameEnd, (byte) (nameEnd + 1), nameOut);
							method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
							ReflectionCache.constructorCache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, callArgs);
					} catch (Throwable t) {
						failure = t;
						break invocation;
					}
					((int[]) fallback[3])[0] = intValue;
					return fallback;
				}
				// Reached only when a reflective call failed outside the inner catch blocks; the
				// cause is thrown when there is one.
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
		 * Builds a name of count * 2 + 1 bytes: the first byte is 71 - base, and each later byte
		 * adds the next table entry, read from index 4 - start * 4 onward. Every caller passes
		 * count 0, so the name is one byte long and the table is never read.
		 */
		private static String decodeMethodName(int start, byte base, short count) {
			int value = 71 - base;
			byte[] table = methodNameBytes;
			int length = count * 2 + 1;
			int position = 3 - start * 4;
			byte[] out = new byte[length];
			int written;
			if (table == null) {
				written = 0;
				value = position + value;
			} else {
				written = 0;
			}
			while (true) {
				position++;
				int next = written + 1;
				out[written] = (byte) value;
				if (next == length) {
					// new String(byte[], int hibyte) puts hibyte 0 in each char's high byte, so
					// each byte maps to a char in 0..255 without going through a charset.
					return new String(out, 0);
				}
				byte delta = table[position];
				written = next;
				value += delta;
			}
		}

		/**
		 * Builds 1 - count * 4 bytes, starting at start + 99 and adding table entries read from
		 * index base + 5 onward, then stores the String in result[0]. Every caller passes base -1
		 * and count 0, so the name is one byte long and the table is not read.
		 */
		private static void decodeSelectorName(int start, byte base, byte count, Object[] result) {
			byte[] table = selectorNameBytes;
			int position = base + 4;
			int length = 1 - count * 4;
			int value = start + 99;
			byte[] out = new byte[length];
			int written;
			if (table == null) {
				value += length;
				written = 0;
			} else {
				written = 0;
			}
			while (true) {
				int next = written + 1;
				out[written] = (byte) value;
				if (next == length) {
					result[0] = new String(out, 0);
					return;
				}
				position++;
				value = table[position] + value;
				written = next;
			}
		}

		/**
		 * Installs a fresh table; called once from the static initializer, before any
		 * decodeSelectorName call.
		 */
		static void initSelectorNames() {
			selectorNameBytes = new byte[]{};
			selectorNameSeed = 246;
		}

		/**
		 * Installs a fresh table; called once from the static initializer, before any
		 * decodeMethodName call.
		 */
		static void initMethodNames() {
			methodNameBytes = new byte[]{};
			methodNameSeed = 41;
		}

		/**
		 * The unchecked cast to T lets any Throwable, including checked ones, leave a method with
		 * no throws clause, and the RuntimeException return type lets callers write throw
		 * rethrow(x) so the compiler sees the path end.
		 */
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
