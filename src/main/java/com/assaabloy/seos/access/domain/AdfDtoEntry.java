/*
 * Represents a tagged entry of type DATA or KEYSET whose byte value is kept as hex text, together
 * with a list of AdfKeysetProtectedKey objects; the static factories build it and the accessors
 * convert the value back to bytes. detectTamper runs a chain of environment checks in a fixed
 * order. It calls named static boolean methods, tests a clock-derived value, and compares the
 * first lines of up to three files with expected text, then returns a four-slot result. The text
 * it needs comes from decodeString, and reflective method names come from decodeName and
 * decodeMethodName, which read tables filled by the static initializer. Each reflectively resolved
 * Method is cached in ReflectionCache.methods under an integer key, so class loading and name
 * decoding happen only on a cache miss. Nearly every member also advances the shared static
 * counters flowCounter and flowState modulo 128.
 */
package com.assaabloy.seos.access.domain;

import android.graphics.Color;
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
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.decoding.support.ArrayCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class AdfDtoEntry {

	/**
	 * data() sets DATA, while keyset() and akeKeyset() set KEYSET; setType can change it
	 * afterwards.
	 */
	public enum Type {
	    DATA,
	    KEYSET
	};

	// Encoded name tables read by decodeName and decodeMethodName
	private static byte[] nameBytes = null;
	/**
	 * Only the lowest bit is read: detectTamper passes nameSeed & 1 as the count and its negation
	 * as the offset to decodeName, and initNameTable sets 215, so that bit is 1.
	 */
	private static int nameSeed;
	/**
	 * Read by decodeMethodName when it resolves reflective method names inside decodeString;
	 * filled by initMethodNameTable.
	 */
	private static byte[] methodNameBytes;
	private static int methodNameSeed = 0;
	// Opaque control-flow state used by decodeString
	private static int decodeFlowState;
	/**
	 * This pair is decodeString's own counters, stepped by fixed amounts modulo 128 and kept
	 * separate from flowCounter and flowState.
	 */
	private static int decodeFlowCounter;
	// Opaque control-flow state used by the other members
	private static int flowCounter;
	/**
	 * flowCounter and flowState are shared by all instances and static methods. Each step adds a
	 * constant to one and stores the sum modulo 128 in the other, so nonnegative starting values
	 * stay within 0 to 127.
	 */
	private static int flowState;
	/**
	 * decodeString first maps each character of this table through a reflective char method, then
	 * indexes the mapped copy; a null table skips the mapping.
	 */
	private static char[] charTable;
	/**
	 * Passed to a reflective int method in decodeString, whose result is subtracted from every
	 * character looked up in the table.
	 */
	private static int charOffsetKey;
	/**
	 * Together with decodeFromBytes, this selects the input decodeString reads: bytes are tried
	 * first, then chars, and the int codes only when both flags are false.
	 */
	private static boolean decodeFromChars;
	private static boolean decodeFromBytes;

	static {
		// The order matters: nameSeed is zeroed before initNameTable sets it, and methodNameBytes
		// is nulled before initMethodNameTable fills it. Moving an init call above its reset would
		// leave the zero or null in place.
		nameSeed = 0;
		methodNameBytes = null;
		initMethodNameTable();
		decodeFlowState = 0;
		decodeFlowCounter = 1;
		initNameTable();
		flowCounter = 0;
		flowState = 1;
		// Class initialization finishes this block before any static method runs, so charTable and
		// charOffsetKey are set before the first decodeString call that detectTamper makes.
		charTable = new char[]{};
		charOffsetKey = -1127226285;
		decodeFromChars = true;
		decodeFromBytes = true;
	}

	private Type type;
	/**
	 * Holds the raw int from SeosTag.tag(); seosTag() builds a SeosTag from it on demand.
	 */
	private int tag;
	/**
	 * Kept as hex text rather than bytes, so every getValue and setValue goes through a HexUtils
	 * conversion.
	 */
	private String value;
	/**
	 * Empty for data(), one element for akeKeyset(), and the caller's own list for keyset().
	 */
	private List<AdfKeysetProtectedKey> keys;

	/**
	 * Leaves every field at its default: null type, value and keys, and tag 0.
	 */
	private AdfDtoEntry() {}

	/**
	 * Converts the tag to an int and the value to hex at once, so the entry keeps no field
	 * referring to the caller's byte array; the keys list is stored as passed.
	 */
	private AdfDtoEntry(Type type, SeosTag tag, byte[] value, List<AdfKeysetProtectedKey> keys) {
		this.type = type;
		this.tag = tag.tag();
		this.value = HexUtils.toHex(value);
		this.keys = keys;
	}
	
	/**
	 * Data entries get Collections.emptyList(), which is immutable, so callers cannot add keys to
	 * the list getKeys returns.
	 */
	public static AdfDtoEntry data(SeosTag tag, byte[] value) {
		AdfDtoEntry entry = new AdfDtoEntry(Type.DATA, tag, value, Collections.<AdfKeysetProtectedKey>emptyList());
		// Advances the flow pair: flowState + 67 is stored modulo 128 in flowCounter. For example,
		// flowState 1 gives 68.
		int next = flowState + 67;
		flowCounter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return entry;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show through getKeys.
	 */
	public static AdfDtoEntry keyset(SeosTag tag, byte[] value, List<AdfKeysetProtectedKey> keys) {
		AdfDtoEntry entry = new AdfDtoEntry(Type.KEYSET, tag, value, keys);
		int next = flowState + 103;
		flowCounter = next % 128;
		if (next % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}
		return entry;
	}

	/**
	 * Collections.singletonList gives an immutable list of exactly one element; a null key still
	 * yields a list of size one.
	 */
	public static AdfDtoEntry akeKeyset(SeosTag tag, byte[] value, AdfKeysetProtectedKey key) {
		AdfDtoEntry entry = new AdfDtoEntry(Type.KEYSET, tag, value, Collections.singletonList(key));
		int next = flowCounter + 95;
		flowState = next % 128;
		int parity = next % 2;
		return entry;
	}

	
    /**
     * Builds a new SeosTag from the stored int on each call, so two calls return distinct objects
     * carrying the same tag value.
     */
    public SeosTag seosTag() {
        SeosTag result = new SeosTag(this.tag);
        int next = flowCounter + 111;
        flowState = next % 128;
        int parity = next % 2;
        return result;
    }
	
	
	public Type getType() {
		// The field read is the same on both branches; only the flowState step (flowCounter + 65,
		// modulo 128) surrounds it.
		int next = flowCounter + 65;
		flowState = next % 128;
		Type type;
		if (next % 2 == 0) {
			type = this.type;
			int trap = 17 / 0;
		} else {
			type = this.type;
		}
		return type;
	}
	
	public void setType(Type type) {
		// Both stores to flowCounter start from the same flowState snapshot, so the second
		// replaces the first. For example, flowState 10 gives 61, then 35.
		int flow = flowState;
		int next = flow + 51;
		flowCounter = next % 128;
		if (next % 2 != 0) {
			this.type = type;
			int trap = 93 / 0;
		} else {
			this.type = type;
		}
		flow += 25;
		flowCounter = flow % 128;
		if (flow % 2 != 0) {
			int trap = 88 / 0;
		}
	}

    public int getTag() {
        // Both steps add 85 to the same flowState snapshot, so flowCounter ends at (flowState +
        // 85) modulo 128 either way.
        int flow = flowState;
        int next = flow + 85;
        flowCounter = next % 128;
        int tag;
        if (next % 2 != 0) {
            tag = this.tag;
            int trap = 92 / 0;
        } else {
            tag = this.tag;
        }
        flow += 85;
        flowCounter = flow % 128;
        if (flow % 2 != 0) {
            throw null;
        }
        return tag;
    }

    public void setTag(int tag) {
        // The two steps are chained. For example, flowState 15 gives 128, so flowCounter becomes
        // 0, and then flowState becomes 69.
        int next = flowState + 113;
        int counter = next % 128;
        flowCounter = counter;
        if (next % 2 != 0) {
            this.tag = tag;
            throw null;
        }
        this.tag = tag;
        counter += 69;
        flowState = counter % 128;
        int parity = counter % 2;
    }
	
	/**
	 * Decodes the stored hex through HexUtils.toBytes on each call. Both counter steps read the
	 * same flowState, so the second (flowState + 57) replaces the first.
	 */
	public byte[] getValue() {
		int next = flowState + 65;
		flowCounter = next % 128;
		int parity = next % 2;
		byte[] bytes = HexUtils.toBytes(value);
		int after = flowState + 57;
		flowCounter = after % 128;
		int afterParity = after % 2;
		return bytes;
	}
	
	/**
	 * Replaces the hex text; changing the passed array afterwards does not reach the entry,
	 * because only the hex string is stored.
	 */
	public void setValue(byte[] value) {
		int next = flowCounter + 17;
		flowState = next % 128;
		int parity = next % 2;
		this.value = HexUtils.toHex(value);
		int after = flowCounter + 9;
		flowState = after % 128;
		int afterParity = after % 2;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so callers share it with the entry.
	 */
	public List<AdfKeysetProtectedKey> getKeys() {
		int counter = AdfDtoEntry.flowCounter;
		int next = counter + 83;
		flowState = next % 128;
		int parity = next % 2;
		List<AdfKeysetProtectedKey> keys = this.keys;
		int after = counter + 57;
		flowState = after % 128;
		int afterParity = after % 2;
		return keys;
	}
	
	/**
	 * Stores the list reference as given, with no copy and no null check.
	 */
	public void setKeys(List<AdfKeysetProtectedKey> keys) {
		int next = flowState + 13;
		int counter = flowCounter = next % 128;
		int parity = next % 2;
		this.keys = keys;
		int after = counter + 57;
		flowState = after % 128;
		if (after % 2 == 0) {
			throw null;
		}
	}

	// Decodes an obfuscated string through the character table and stores it in out[0]
	private static void decodeString(String charSource, int offset, int[] codes, String byteSource, Object[] out) {
		// Works in three stages inside the labeled block decode. It remaps charTable through a
		// reflective char method, fetches a numeric shift from a reflective int method, and then
		// builds the output by walking one of three inputs back to front. A failed reflective call
		// leaves the block with failure set; its cause, if present, is rethrown in place of the
		// wrapper.
		try {
			// A null source gives a null array here; only the input picked by the flags below is
			// dereferenced.
			byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
			char[] chars = charSource != null ? charSource.toCharArray() : null;
			ArrayCursor cursor = new ArrayCursor();
			char[] table = AdfDtoEntry.charTable;
			Throwable failure;
			decode: {
				// Each table character goes through the method cached under -896751401 into a new
				// array of the same length, so charTable itself is never modified. The start
				// position, 0 or 1, follows the parity of the decode counter; when it is 1, slot 0
				// of the copy keeps the char value 0.
				if (table != null) {
					int next = decodeFlowCounter + 21;
					decodeFlowState = next % 128;
					int length;
					char[] decodedTable;
					int position;
					if (next % 2 != 0) {
						length = table.length;
						decodedTable = new char[length];
						position = 1;
					} else {
						length = table.length;
						decodedTable = new char[length];
						position = 0;
					}
					while (position < length) {
						char raw = table[position];
						char decoded;
						try {
							Object[] args = {(int) raw};
							// On a cache miss the class is loaded and the method name built with
							// decodeMethodName(0, 0, 1); the Method is then stored so the rest of
							// the table reuses it.
							Object method = ReflectionCache.methods.get(-896751401);
							if (method == null) {
								float minVolume = AudioTrack.getMinVolume();
								Class targetClass = (Class) ReflectionCache.loadClass(1353 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
										(char) (17334 - TextUtils.getTrimmedLength("")),
										TextUtils.indexOf("", '0', 0, 0) + 27);
								byte zero = (byte) 0;
								byte zeroCopy = (byte) zero;
								method = targetClass.getMethod(decodeMethodName(zero, zeroCopy, (byte) (zeroCopy + 1)), int.class);
								ReflectionCache.methods.put(-896751401, method);
							}
							// Invoked with a null receiver, so the target is a static method
							// taking an int and returning a boxed Character.
							decoded = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable caught) {
							failure = caught;
							break decode;
						}
						decodedTable[position] = decoded;
						position++;
						int step = decodeFlowState + 11;
						decodeFlowCounter = step % 128;
						int stepParity = step % 2;
					}
					table = decodedTable;
				}
				// The shift is fetched once per call, from the method cached under 1696793322
				// applied to charOffsetKey, and is subtracted from every output character.
				int key = AdfDtoEntry.charOffsetKey;
				int charOffset;
				try {
					Object[] args = {key};
					Object method = ReflectionCache.methods.get(1696793322);
					if (method == null) {
						float minVolume = AudioTrack.getMinVolume();
						Class targetClass = (Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1471,
								(char) Drawable.resolveOpacity(0, 0), View.getDefaultSize(0, 0) + 19);
						byte zero = (byte) 0;
						byte zeroCopy = (byte) zero;
						method = targetClass.getMethod(decodeMethodName(zero, zeroCopy, (byte) zeroCopy), int.class);
						ReflectionCache.methods.put(1696793322, method);
					}
					charOffset = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable caught) {
					failure = caught;
					break decode;
				}
				// Output index i reads bytes[length - 1 - i], adds offset, indexes the mapped
				// table and subtracts the shift. For example, with length 3, i = 0 reads bytes[2].
				// Bytes are signed, so values above 127 arrive negative, and an index outside the
				// table throws ArrayIndexOutOfBoundsException, which is outside the inner try and
				// reaches the outer rethrow.
				if (AdfDtoEntry.decodeFromBytes) {
					cursor.length = bytes.length;
					char[] decoded = new char[cursor.length];
					cursor.index = 0;
					// the reflective call advances cursor.index
					while (cursor.index < cursor.length) {
						decoded[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - charOffset);
						try {
							Object[] args = {cursor, cursor};
							// This cache key is shared with the char path below, so whichever path
							// resolves the method first serves the other.
							Object method = ReflectionCache.methods.get(-784771689);
							if (method == null) {
								int classId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1673;
								char classKey = (char) (Color.alpha(0) + 1259);
								float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								Class targetClass = (Class) ReflectionCache.loadClass(classId, classKey,
										(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 20);
								byte zero = (byte) 0;
								byte zeroCopy = (byte) zero;
								method = targetClass.getMethod(decodeMethodName(zero, zeroCopy, (byte) (zeroCopy | 9)), Object.class, Object.class);
								ReflectionCache.methods.put(-784771689, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable caught) {
							failure = caught;
							break decode;
						}
					}
					out[0] = new String(decoded);
					return;
				}
				// Walks the chars in the same reversed order, but subtracts offset from each one
				// instead of adding it.
				if (decodeFromChars) {
					cursor.length = chars.length;
					char[] decoded = new char[cursor.length];
					cursor.index = 0;
					// the reflective call advances cursor.index
					while (cursor.index < cursor.length) {
						decoded[cursor.index] = (char) (table[chars[cursor.length - 1 - cursor.index] - offset] - charOffset);
						try {
							Object[] args = {cursor, cursor};
							Object method = ReflectionCache.methods.get(-784771689);
							if (method == null) {
								long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
								Class targetClass = (Class) ReflectionCache.loadClass(1672
										- (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
										(char) ((ViewConfiguration.getTouchSlop() >> 8) + 1259),
										19 - TextUtils.lastIndexOf("", '0', 0, 0));
								byte zero = (byte) 0;
								byte zeroCopy = (byte) zero;
								method = targetClass.getMethod(decodeMethodName(zero, zeroCopy, (byte) (zeroCopy | 9)), Object.class, Object.class);
								ReflectionCache.methods.put(-784771689, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable caught) {
							failure = caught;
							break decode;
						}
					}
					out[0] = new String(decoded);
					return;
				}
				// Used only when both flags are false; the loop advances cursor.index itself. For
				// example, codes {5, 6, 7} with offset 2 give decoded[0] = table[5] - shift and
				// decoded[2] = table[3] - shift.
				cursor.length = codes.length;
				char[] decoded = new char[cursor.length];
				cursor.index = 0;
				while (cursor.index < cursor.length) {
					int step = decodeFlowState + 21;
					decodeFlowCounter = step % 128;
					int stepParity = step % 2;
					decoded[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - charOffset);
					cursor.index++;
				}
				String text = new String(decoded);
				int next = decodeFlowState + 83;
				decodeFlowCounter = next % 128;
				if (next % 2 == 0) {
					((Object) null).hashCode();
					throw null;
				}
				out[0] = text;
				return;
			}
			// Method.invoke wraps exceptions from the target in InvocationTargetException;
			// unwrapping through getCause lets callers see the original exception.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Runs the environment checks; returns {int[]{state}, int[]{status}, detail line or null, int[]{call result}}
	public static Object[] detectTamper(int state, int token) {
		// Runs the stages in order and returns at the first one that fires: named boolean methods,
		// a clock-derived value, then file contents. Slot 1 of the result equals state XOR a code:
		// 1 for a boolean hit, 2 when the boolean stage threw, 0xa for the clock, 0x14 for the
		// files, and 0 when nothing fired. Slot 2 carries a file line only in the file case.
		try {
			Throwable failure;
			invokeFailed: {
				Object[] result;
				statusReady: {
					checksFailed: {
						String[] checkNames;
						Exception error;
						try {
							// Two method names are decoded here; each offset mixes in the sign of
							// a clock reading, so the decoded text follows the result of those
							// comparisons.
							checkNames = new String[2];
							long threadTime = SystemClock.currentThreadTimeMillis();
							int firstOffset = 125
									- ~-(-(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
							Object[] decodedFirst = new Object[1];
							decodeString(null, firstOffset, null,
									"",
									decodedFirst);
							checkNames[0] = (String) decodedFirst[0];
							long uptime = SystemClock.uptimeMillis();
							int secondOffset = 125 - ~(uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
							Object[] decodedSecond = new Object[1];
							decodeString(null, secondOffset, null,
									"",
									decodedSecond);
							checkNames[1] = (String) decodedSecond[0];
						} catch (Exception caught) {
							error = caught;
							break checksFailed;
						}
						int flow = flowState;
						int next = (flow ^ 0x27) + ((flow & 0x27) << 1);
						AdfDtoEntry.flowCounter = next % 128;
						int parity = next % 2;
						flagRaised: {
							try {
								// For each name, decodes a class name, loads it with Class.forName
								// and invokes the static no-argument method of that name. A true
								// result leaves through flagRaised. A null result fails on
								// unboxing, and that exception, like any other here, sends control
								// to the fallback.
								for (int i = 0; i < 2; i++) {
									String checkName = checkNames[i];
									int base = -TextUtils.indexOf("", '0', 0, 0);
									int scaled = base * 367;
									int partA = ((scaled | 0xb4a2) << 1) - (scaled ^ 0xb4a2) - ~((base ^ 0x7e | base & 0x7e) * -366)
											- 1;
									int maskA = ~(0xffffff81 ^ state | ~0x7e & state);
									int partB = (base ^ maskA | maskA & base) * -366;
									int sum = (partA & partB) + (partA | partB);
									int maskB = 0xffffff81 ^ base | base & ~0x7e;
									int partC = -(-((~(~base | 0x7e) | ~(maskB ^ state | maskB & state)) * 366));
									Object[] decodedClass = new Object[1];
									decodeString(null, (sum ^ partC) + ((sum & partC) << 1), null,
											"",
											decodedClass);
									Class checkClass = Class.forName((String) decodedClass[0]);
									if ((Boolean) checkClass.getMethod(checkName).invoke(checkClass, null)) {
										break flagRaised;
									}
								}
								// Reached when no method returned true: slot 1 equals state, and
								// the status call gets middle argument 0.
								result = new Object[4];
								int[] first = (int[]) (result[0] = new int[1]);
								int[] second = (int[]) (result[1] = new int[1]);
								result[3] = new int[1];
								first[0] = state;
								second[0] = state;
								result[2] = null;
								int inverted = ~state;
								int argument = 1129137636 + (~(0xf02a94e5 | inverted) | 0xf6cbfdf1) * -933
										+ (~(inverted | 0xf6cbfdf1) | 0x200004) * 933 - 695166971;
								int status;
								try {
									Object[] args = new Object[3];
									args[2] = argument;
									args[1] = 0;
									args[0] = token;
									// All status calls in this method use the Method cached under
									// 783992738 with arguments (token, flag, argument). Checked
									// across every branch, flag is 16 when slot 1 differs from
									// state and 0 otherwise.
									Object method = ReflectionCache.methods.get(783992738);
									if (method == null) {
										Class targetClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 1937,
												(char) View.MeasureSpec.makeMeasureSpec(0, 0),
												20 - TextUtils.getTrimmedLength(""));
										byte low = (byte) (nameSeed & 1);
										byte negated = (byte) -low;
										Object[] decodedName = new Object[1];
										decodeName(low, negated, (byte) (negated + 1), decodedName);
										method = targetClass.getMethod((String) decodedName[0], int.class, int.class, int.class);
										ReflectionCache.methods.put(783992738, method);
									}
									// An unwrapped cause that is an Exception is caught at the
									// handler below, so a failed status call in this stage also
									// falls back to the state ^ 2 result.
									status = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable caught) {
									Throwable cause = caught.getCause();
									if (cause != null) {
										throw cause;
									}
									throw caught;
								}
								((int[]) result[3])[0] = status;
								break statusReady;
							} catch (Exception caught) {
								error = caught;
								break checksFailed;
							}
						}
						// Reached only when one of the named methods returned true.
						int counter = AdfDtoEntry.flowCounter;
						int step = ((counter | 0x45) << 1) - (counter ^ 0x45);
						flowState = step % 128;
						int stepParity = step % 2;
						try {
							result = new Object[4];
							int[] first = (int[]) (result[0] = new int[1]);
							int[] second = (int[]) (result[1] = new int[1]);
							result[3] = new int[1];
							first[0] = state;
							// This equals state ^ 1: bit 0 flips and the other bits are kept. For
							// example, 6 becomes 7 and 7 becomes 6.
							second[0] = ~(state & 1) & (state | 1);
							result[2] = null;
							int inverted = ~state;
							int argument = -46884616 + (0x37bfb76b | inverted) * 184 + (~(inverted | 0x30b6a24a) | 0x271b976b) * 184;
							int status;
							try {
								Object[] args = new Object[3];
								args[2] = argument;
								args[1] = 16;
								args[0] = token;
								Object method = ReflectionCache.methods.get(783992738);
								if (method == null) {
									long elapsedRealtime = SystemClock.elapsedRealtime();
									Class targetClass = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
											+ 1936, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
											20 - Gravity.getAbsoluteGravity(0, 0));
									byte low = (byte) (nameSeed & 1);
									byte negated = (byte) -low;
									Object[] decodedName = new Object[1];
									decodeName(low, negated, (byte) (negated + 1), decodedName);
									method = targetClass.getMethod((String) decodedName[0], int.class, int.class, int.class);
									ReflectionCache.methods.put(783992738, method);
								}
								status = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable caught) {
								Throwable cause = caught.getCause();
								if (cause != null) {
									throw cause;
								}
								throw caught;
							}
							((int[]) result[3])[0] = status;
							break statusReady;
						} catch (Exception caught) {
							error = caught;
						}
					}
					// The fallback runs when decoding, class loading, a named method or either
					// status call above threw an Exception. Slot 1 is state ^ 2, so 5 becomes 7.
					result = new Object[4];
					int[] fallbackFirst = (int[]) (result[0] = new int[1]);
					int[] fallbackSecond = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					fallbackFirst[0] = state;
					fallbackSecond[0] = state ^ 2;
					result[2] = null;
					int fallbackArgument = -1352466516 + ~(~state | 0xdb3f777f) * 433 + (~(0x25db8d89 | state) | 0xc11b054d) * -433
							+ (~(0xc11b054d | state) | 0x11b0509) * 433;
					int fallbackStatus;
					try {
						Object[] args = new Object[3];
						args[2] = fallbackArgument;
						args[1] = 16;
						args[0] = token;
						Object method = ReflectionCache.methods.get(783992738);
						if (method == null) {
							long threadTime = SystemClock.currentThreadTimeMillis();
							Class targetClass = (Class) ReflectionCache.loadClass((threadTime < -1L ? -1
									: threadTime == -1L ? 0 : 1) + 1936,
									(char) View.resolveSizeAndState(0, 0, 0), (KeyEvent.getMaxKeyCode() >> 16) + 20);
							byte low = (byte) (nameSeed & 1);
							byte negated = (byte) -low;
							Object[] decodedName = new Object[1];
							decodeName(low, negated, (byte) (negated + 1), decodedName);
							method = targetClass.getMethod((String) decodedName[0], int.class, int.class, int.class);
							ReflectionCache.methods.put(783992738, method);
						}
						// A failure here leaves through invokeFailed; there is no further
						// fallback.
						fallbackStatus = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable caught) {
						failure = caught;
						break invokeFailed;
					}
					((int[]) result[3])[0] = fallbackStatus;
				}
				// Any difference means an earlier stage fired, so the clock and file stages are
				// skipped.
				if (state != ((int[]) result[1])[0]) {
					return result;
				}
				long clockValue;
				try {
					Object method = ReflectionCache.methods.get(-36043220);
					if (method == null) {
						Class targetClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 1918,
								(char) (56398 - TextUtils.lastIndexOf("", '0')), AndroidCharacter.getMirror('0') - 29);
						byte zero = (byte) 0;
						byte negated = (byte) (zero - 1);
						Object[] decodedName = new Object[1];
						decodeName(zero, negated, (byte) (negated + 1), decodedName);
						method = targetClass.getMethod((String) decodedName[0], null);
						ReflectionCache.methods.put(-36043220, method);
					}
					// A static no-argument method returning a long, cached under -36043220,
					// supplies the clock value.
					clockValue = (Long) ((Method) method).invoke(null, null);
				} catch (Throwable caught) {
					failure = caught;
					break invokeFailed;
				}
				long mixConstant = 1151345165;
				long lowFactor = -958;
				long highFactor = 959;
				long allBits = -1;
				long clockInverted = clockValue ^ allBits;
				long stateWide = state;
				long stateInverted = stateWide ^ allBits;
				long constantInverted = mixConstant ^ allBits;
				// Mixes the clock value, state and fixed constants. The two 32-bit halves are then
				// masked, and the branch depends only on whether high | low equals 1, because (a &
				// b) | (a ^ b) is a | b.
				long mixed = lowFactor * mixConstant + lowFactor * clockValue + ((clockInverted | stateInverted) ^ allBits | (constantInverted | stateWide) ^ allBits | (stateInverted | mixConstant) ^ allBits) * highFactor
						+ -959 * ((clockValue | mixConstant) ^ allBits) + highFactor * ((constantInverted | stateInverted) ^ allBits | (clockInverted | stateWide) ^ allBits | (mixConstant | stateWide) ^ allBits)
						+ -1829958167;
				int notState = ~state;
				// Java gives & lower precedence than +, so each half is masked with the whole sum
				// on the right, not just the first constant.
				int highPart = (int) (mixed >> 32) & 1687905420 + (~(0xd11ca2af | notState) | 0x26c6f85a) * -90
						+ (~(0xd11ca2af | state) | 0xd11802a5) * -45
						+ (0xd11ca2af | ~(0xd93907a5 | state) | ~(notState | 0x26c6f85a)) * 45;
				int lowPart = (int) mixed & 435873811 + (0x845d2006 | state) * -50 + (~(0xfba7fff9 | state) | ~(0xde5f75b6 | notState)) * 50
						+ (~(0x845d2006 | notState) | (~(0xda0775b0 | notState) | 0x21a08a49)) * 50;
				Object[] outcome;
				// A combined value of 1 gives the flagged outcome state ^ 0xa (3 becomes 9) with
				// flag 16; any other value keeps state with flag 0.
				if ((highPart & lowPart | highPart ^ lowPart) == 1) {
					outcome = new Object[4];
					int[] first = (int[]) (outcome[0] = new int[1]);
					int[] second = (int[]) (outcome[1] = new int[1]);
					outcome[3] = new int[1];
					first[0] = state;
					second[0] = state ^ 0xa;
					outcome[2] = null;
					int argument = 1207954844 + (0xe5edfff6 | notState) * -490 + (~(0x58dd2f4 | state) | 0xe0602d02) * 490 + 1920943764;
					int status;
					try {
						Object[] args = new Object[3];
						args[2] = argument;
						args[1] = 16;
						args[0] = token;
						Object method = ReflectionCache.methods.get(783992738);
						if (method == null) {
							int classId = 1937 - (ViewConfiguration.getTapTimeout() >> 16);
							float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							long threadTime = SystemClock.currentThreadTimeMillis();
							Class targetClass = (Class) ReflectionCache.loadClass(classId,
									(char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
									21 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
							byte low = (byte) (nameSeed & 1);
							byte negated = (byte) -low;
							Object[] decodedName = new Object[1];
							decodeName(low, negated, (byte) (negated + 1), decodedName);
							method = targetClass.getMethod((String) decodedName[0], int.class, int.class, int.class);
							ReflectionCache.methods.put(783992738, method);
						}
						status = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable caught) {
						failure = caught;
						break invokeFailed;
					}
					((int[]) outcome[3])[0] = status;
				} else {
					outcome = new Object[4];
					int[] first = (int[]) (outcome[0] = new int[1]);
					int[] second = (int[]) (outcome[1] = new int[1]);
					outcome[3] = new int[1];
					first[0] = state;
					second[0] = state;
					outcome[2] = null;
					int mask = ~(0x25a5bfec | state);
					int argument = (0xd6c612d0 | mask) * -658 - 1266573656 + (mask | 0xd2420010) * 658;
					int status;
					try {
						Object[] args = new Object[3];
						args[2] = argument;
						args[1] = 0;
						args[0] = token;
						Object method = ReflectionCache.methods.get(783992738);
						if (method == null) {
							Class targetClass = (Class) ReflectionCache.loadClass(1937 - TextUtils.getTrimmedLength(""),
									(char) (TextUtils.indexOf("", '0', 0) + 1), Drawable.resolveOpacity(0, 0) + 20);
							byte low = (byte) (nameSeed & 1);
							byte negated = (byte) -low;
							Object[] decodedName = new Object[1];
							decodeName(low, negated, (byte) (negated + 1), decodedName);
							method = targetClass.getMethod((String) decodedName[0], int.class, int.class, int.class);
							ReflectionCache.methods.put(783992738, method);
						}
						status = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable caught) {
						failure = caught;
						break invokeFailed;
					}
					((int[]) outcome[3])[0] = status;
				}
				// A flagged clock outcome is returned here; otherwise the file stage runs.
				if (state != ((int[]) outcome[1])[0]) {
					int counter = AdfDtoEntry.flowCounter;
					int next = ((counter | 0x17) << 1) - (counter ^ 0x17);
					int flow = flowState = next % 128;
					int parity = next % 2;
					int nextStep = flow + 115;
					AdfDtoEntry.flowCounter = nextStep % 128;
					if (nextStep % 2 != 0) {
						((Object) null).hashCode();
						throw null;
					}
					return outcome;
				}
				// firstLine stays non-null only when the first file is readable and its first line
				// differs from the decoded expected text. A matching line, an unreadable file, an
				// empty file (a null line fails on equals) and any I/O error all leave it null.
				String firstLine;
				lineRead: {
					noLine: {
						fileUnreadable: {
							readFailed: {
								Reader fileReader;
								BufferedReader bufferedReader;
								Exception error;
								try {
									int axis = -MotionEvent.axisFromString("");
									int scaled = axis * 567 - 71190;
									int notAxis = ~axis;
									int maskA = ~(notAxis & 0x7e | notAxis ^ 0x7e);
									int notAxisCopy = ~axis;
									int maskB = ~(notAxisCopy ^ state | notAxisCopy & state);
									int partB = (maskA & maskB | maskA ^ maskB) * -566;
									int maskC = notAxisCopy ^ 0xffffff81 | notAxisCopy & ~0x7e;
									Object[] decodedPath = new Object[1];
									// The path offset mixes state into its arithmetic, so
									// different state values decode different text.
									decodeString(null, ((scaled | partB) << 1) - (scaled ^ partB) - ~(~(axis | 0xffffff81) * 566) - 1
											+ ~(maskC & state | maskC ^ state) * 566, null,
											"",
											decodedPath);
									String path = (String) decodedPath[0];
									File file = new File(path);
									if (!file.canRead()) {
										break fileUnreadable;
									}
									fileReader = new FileReader(file);
									bufferedReader = new BufferedReader(fileReader);
									boolean equals;
									try {
										firstLine = bufferedReader.readLine();
										int expectedOffset = 174 - ~-AndroidCharacter.getMirror('0');
										Object[] decodedExpected = new Object[1];
										decodeString(null, expectedOffset, null, "", decodedExpected);
										equals = firstLine.equals((String) decodedExpected[0]);
									} catch (Throwable caught) {
										fileReader.close();
										bufferedReader.close();
										throw caught;
									}
									// A matching line is closed and treated as no line.
									if (equals) {
										fileReader.close();
										bufferedReader.close();
										break noLine;
									}
								} catch (Exception caught) {
									error = caught;
									break readFailed;
								}
								int counter = AdfDtoEntry.flowCounter;
								int next = ((counter | 3) << 1) - (counter ^ 3);
								flowState = next % 128;
								int parity = next % 2;
								try {
									// A line that does not match is kept after the readers close.
									fileReader.close();
									bufferedReader.close();
									break lineRead;
								} catch (Exception caught) {
									error = caught;
								}
							}
							break noLine;
						}
						int next = AdfDtoEntry.flowCounter + 11;
						flowState = next % 128;
						int parity = next % 2;
					}
					firstLine = null;
				}
				checksDone: {
					int pending;
					parityPending: {
						secondUnreadable: {
							secondFailed: {
								boolean equals;
								Exception error;
								// The third file is examined only when the second file is readable
								// and its first line equals the decoded text; any other outcome
								// leads to the clean result. The finally block closes the readers
								// on every path.
								try {
									long elapsedRealtime = SystemClock.elapsedRealtime();
									int pathOffset = 127 - ~-(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
									Object[] decodedPath = new Object[1];
									decodeString(null, pathOffset, null,
											"",
											decodedPath);
									String path = (String) decodedPath[0];
									File file = new File(path);
									if (!file.canRead()) {
										break secondUnreadable;
									}
									Reader fileReader = new FileReader(file);
									BufferedReader bufferedReader = new BufferedReader(fileReader);
									try {
										String line = bufferedReader.readLine();
										long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
										int sign = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
										int scaled = sign * 69;
										int partA = ((scaled | 0xffffdf06) << 1) - (scaled ^ 0xffffdf06);
										int notSign = ~sign;
										int maskA = notSign & ~0x7e | notSign ^ 0xffffff81;
										int partB = (~(maskA & notState | maskA ^ notState) | ~(sign | 0x7e) | ~(state ^ 0x7e | state & 0x7e)) * -68;
										int notSignCopy = ~sign;
										int maskB = notSignCopy ^ notState | notSignCopy & notState;
										int sum = ((partA | partB) << 1) - (partB ^ partA) - ~(~(maskB & 0x7e | maskB ^ 0x7e) * -68)
												- 1;
										int notStateCopy = ~state;
										int partC = (notSignCopy | ~(notStateCopy & ~0x7e | 0xffffff81 ^ notStateCopy)) * 68;
										Object[] decodedExpected = new Object[1];
										decodeString(null, (sum & partC) + (partC | sum), null, "", decodedExpected);
										// An empty second file gives a null line, which fails here
										// and ends in the clean result.
										equals = line.equals((String) decodedExpected[0]);
									} finally {
										fileReader.close();
										bufferedReader.close();
									}
								} catch (Exception caught) {
									error = caught;
									break secondFailed;
								}
								int next = flowState + 79;
								AdfDtoEntry.flowCounter = next % 128;
								int parity = next % 2;
								if (equals) {
									thirdUnreadable: {
										boolean thirdEquals;
										try {
											long uptime = SystemClock.uptimeMillis();
											int sign = -(uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
											int scaled = sign * 302;
											int partA = ((scaled | 0x12d80) << 1) - (scaled ^ 0x12d80);
											int notSign = ~sign;
											int notStateCopy = ~state;
											int maskA = ~(notSign ^ notStateCopy | notSign & notStateCopy);
											int partB = -(-((maskA & 0x80 | maskA ^ 0x80) * -602));
											int notSignCopy = ~sign;
											int maskB = ~(notSignCopy & ~0x80 | notSignCopy ^ 0xffffff7f);
											int maskC = ~(notSign & state | notSign ^ state);
											int combined = maskC & maskB | maskB ^ maskC;
											int maskD = ~(sign & notStateCopy | notStateCopy ^ sign | 0x80);
											Object[] decodedPath = new Object[1];
											decodeString(null, ((partA | partB) << 1) - (partA ^ partB) + (maskD & combined | combined ^ maskD) * -301
													+ ~(notStateCopy | 0x80) * 301, null,
													"",
													decodedPath);
											String path = (String) decodedPath[0];
											File file = new File(path);
											if (!file.canRead()) {
												break thirdUnreadable;
											}
											Reader fileReader = new FileReader(file);
											BufferedReader bufferedReader = new BufferedReader(fileReader);
											try {
												String line = bufferedReader.readLine();
												int keyCodeFromString = KeyEvent.keyCodeFromString("");
												Object[] decodedExpected = new Object[1];
												decodeString(null, (keyCodeFromString ^ 0x7f) + ((keyCodeFromString & 0x7f) << 1),
														null, "", decodedExpected);
												thirdEquals = line.equals((String) decodedExpected[0]);
											} finally {
												fileReader.close();
												bufferedReader.close();
											}
										} catch (Exception caught) {
											error = caught;
											break secondFailed;
										}
										int counter = AdfDtoEntry.flowCounter;
										int step = ((counter | 0x7b) << 1) - (counter ^ 0x7b);
										int flow = step % 128;
										flowState = flow;
										int stepParity = step % 2;
										// Flags only when the third file matches and the first
										// file's line was kept. Slot 2 carries that line and slot
										// 1 is state ^ 0x14, so 0x21 becomes 0x35.
										if (thirdEquals && firstLine != null) {
											flow += 49;
											AdfDtoEntry.flowCounter = flow % 128;
											int flowParity = flow % 2;
											Object[] flagged = new Object[4];
											int[] first = (int[]) (flagged[0] = new int[1]);
											int[] second = (int[]) (flagged[1] = new int[1]);
											flagged[3] = new int[1];
											first[0] = state;
											second[0] = state ^ 0x14;
											flagged[2] = firstLine;
											int argument = -461569656 + (~(notState | 0x2cedc679) | 0x13001900) * -160
													+ (0x2cedc679 | ~(0x13e45950 | notState)) * 160;
											int status;
											try {
												Object[] args = new Object[3];
												args[2] = argument;
												args[1] = 16;
												args[0] = token;
												Object method = ReflectionCache.methods.get(783992738);
												if (method == null) {
													Class targetClass = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 1938,
															(char) TextUtils.getCapsMode("", 0, 0),
															TextUtils.getOffsetAfter("", 0) + 20);
													byte low = (byte) (nameSeed & 1);
													byte negated = (byte) -low;
													Object[] decodedName = new Object[1];
													decodeName(low, negated, (byte) (negated + 1), decodedName);
													method = targetClass.getMethod((String) decodedName[0], int.class, int.class, int.class);
													ReflectionCache.methods.put(783992738, method);
												}
												status = (Integer) ((Method) method).invoke(null, args);
											} catch (Throwable caught) {
												failure = caught;
												break invokeFailed;
											}
											((int[]) flagged[3])[0] = status;
											int flowNow = flowState;
											int last = (flowNow ^ 5) + ((flowNow & 5) << 1);
											AdfDtoEntry.flowCounter = last % 128;
											if (last % 2 != 0) {
												throw null;
											}
											return flagged;
										}
										// The third file matched, but without a kept first line
										// nothing is flagged, so control goes on to the clean
										// result.
										break checksDone;
									}
									int counter = AdfDtoEntry.flowCounter;
									pending = (counter & 0x37) + (counter | 0x37);
									flowState = pending % 128;
									break parityPending;
								}
							}
							break checksDone;
						}
						int flowNow = flowState;
						int next = flowNow + 17;
						AdfDtoEntry.flowCounter = next % 128;
						int parity = next % 2;
						pending = ((flowNow | 0x63) << 1) - (flowNow ^ 0x63);
						AdfDtoEntry.flowCounter = pending % 128;
					}
					int parity = pending % 2;
				}
				// No stage fired: slots 0 and 1 both equal state, slot 2 is null, and the status
				// call uses flag 0.
				Object[] cleanResult = new Object[4];
				int[] cleanFirst = (int[]) (cleanResult[0] = new int[1]);
				int[] cleanSecond = (int[]) (cleanResult[1] = new int[1]);
				cleanResult[3] = new int[1];
				cleanFirst[0] = state;
				cleanSecond[0] = state;
				cleanResult[2] = null;
				int cleanMask = ~(0x39876c36 | notState);
				int cleanArgument = -1187333664 + (cleanMask | 0xdf8200f2) * 764 + (~(0xdf8200f2 | notState) | 0x20056c04) * -1528
						+ (cleanMask | 0xe6056cc4) * 764;
				int cleanStatus;
				try {
					Object[] args = new Object[3];
					args[2] = cleanArgument;
					args[1] = 0;
					args[0] = token;
					Object method = ReflectionCache.methods.get(783992738);
					if (method == null) {
						int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1937;
						char classKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						Class targetClass = (Class) ReflectionCache.loadClass(classId, classKey,
								20 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
						byte low = (byte) (nameSeed & 1);
						byte negated = (byte) -low;
						Object[] decodedName = new Object[1];
						decodeName(low, negated, (byte) (negated + 1), decodedName);
						method = targetClass.getMethod((String) decodedName[0], int.class, int.class, int.class);
						ReflectionCache.methods.put(783992738, method);
					}
					cleanStatus = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable caught) {
					failure = caught;
					break invokeFailed;
				}
				((int[]) cleanResult[3])[0] = cleanStatus;
				return cleanResult;
			}
			// Reached from a failed status or clock call; the wrapped cause is preferred over the
			// reflective wrapper.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Decodes a reflective method name from the method name table
	private static String decodeMethodName(short count, byte length, byte seed) {
		// Builds length * 4 + 1 bytes: the first is seed + 107, and each later one is the previous
		// value minus the next table byte, read from index 4 - count * 4 onward. For example,
		// count 0 and length 2 give 9 bytes reading from methodNameBytes[4]. With length 0 the
		// table is never read.
		byte[] table = methodNameBytes;
		int index = 4 - count * 4;
		int last = length * 4;
		int value = seed + 107;
		byte[] output = new byte[last + 1];
		int position = -1;
		if (table == null) {
			value = index + -value;
			index++;
			position = -1;
		}
		while (true) {
			position++;
			output[position] = (byte) value;
			if (position == last) {
				// The String(byte[], int) constructor with high byte 0 maps each byte to one char,
				// so negative bytes become chars 128 to 255.
				return new String(output, 0);
			}
			value += -table[index];
			index++;
		}
	}

	// Decodes a reflective method name from the name table into out[0]
	private static void decodeName(short count, short offset, short length, Object[] out) {
		// Builds length * 3 + 1 bytes starting from 100 - count. The index starts at offset + 4
		// and is incremented before each read, so offset 0 and length 1 read table[5] to table[7].
		// Length 0 returns a one-character string without touching the table.
		byte[] table = nameBytes;
		int size = length * 3 + 1;
		int index = offset + 4;
		int value = 100 - count;
		byte[] output = new byte[size];
		int position;
		if (table == null) {
			value += -index;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			int nextPosition = position + 1;
			output[position] = (byte) value;
			if (nextPosition == size) {
				out[0] = new String(output, 0);
				return;
			}
			index++;
			value += -table[index];
			position = nextPosition;
		}
	}

	/**
	 * Called from the static initializer after nameSeed is zeroed; it sets both the table and the
	 * seed.
	 */
	static void initNameTable() {
		nameBytes = new byte[]{};
		nameSeed = 215;
	}

	/**
	 * Called from the static initializer right after methodNameBytes is nulled; it sets the table
	 * and methodNameSeed.
	 */
	static void initMethodNameTable() {
		methodNameBytes = new byte[]{};
		methodNameSeed = 164;
	}

	// Throws any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged whether or not it
		// is checked. Callers write throw rethrow(...) so the compiler sees the path end; the
		// method never returns normally.
		throw (T) thrown;
	}

}
