/*
 * Records setup progress into a StatisticsSink: each report method turns a step, region, error,
 * command or command result into the matching event object and passes it to the sink, while the
 * instance keeps poll and AKE counts so later PERSONALIZE and AKE events can carry them. Every
 * report method also advances two static counters kept below 128, and the private decoders do the
 * same with a second pair; all of these statics are shared by every instance without
 * synchronization. resolveReflectively is a separate static routine that builds strings with
 * decodeString and decodeBytes, resolves classes and methods by reflection, reads values from a
 * Context, and returns a four-slot array whose contents depend on whether a parsed value equals
 * one of two expected objects. Reflective Method objects are looked up in ReflectionCache.cache
 * under fixed integer keys before each lookup, and stored there after a lookup.
 */
package com.assaabloy.mobilekeys.api.internal.setup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.statistics.PersonalizeEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.FinishedEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.ErrorEvent2;
import com.assaabloy.mobilekeys.api.internal.statistics.StepEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.AkeEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.CommandEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.decoder.state.ByteCursor;
import com.decoder.state.CharCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class SetupReporter {

	/**
	 * Table of byte deltas read by decodeMethodName; initData assigns it during class
	 * initialization, so it is set before any method of this class can run.
	 */
	private static byte[] g_xBytes = null;
	private static int g_xOff = 0;

	/**
	 * Table of byte deltas read by decodeValue; initDataAlt assigns it first thing in the static
	 * initializer.
	 */
	private static byte[] g_xBytesAlt = null;
	private static int g_xOffAlt = 0;

	/**
	 * Counter pair advanced by decodeString and decodeBytes; each update reads one of the two,
	 * adds a constant and stores the sum modulo 128 in the other, so both stay within 0..127.
	 */
	private static int violationCount;
	private static int criterionCount;
	/**
	 * Counter pair advanced by the report methods and convertParam in the same alternating way,
	 * modulo 128; they start at 0 and 1.
	 */
	private static int reportsPerCriterion;
	private static int producingTelemetry;

	/**
	 * Passed as the second int argument to the per-character helper that decodeBytes invokes
	 * reflectively.
	 */
	private static int charKey;
	/**
	 * Round constants for decodeString: each mask is XORed with a long constant and narrowed to
	 * char before being added into the mixed value, and each key is passed unchanged as the fourth
	 * helper argument.
	 */
	private static char secondRoundMask;
	private static char secondRoundKey;
	private static char firstRoundMask;
	private static char firstRoundKey;

	/**
	 * Number of POLL commands seen so far by reportCommand and reportCommandResult; it is copied
	 * into each PersonalizeEvent.
	 */
	private int pollCount = 0;
	/**
	 * Pre-incremented before each AKE event is built, so the first AKE event carries 1.
	 */
	private int akeCount = 0;
	/**
	 * Sink that receives every event; set once by the constructor and never replaced.
	 */
	private final StatisticsSink reporter;

	static {
		// Class initialization fills both decoder tables and sets the starting counter and round
		// values; the reflective lookups in the decoders read these tables, so they must be in
		// place before any decoding runs.
		initDataAlt();
		violationCount = 0;
		criterionCount = 1;
		initData();
		reportsPerCriterion = 0;
		producingTelemetry = 1;
		charKey = 363326262;
		secondRoundMask = '\uc588';
		secondRoundKey = '\ufbfc';
		firstRoundMask = '\u7752';
		firstRoundKey = '\u87d3';
	}

	/**
	 * The three int arguments are ignored; args[0] must be a SetupReporter or the cast in
	 * recordFinished throws ClassCastException.
	 */
	public static Object sendTelemetry(Object[] args, int arg1, int arg2, int arg3)
	{
		return recordFinished(args);
	}

	/**
	 * Records one FinishedEvent on the reporter passed in args[0] and then advances the shared
	 * counter pair.
	 */
	private static Object recordFinished(Object[] args) {
		SetupReporter reporter = (SetupReporter) args[0];
		reporter.reporter.record(new FinishedEvent());
		// With reportsPerCriterion at its initial 0, next is 109, producingTelemetry becomes 109,
		// and since 109 is odd the method returns null.
		int next = reportsPerCriterion + 109;
		producingTelemetry = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return null;
	}

	/**
	 * Records a StepEvent carrying the step number unchanged, then advances producingTelemetry
	 * from reportsPerCriterion.
	 */
	public final void reportStep(int step) {
		reporter.record(new StepEvent(step));
		int next = reportsPerCriterion + 1;
		producingTelemetry = next % 128;
		int parity = next % 2;
	}

	/**
	 * The sink is stored as given; every report method dereferences it, so a null sink only fails
	 * at the first report.
	 */
	public SetupReporter(StatisticsSink reporter) {
		this.reporter = reporter;
	}

	/**
	 * Routes through sendTelemetry with this as the only array element; the three int arguments
	 * have no effect, so the visible result is a single FinishedEvent.
	 */
	public final void reportSelf() {
		sendTelemetry(new Object[]{this},
			-664517222
					, 664517222
					, System.identityHashCode(this));
	}

	/**
	 * Advances reportsPerCriterion before the region is recorded and producingTelemetry after it;
	 * for example producingTelemetry 109 gives next 138 and reportsPerCriterion 10, then after is
	 * 61, which is odd, so the method returns normally.
	 */
	public final void reportRegion(String id, Region region) {
		int next = producingTelemetry + 29;
		reportsPerCriterion = next % 128;
		int parity = next % 2;
		reporter.recordRegion(id, region);
		int after = reportsPerCriterion + 51;
		producingTelemetry = after % 128;
		if (after % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Wraps the exception, the int and the host in one ErrorEvent2; nothing is checked or
	 * converted before recording.
	 */
	public final void reportError(ApiException exception, int a, String host) {
		reporter.record(new ErrorEvent2(exception, a, host));
		int next = producingTelemetry + 49;
		reportsPerCriterion = next % 128;
		int parity = next % 2;
	}

	/**
	 * Counts POLL commands without recording anything, so a later PERSONALIZE event reports how
	 * many polls came before it; AKE pre-increments akeCount; command types other than the four
	 * listed record nothing. A null command, or a null command type in the switch, ends in
	 * NullPointerException.
	 */
	public final void reportCommand(SetupCommand command, int a) {
		int next = producingTelemetry + 39;
		reportsPerCriterion = next % 128;
		int parity = next % 2;
		switch (command.getCommandType()) {
			case CDM:
				reporter.record(new CommandEvent(a));
				return;
			case POLL: {
				pollCount++;
				int pollNext = reportsPerCriterion + 123;
				producingTelemetry = pollNext % 128;
				int pollParity = pollNext % 2;
				return;
			}
			case PERSONALIZE:
				reporter.record(new PersonalizeEvent(a, pollCount));
				return;
			case AKE:
				reporter.record(new AkeEvent(a, ++akeCount));
				break;
			default:
				break;
		}
	}

	// Falls back to UNKNOWN_ERROR when no error code is given.
	private static InternalErrorCode convertParam(InternalErrorCode errorCode) {
		// For example producingTelemetry 61 gives next 80, stored as reportsPerCriterion, and for
		// a non-null code producingTelemetry becomes (80 + 97) % 128 = 49.
		int next = producingTelemetry + 19;
		int state = next % 128;
		reportsPerCriterion = state;
		if (next % 2 != 0) {
			int trap = 96 / 0;
			if (errorCode != null) {
				state += 97;
				producingTelemetry = state % 128;
				int parity = state % 2;
				return errorCode;
			}
		} else if (errorCode != null) {
			state += 97;
			producingTelemetry = state % 128;
			int parity = state % 2;
			return errorCode;
		}
		return InternalErrorCode.UNKNOWN_ERROR;
	}

	// Decrypts src pairwise in 16 rounds and stores the first i chars in result[0].
	private static void decodeString(String src, int i, Object[] result) {
		try {
			Object array;
			if (src != null) {
				int srcNext = criterionCount + 45;
				violationCount = srcNext % 128;
				if (srcNext % 2 != 0) {
					array = src.toCharArray();
					int trap = 91 / 0;
				} else {
					array = src.toCharArray();
				}
			} else {
				array = src;
			}
			// A null src passes the cast unchanged but fails with NullPointerException at
			// array2.length, which rethrow passes on.
			char[] array2 = (char[]) array;
			ByteCursor cursor = new ByteCursor();
			// The output has the same length as the input; cursor.index is only changed by the
			// reflective helper invoked after each pair, so the outer loop depends on that call to
			// make progress.
			char[] array3 = new char[array2.length];
			cursor.index = 0;
			char[] array4 = new char[2];
			int next = violationCount + 93;
			criterionCount = next % 128;
			int parity = next % 2;
			while (cursor.index < array2.length) {
				int stepNext = violationCount + 37;
				criterionCount = stepNext % 128;
				int stepParity = stepNext % 2;
				// n starts at 58224 and drops by 40503 after each round in plain int arithmetic,
				// so it goes 58224, 17721, -22782 over the first three rounds.
				int n = 58224;
				// violationCount is not written inside the loop, so stepParity is the same for
				// every pair in one call: odd reads the chars at index and index + 1, even reads
				// the char at index into both halves. Reading index + 1 means src must have an
				// even length for the last pair to be in range.
				if (stepParity == 0) {
					array4[0] = array2[cursor.index];
					array4[1] = array2[cursor.index];
				} else {
					array4[0] = array2[cursor.index];
					array4[1] = array2[cursor.index + 1];
				}
				int part = 0;
				while (true) {
					Throwable failure;
					round: {
						if (part < 16) {
							char right = array4[1];
							char left = array4[0];
							// Since + binds tighter than ^, this is (left + n) XOR ((left << 4) +
							// mask), where the mask is the low 16 bits of firstRoundMask XORed
							// with the long constant.
							int mixed = left + n ^ (left << 4) + (char) (int) (firstRoundMask ^ 0x831290defaa3ca47L);
							int shifted = left >>> 5;
							char key = firstRoundKey;
							char charValue;
							try {
								Object[] args = new Object[4];
								args[3] = (int) key;
								args[2] = shifted;
								args[1] = mixed;
								args[0] = (int) right;
								// Both rounds share cache key 920174573, so whichever round runs
								// first fills the cache for the other and for all later calls.
								Object method = ReflectionCache.cache.get(920174573);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 532,
											(char) (TextUtils.getOffsetBefore("", 0) + 50957),
											TextUtils.lastIndexOf("", '0', 0, 0) + 56))
											.getMethod("", int.class, int.class, int.class, int.class);
									ReflectionCache.cache.put(920174573, method);
								}
								charValue = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable e1) {
								failure = e1;
								break round;
							}
							// The helper's Character replaces the right half, and the second round
							// then mixes this new right half to update the left half, so the two
							// halves change in turn, each from the other's newest value.
							array4[1] = charValue;
							char leftValue = array4[0];
							int mixed2 = charValue + n ^ (charValue << 4) + (char) (int) (secondRoundMask ^ 0x831290defaa3ca47L);
							int shifted2 = charValue >>> 5;
							char key2 = secondRoundKey;
							char charValue1;
							try {
								Object[] args = new Object[4];
								args[3] = (int) key2;
								args[2] = shifted2;
								args[1] = mixed2;
								args[0] = (int) leftValue;
								Object method = ReflectionCache.cache.get(920174573);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(532 - ExpandableListView.getPackedPositionGroup(0L),
											(char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 50957),
											55 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
											.getMethod("", int.class, int.class, int.class, int.class);
									ReflectionCache.cache.put(920174573, method);
								}
								charValue1 = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable e1) {
								failure = e1;
								break round;
							}
							// After the left half is replaced, n is reduced and the round counter
							// moves on; 16 rounds run per pair before it is written out.
							array4[0] = charValue1;
							n -= 40503;
							part++;
							continue;
						}
						// Both halves of the finished pair are written at the same positions they
						// were read from.
						array3[cursor.index] = array4[0];
						array3[cursor.index + 1] = array4[1];
						try {
							Object[] args = {cursor, cursor};
							// The cursor-advance helper is cached under 1041865314 and receives
							// the cursor as both arguments; its method name comes from
							// decodeValue.
							Object method = ReflectionCache.cache.get(1041865314);
							if (method == null) {
								int classId = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1838;
								char classKey = (char) KeyEvent.keyCodeFromString("");
								float maxVolume = AudioTrack.getMaxVolume();
								Class loaded = (Class) ReflectionCache.loadClass(classId, classKey,
										21 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
								byte seed = (byte) 0;
								method = loaded.getMethod(decodeValue(seed, (byte) (seed | 8), seed), Object.class, Object.class);
								ReflectionCache.cache.put(1041865314, method);
							}
							((Method) method).invoke(null, args);
							break;
						} catch (Throwable e1) {
							failure = e1;
						}
					}
					// Method.invoke wraps exceptions from the called method in
					// InvocationTargetException, so the cause is thrown when present and the raw
					// throwable otherwise.
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			}
			// Only the first i chars are kept; an i larger than the decoded length throws
			// StringIndexOutOfBoundsException.
			String string = new String(array3, 0, i);
			int tail = violationCount + 77;
			criterionCount = tail % 128;
			if (tail % 2 == 0) {
				int trap = 72 / 0;
				result[0] = string;
				return;
			}
			result[0] = string;
		} catch (Throwable t) {
			// rethrow lets any throwable, checked or not, leave this method without a throws
			// clause.
			throw rethrow(t);
		}
	}

	// Shifts and masks each char of src, then optionally rotates and reverses the result.
	private static void decodeBytes(int offset, String src, int length, boolean zeroFill,
									int type, Object[] result) {
		try {
			// The counter pair is advanced twice on entry, the second time only when src is
			// non-null.
			int state = criterionCount;
			int next = state + 23;
			violationCount = next % 128;
			int parity = next % 2;
			Object array;
			if (src != null) {
				state += 85;
				violationCount = state % 128;
				int srcParity = state % 2;
				array = src.toCharArray();
			} else {
				array = src;
			}
			char[] array2 = (char[]) array;
			CharCursor cursor = new CharCursor();
			// The output has length entries, not src.length, and src[index] is read for each index
			// below length, so src must be at least length chars long.
			char[] output = new char[length];
			int ret = 0;
			cursor.index = 0;
			Throwable failure;
			decode: while (true) {
				if (cursor.index >= length) {
					// Rotates left by offset, where ret is 0 throughout: the first offset chars
					// move to the end and the rest move to the front; for length 5, offset 2 and
					// "abcde" the result is "cdeab". An offset greater than length makes arraycopy
					// throw.
					if (offset > 0) {
						cursor.shift = offset;
						char[] array4 = new char[length];
						System.arraycopy(output, 0, array4, ret, length);
						System.arraycopy(array4, ret, output, length - cursor.shift, cursor.shift);
						System.arraycopy(array4, cursor.shift, output, ret, length - cursor.shift);
					}
					// A true flag reverses the rotated text, so "cdeab" becomes "baedc"; this loop
					// also depends on the reflective helper to advance cursor.index.
					if (zeroFill) {
						int reverseNext = violationCount + 1;
						criterionCount = reverseNext % 128;
						int reverseParity = reverseNext % 2;
						char[] reversed = new char[length];
						cursor.index = 0;
						while (cursor.index < length) {
							reversed[cursor.index] = output[length - cursor.index - 1];
							try {
								Object[] args = {cursor, cursor};
								// Cache key -767882933 is shared with the advance call in the main
								// loop, so the method is looked up once for both loops.
								Object method = ReflectionCache.cache.get(-767882933);
								if (method == null) {
									Class loaded = (Class) ReflectionCache.loadClass(1353 - Color.blue(0),
											(char) (KeyEvent.normalizeMetaState(0) + 17334),
											26 - (ViewConfiguration.getPressedStateDuration() >> 16));
									byte seed = (byte) 0;
									byte seed1 = (byte) seed;
									method = loaded.getMethod(decodeValue(seed, seed1, (byte) seed1), Object.class, Object.class);
									ReflectionCache.cache.put(-767882933, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable e1) {
								failure = e1;
								break decode;
							}
						}
						output = reversed;
					}
					result[0] = new String(output);
					return;
				}
				cursor.current = array2[cursor.index];
				// type is added to the raw char before the helper call; for example type 114 and a
				// char value of 10 give 124, which is then passed with charKey to the helper whose
				// Character result replaces it.
				output[cursor.index] = (char) (type + cursor.current);
				int index = cursor.index;
				char current = output[index];
				int key = charKey;
				char charValue;
				try {
					Object[] args = new Object[2];
					args[1] = key;
					args[0] = (int) current;
					Object method = ReflectionCache.cache.get(827338713);
					if (method == null) {
						int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2095;
						char classKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 51303);
						float minVolume = AudioTrack.getMinVolume();
						Class loaded = (Class) ReflectionCache.loadClass(classId, classKey,
								20 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
						byte seed = (byte) 0;
						byte seed1 = (byte) (seed + 3);
						method = loaded.getMethod(decodeValue(seed, seed1, (byte) (seed1 - 3)), int.class, int.class);
						ReflectionCache.cache.put(827338713, method);
					}
					charValue = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable e1) {
					failure = e1;
					// A helper failure leaves the loop with failure set, and the cause is then
					// unwrapped below.
					break;
				}
				output[index] = charValue;
				// After each char the shared cursor-advance helper runs; only this call moves
				// cursor.index forward, so a failure here ends decoding with an exception instead
				// of looping forever.
				try {
					Object[] args = {cursor, cursor};
					Object method = ReflectionCache.cache.get(-767882933);
					if (method == null) {
						double converted = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class loaded = (Class) ReflectionCache.loadClass(1353
								- (converted > 0.0 ? 1 : converted == 0.0 ? 0 : -1),
								(char) (View.combineMeasuredStates(0, 0) + 17334),
								ExpandableListView.getPackedPositionType(0L) + 26);
						byte seed = (byte) 0;
						byte seed1 = (byte) seed;
						method = loaded.getMethod(decodeValue(seed, seed1, (byte) seed1), Object.class, Object.class);
						ReflectionCache.cache.put(-767882933, method);
					}
					((Method) method).invoke(null, args);
					continue;
				} catch (Throwable e1) {
					failure = e1;
				}
				break;
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Compares values read from the context against two expected values and returns
	// the run values with a key computed by a reflectively loaded helper.
	public static Object[] resolveReflectively(Context context, int run1, int run2) {
		try {
			// The same cache key serves the three-int helper on all three return paths, so
			// whichever path runs first fills the cache for the others.
			Integer cacheKey = 783992738;
			Integer zero = 0;
			Throwable failure;
			resolve: {
				// A null context skips all reflective reads and returns at once with both run
				// slots set to run1.
				if (context == null) {
					Object[] array = new Object[4];
					// Every return path builds the same shape: int[1] holders in slots 0, 1 and 3,
					// and null in slot 2; slot 3 receives the helper's result.
					int[] first = (int[]) (array[0] = new int[1]);
					int[] second = (int[]) (array[1] = new int[1]);
					array[3] = new int[1];
					first[0] = run1;
					second[0] = run1;
					array[2] = null;
					int inverted = ~run1;
					// skipKey depends only on run1, through a fixed bitwise mix, and each of the
					// three return paths uses its own mix.
					int skipKey = -646954428 + (run1 | 0x3bdde19e) * -859 + (~(0xe6f67e75 | run1) | ~(0x3bdde19e | inverted)) * 859
							+ (~(0x22d47475 | inverted) | 0xc4220a00) * 859;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = skipKey;
						args[1] = zero;
						args[0] = run2;
						Object method = ReflectionCache.cache.get(cacheKey);
						if (method == null) {
							int classId = 1937 - Color.blue(0);
							long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							Class loaded = (Class) ReflectionCache.loadClass(classId,
									(char) (1
									- (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
									21 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
							byte seed = (byte) 0;
							byte seed1 = (byte) seed;
							Object[] name = new Object[1];
							decodeMethodName(seed, seed1, (byte) (seed1 - 1), name);
							method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(cacheKey, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable e1) {
						failure = e1;
						break resolve;
					}
					((int[]) array[3])[0] = intValue;
					return array;
				}
				// Any throwable raised anywhere in this block is swallowed by the empty catch
				// below, so a missing class, method or field leads to the fallback result rather
				// than to an exception.
				try {
					long uptimeMillis = SystemClock.uptimeMillis();
					int typeOffset = 27 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
					float maxVolume = AudioTrack.getMaxVolume();
					int typeLength = 39 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
					int typeShift = 114 - ImageFormat.getBitsPerPixel(0);
					Object[] typeName = new Object[1];
					decodeBytes(typeOffset, "",
							typeLength, true, typeShift, typeName);
					// Holds the two expected values that each parsed item is compared against; its
					// element type is a class whose name comes from decodeBytes.
					Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) typeName[0]).intern()), 2);
					int firstLength = 31 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
					Object[] firstText = new Object[1];
					decodeString("",
							firstLength, firstText);
					String firstValue = ((String) firstText[0]).intern();
					Object expectedFirst;
					try {
						Object[] ctorArgs = {firstValue};
						int classOffset = (byte) KeyEvent.getModifierMetaStateMask() + 27;
						float length = PointF.length(0.0F, 0.0F);
						int classLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 38;
						long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
						int classShift = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 114;
						Object[] className = new Object[1];
						decodeBytes(classOffset, "",
								classLength, true, classShift, className);
						// Each expected value is built through a one-String constructor of a class
						// whose name comes from decodeBytes, with the decoded text as argument.
						expectedFirst = Class.forName(((String) className[0]).intern()).getDeclaredConstructor(String.class)
								.newInstance(ctorArgs);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					expected[0] = expectedFirst;
					float complexToFloat = TypedValue.complexToFloat(0);
					int secondLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 31;
					Object[] secondText = new Object[1];
					decodeString("",
							secondLength, secondText);
					String secondValue = ((String) secondText[0]).intern();
					Object expectedSecond;
					try {
						Object[] ctorArgs = {secondValue};
						int classOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 26;
						int classLength = 38 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						int classShift = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 115;
						Object[] className = new Object[1];
						decodeBytes(classOffset, "",
								classLength, true, classShift, className);
						expectedSecond = Class.forName(((String) className[0]).intern()).getDeclaredConstructor(String.class)
								.newInstance(ctorArgs);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					expected[1] = expectedSecond;
					Object source;
					try {
						int classLength = 23 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
						Object[] className = new Object[1];
						decodeString("",
								classLength, className);
						Class<?> ownerClass = Class.forName(((String) className[0]).intern());
						int nameLength = 17 - (ViewConfiguration.getEdgeSlop() >> 16);
						Object[] methodName = new Object[1];
						decodeString("",
								nameLength, methodName);
						// The first of two no-arg methods, both invoked on the context; its result
						// is the target of the lookup call below.
						source = ownerClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					Object sourceKey;
					try {
						int classLength = (ViewConfiguration.getScrollBarSize() >> 8) + 23;
						Object[] className = new Object[1];
						decodeString("",
								classLength, className);
						Class<?> ownerClass = Class.forName(((String) className[0]).intern());
						int nameLength = 14 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
						Object[] methodName = new Object[1];
						decodeString("", nameLength,
								methodName);
						// The second no-arg method on the context; its result is passed as the
						// String argument of the lookup.
						sourceKey = ownerClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					Object record;
					try {
						Object[] lookupArgs = new Object[2];
						lookupArgs[1] = 64;
						lookupArgs[0] = sourceKey;
						int classLength = 81 - AndroidCharacter.getMirror('0');
						Object[] className = new Object[1];
						decodeString("",
								classLength, className);
						Class<?> ownerClass = Class.forName(((String) className[0]).intern());
						int nameOffset = 12 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
						int nameLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 14;
						int nameShift = 124 - (ViewConfiguration.getLongPressTimeout() >> 16);
						Object[] methodName = new Object[1];
						decodeBytes(nameOffset, "", nameLength,
								true, nameShift, methodName);
						// Calls a (String, int) method on source with sourceKey and the flag value
						// 64; the returned object holds the array field read below.
						record = ownerClass.getMethod(((String) methodName[0]).intern(), String.class, int.class).invoke(source, lookupArgs);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					int recordOffset = KeyEvent.getDeadChar(0, 0) + 21;
					int recordLength = 30 - KeyEvent.keyCodeFromString("");
					float scrollFriction = ViewConfiguration.getScrollFriction();
					int recordShift = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 120;
					Object[] recordClassName = new Object[1];
					decodeBytes(recordOffset, "",
							recordLength, false, recordShift, recordClassName);
					Class<?> recordClass = Class.forName(((String) recordClassName[0]).intern());
					long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
					int fieldOffset = 9 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
					int fieldLength = TextUtils.getOffsetAfter("", 0) + 10;
					long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
					int fieldShift = 134 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
					Object[] fieldName = new Object[1];
					decodeBytes(fieldOffset, "", fieldLength, false, fieldShift, fieldName);
					// Each element of the array field is turned into bytes, parsed and compared;
					// the first match returns at once, and if no element matches the loop ends and
					// the fallback result follows.
					for (Object item : (Object[]) recordClass.getField(((String) fieldName[0]).intern()).get(record)) {
						float complexToFloat1 = TypedValue.complexToFloat(0);
						int parserTypeLength = (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 5;
						Object[] parserType = new Object[1];
						decodeString("", parserTypeLength, parserType);
						String parserTypeName = ((String) parserType[0]).intern();
						Object parser;
						try {
							Object[] parserArgs = {parserTypeName};
							int classOffset = 3 - (ViewConfiguration.getFadingEdgeLength() >> 16);
							int classLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 37;
							long elapsedRealtime = SystemClock.elapsedRealtime();
							int classShift = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 123;
							Object[] className = new Object[1];
							decodeBytes(classOffset, "",
									classLength, false, classShift, className);
							Class<?> parserClass = Class.forName(((String) className[0]).intern());
							int nameLength = 11 - (ViewConfiguration.getTapTimeout() >> 16);
							Object[] methodName = new Object[1];
							decodeString("", nameLength, methodName);
							// The parser comes from a static method that takes the decoded type
							// name.
							parser = parserClass.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, parserArgs);
						} catch (Throwable e1) {
							Throwable cause = e1.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e1;
						}
						byte[] encoded;
						try {
							int classLength = 28 - TextUtils.indexOf("", "");
							Object[] className = new Object[1];
							decodeString("",
									classLength, className);
							Class<?> itemClass = Class.forName(((String) className[0]).intern());
							int nameOffset = 3 - TextUtils.getCapsMode("", 0, 0);
							int nameLength = 11 - KeyEvent.getDeadChar(0, 0);
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							int nameShift = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
							Object[] methodName = new Object[1];
							decodeBytes(nameOffset, "", nameLength, true, nameShift, methodName);
							// A no-arg method on the item returns the bytes that are parsed below
							// through a ByteArrayInputStream.
							encoded = (byte[]) itemClass.getMethod(((String) methodName[0]).intern(), null).invoke(item, null);
						} catch (Throwable e1) {
							Throwable cause = e1.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e1;
						}
						ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
						Object decoded;
						try {
							Object[] parseArgs = {stream};
							long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
							int classOffset = 2 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
							float minVolume = AudioTrack.getMinVolume();
							int classLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 37;
							int classShift = 124 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
							Object[] className = new Object[1];
							decodeBytes(classOffset, "",
									classLength, false, classShift, className);
							Class<?> parserClass = Class.forName(((String) className[0]).intern());
							long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
							int nameLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 18;
							Object[] methodName = new Object[1];
							decodeString("",
									nameLength, methodName);
							decoded = parserClass.getMethod(((String) methodName[0]).intern(), InputStream.class).invoke(parser, parseArgs);
						} catch (Throwable e1) {
							Throwable cause = e1.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e1;
						}
						int count = expected.length;
						// Both expected values are tried for each parsed item, and the comparison
						// uses the expected object's equals method.
						for (int index = 0; index < 2; index++) {
							Object expectedValue = expected[index];
							Object actual;
							try {
								int classOffset = 33 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
								int classLength = ExpandableListView.getPackedPositionType(0L) + 34;
								float complexToFloat2 = TypedValue.complexToFloat(0);
								int classShift = 119 - (complexToFloat2 > 0.0F ? 1 : complexToFloat2 == 0.0F ? 0 : -1);
								Object[] className = new Object[1];
								decodeBytes(classOffset, "",
										classLength, false, classShift, className);
								Class<?> decodedClass = Class.forName(((String) className[0]).intern());
								int nameOffset = -16777206 - Color.rgb(0, 0, 0);
								int nameLength = 23 - (KeyEvent.getMaxKeyCode() >> 16);
								int nameShift = KeyEvent.getDeadChar(0, 0) + 119;
								Object[] methodName = new Object[1];
								decodeBytes(nameOffset, "",
										nameLength, false, nameShift, methodName);
								actual = decodedClass.getMethod(((String) methodName[0]).intern(), null).invoke(decoded, null);
							} catch (Throwable e1) {
								Throwable cause = e1.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e1;
							}
							// A match sets slot 1 to run1 with its low bit flipped, for example 6
							// becomes 7 and 7 becomes 6, and the helper is passed 16 where the
							// other paths pass 0.
							if (expectedValue.equals(actual)) {
								Object[] matched = new Object[4];
								int[] first = (int[]) (matched[0] = new int[1]);
								int[] second = (int[]) (matched[1] = new int[1]);
								matched[3] = new int[1];
								first[0] = run1;
								second[0] = run1 ^ 1;
								matched[2] = null;
								int inverted = ~run1;
								int skipKey = 327580296 + (~(0xeff75bf7 | inverted) | 0x29121131) * -828
										+ (inverted | 0xeff75bf7) * -828 - 604861984;
								int intValue;
								try {
									Object[] args = new Object[3];
									args[2] = skipKey;
									args[1] = 16;
									args[0] = run2;
									Object method = ReflectionCache.cache.get(cacheKey);
									if (method == null) {
										long uptimeMillis1 = SystemClock.uptimeMillis();
										Class loaded = (Class) ReflectionCache.loadClass(1938
												- (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1),
												(char) (TextUtils.indexOf("", '0', 0) + 1),
												20 - View.getDefaultSize(0, 0));
										byte seed = (byte) 0;
										byte seed1 = (byte) seed;
										Object[] name = new Object[1];
										decodeMethodName(seed, seed1, (byte) (seed1 - 1), name);
										method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
										ReflectionCache.cache.put(cacheKey, method);
									}
									intValue = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable e1) {
									// A helper failure on the match path is rethrown inside the
									// outer try, so the empty catch swallows it and the fallback
									// result is returned instead.
									Throwable cause = e1.getCause();
									if (cause != null) {
										throw cause;
									}
									throw e1;
								}
								((int[]) matched[3])[0] = intValue;
								return matched;
							}
						}
					}
				} catch (Throwable ignored) {}
				// The fallback result has the same shape as the null-context result, with both run
				// slots set to run1 and a different skipKey mix.
				Object[] array = new Object[4];
				int[] first = (int[]) (array[0] = new int[1]);
				int[] second = (int[]) (array[1] = new int[1]);
				array[3] = new int[1];
				first[0] = run1;
				second[0] = run1;
				array[2] = null;
				int inverted = ~run1;
				int skipKey = -1986590280 + (~(0xe2cf3552 | inverted) | 0x363a37d6) * -328 + (run1 | 0x363a37d6) * 164
						+ (~(run1 | 0x1d30caad) | 0x220a3552 | ~(inverted | 0xf6ff37d6)) * 164;
				int intValue;
				try {
					Object[] args = new Object[3];
					args[2] = skipKey;
					args[1] = zero;
					args[0] = run2;
					Object method = ReflectionCache.cache.get(cacheKey);
					if (method == null) {
						int classId = 1936 - android.os.Process.getGidForName("");
						long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
						Class loaded = (Class) ReflectionCache.loadClass(classId,
								(char) (1
								- (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
								19 - TextUtils.lastIndexOf("", '0', 0));
						byte seed = (byte) 0;
						byte seed1 = (byte) seed;
						Object[] name = new Object[1];
						decodeMethodName(seed, seed1, (byte) (seed1 - 1), name);
						method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
						ReflectionCache.cache.put(cacheKey, method);
					}
					intValue = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e1) {
					failure = e1;
					break resolve;
				}
				((int[]) array[3])[0] = intValue;
				return array;
			}
			// Only helper failures on the null-context and fallback paths reach this point; they
			// are unwrapped and rethrown.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Advances producingTelemetry from reportsPerCriterion, then reports the command's outcome
	 * with a non-null error code.
	 */
	public final void reportCommandResult(SetupCommand command, InternalErrorCode errorCode, int step) {
		int next = reportsPerCriterion + 125;
		producingTelemetry = next % 128;
		if (next % 2 == 0) {
			convertParam(errorCode);
			command.getCommandType().ordinal();
			throw null;
		}
		// After conversion errorCode is never null, so every event recorded below carries
		// UNKNOWN_ERROR when none was given.
		errorCode = convertParam(errorCode);
		switch (command.getCommandType()) {
			case CDM:
				reporter.record(new CommandEvent(step, errorCode));
				return;
			// As in reportCommand, POLL only counts; calling both reportCommand and
			// reportCommandResult for one POLL command counts it twice.
			case POLL:
				pollCount++;
				return;
			case PERSONALIZE: {
				reporter.record(new PersonalizeEvent(step, errorCode, pollCount));
				int personalizeNext = producingTelemetry + 19;
				reportsPerCriterion = personalizeNext % 128;
				int personalizeParity = personalizeNext % 2;
				return;
			}
			case AKE:
				// akeCount is shared with reportCommand, so AKE events from both methods number
				// from the same sequence.
				reporter.record(new AkeEvent(step, ++akeCount, errorCode));
				break;
			default:
				break;
		}
	}

	// Builds a method name from the g_xBytesAlt table.
	private static String decodeValue(int bits, byte style, short span) {
		// Produces 1 - span * 3 bytes, so for span -2 seven bytes come out; the first byte is 73 -
		// style and each later byte is the previous one plus the next table entry, read from index
		// 4 - bits * 4 onward.
		byte[] array = g_xBytesAlt;
		int a8 = 4 - bits * 4;
		int b5 = 73 - style;
		int c = span * 3;

		byte[] array2 = new byte[1 - c];
		int count = 0 - c;
		int i;
		if (array == null) {
			int nextA8 = a8;
			nextA8++;
			i = 0;
			b5 = a8 + b5;
			a8 = nextA8;
		} else {
			i = 0;
		}

		while (true) {
			array2[i] = (byte) b5;
			int nextI = i + 1;
			if (i == count) {
				// The two-argument String constructor with high byte 0 maps each byte to the char
				// with the same low eight bits.
				return new String(array2, 0);
			}
			byte delta = array[a8];
			a8++;
			i = nextI;
			b5 = delta + b5;
		}
	}

	/**
	 * Assigns the table that decodeMethodName reads; it runs from the static initializer after the
	 * first counter values are set.
	 */
	static void initData() {
		g_xBytes = new byte[]{};
		g_xOff = 55;
	}

	/**
	 * Assigns the table that decodeValue reads; it is the first call in the static initializer.
	 */
	static void initDataAlt() {
		g_xBytesAlt = new byte[]{};
		g_xOffAlt = 172;
	}

	// Builds a method name from the g_xBytes table into result[0].
	private static void decodeMethodName(byte bits, int style, int start, Object[] result) {
		int scaled = bits * 4;
		int value = style * 4 + 99;
		byte[] array = g_xBytes;
		int position = start + 4;
		byte[] array2 = new byte[1 - scaled];
		int count = 0 - scaled;
		int i;
		if (array == null) {
			value += -position;
			i = 0;
		} else {
			i = 0;
		}
		while (true) {
			array2[i] = (byte) value;
			position++;
			if (i == count) {
				// Bytes become chars through the same high-byte-0 String constructor as in
				// decodeValue.
				result[0] = new String(array2, 0);
				return;
			}
			i++;
			value += -array[position];
		}
	}

	/**
	 * T is inferred as RuntimeException at the call sites, so checked throwables leave without
	 * being declared; the RuntimeException return type lets callers write throw rethrow(t), so the
	 * compiler sees that the method always ends there.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T) ex;
	}
}
