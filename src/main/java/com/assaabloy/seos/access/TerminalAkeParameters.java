/*
 * Holds a card connection, session parameters, and a key number with a global-key flag for both
 * terminal and card, plus a terminal session attached later. The nested Builder gathers these
 * values, and build() hands them to the private constructor, which validates them. The getters
 * then return the values unchanged while stepping two static counters that the static code also
 * uses. The static runChecks method runs a series of environment checks and reports the first one
 * that fires in a four-slot result array. decodeChunk, decryptString and decodeName turn static
 * tables into the class names, method names, file paths and expected lines those checks use, with
 * each method lookup cached in ReflectionCache.
 */
package com.assaabloy.seos.access;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.decoder.support.DecodeState2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Instances come only from Builder.build(), because the constructor is private. Every field except
 * terminalSession is final, so the key numbers, flags, connection and session parameters stay
 * fixed for the life of an object.
 */
public class TerminalAkeParameters {

	/**
	 * Static counters shared by every instance and by the static methods. Each accessor reads one
	 * counter, adds a constant and stores the result modulo 128, and the static block starts them
	 * at H = 0 and J = 1. Nothing here locks them, and no getter's return value depends on them.
	 */
	private static int stateCounterH;
    private static int stateCounterJ;

    /**
     * Boxed from the constructor's primitive boolean, so the getter never returns null even though
     * the Boolean type would allow it.
     */
    private final Boolean terminalGlobalKey;

	private final Boolean cardGlobalKey;
    private final KeyNumber terminalKeyNumber;
	/**
	 * Checked with notNull at construction, and its authentication keyset is then passed to
	 * DataValidator.isNull.
	 */
	private final SessionParameters cardSessionParameters;
    private final KeyNumber cardKeyNumber;
	/**
	 * Checked with notNull at construction and exposed only through the package-private
	 * getCardSeosConnection.
	 */
	private final SeosConnection cardSeosConnection;
	/**
	 * The only mutable field. It stays null until setTerminalSession is called, so
	 * getTerminalSession returns null before that call.
	 */
	private Session terminalSession;

	/**
	 * Validation runs before any field is assigned, so if a DataValidator call throws, no
	 * half-filled object escapes. The two flags are primitives and need no check; a Builder that
	 * never set them passes false.
	 */
	private TerminalAkeParameters(SeosConnection cardSeosConnection, SessionParameters cardSessionParameters, KeyNumber terminalKeyNumber,
			boolean terminalGlobalKey, KeyNumber cardKeyNumber, boolean cardGlobalKey) {
		DataValidator.notNull(cardSeosConnection, "cardSeosConnection");
		DataValidator.notNull(cardSessionParameters, "cardSessionParameters");
		DataValidator.notNull(terminalKeyNumber, "terminalKeyNumber");
		DataValidator.notNull(cardKeyNumber, "cardKeyNumber");
		// Unlike the four checks above, the keyset goes through isNull rather than notNull. It is
		// read from cardSessionParameters only after that object's own notNull check has run.
		DataValidator.isNull(cardSessionParameters.getAuthenticationKeyset(), "authenticationKeySet");

		this.cardSeosConnection = cardSeosConnection;
		this.cardSessionParameters = cardSessionParameters;
		this.terminalKeyNumber = terminalKeyNumber;
		this.terminalGlobalKey = terminalGlobalKey;
		this.cardKeyNumber = cardKeyNumber;
		this.cardGlobalKey = cardGlobalKey;
	}

    /**
     * Returns the stored key number; the surrounding arithmetic only moves stateCounterJ. Both
     * steps read H, so starting from H = 0, J becomes (0 + 59) % 128 = 59 and then (0 + 67) % 128
     * = 67.
     */
    public KeyNumber getTerminalKeyNumber() {
		int i2 = stateCounterH + 59;
		stateCounterJ = i2 % 128;
		int i3 = i2 % 2;
		KeyNumber returnValue = terminalKeyNumber;
		int i4 = stateCounterH + 67;
		stateCounterJ = i4 % 128;
		int i5 = i4 % 2;
		return returnValue;
	}

    /**
     * Writes stateCounterH from J, then J from the new H, before returning the flag. From the
     * initial J = 1, H becomes 22 and J becomes (22 + 121) % 128 = 15.
     */
    public Boolean getTerminalGlobalKey() {
		int i2 = stateCounterJ + 21;
		stateCounterH = i2 % 128;
		if (i2 % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}
		Boolean returnValue = terminalGlobalKey;
		int GET_EXT_PROFILES_DIR = stateCounterH + 121;
		stateCounterJ = GET_EXT_PROFILES_DIR % 128;
		if (GET_EXT_PROFILES_DIR % 2 == 0) {
			int i4 = 7 / 0;
		}
		return returnValue;
	}

	/**
	 * Both counter steps read stateCounterJ and write stateCounterH, so only the second write, (J
	 * + 105) % 128, survives. With J = 1 that leaves H = 106.
	 */
	public KeyNumber getCardKeyNumber() {
		int GET_EXT_PROFILES_DIR = stateCounterJ + 9;
		stateCounterH = GET_EXT_PROFILES_DIR % 128;
		int i2 = GET_EXT_PROFILES_DIR % 2;
		KeyNumber returnValue = cardKeyNumber;
		int GET_EXCLUDE_TASK = stateCounterJ + 105;
		stateCounterH = GET_EXCLUDE_TASK % 128;
		int i3 = GET_EXCLUDE_TASK % 2;
		return returnValue;
	}

	/**
	 * Writes J = (H + 37) % 128, reads the flag, then writes H = (J + 39) % 128. The flag was
	 * boxed from a primitive and is never null. Starting from H = 0, J becomes 37 and H becomes
	 * 76.
	 */
	public Boolean getCardGlobalKey() {
		int i2 = stateCounterH + 37;
		stateCounterJ = i2 % 128;
		if (i2 % 2 == 0) {
			throw null;
		}
		Boolean returnValue = cardGlobalKey;
		int i4 = stateCounterJ + 39;
		stateCounterH = i4 % 128;
		if (i4 % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}
		return returnValue;
	}

	/**
	 * Package-private, so only code in this package can attach the session that getTerminalSession
	 * later returns; a second call replaces the first session. The counters move as J = (H + 29) %
	 * 128 and then H = (J + 101) % 128, so H = 0 gives J = 29 and H = 130 % 128 = 2.
	 */
	void setTerminalSession(Session terminalSession) {
		int GET_EXCLUDE_TASK = stateCounterH + 29;
		int i3 = GET_EXCLUDE_TASK % 128;
		stateCounterJ = i3;
		int i4 = GET_EXCLUDE_TASK % 2;
		this.terminalSession = terminalSession;
		int i5 = i3 + 101;
		stateCounterH = i5 % 128;
		if (i5 % 2 != 0) {
			int i6 = 4 / 0;
		}
	}

	/**
	 * Package-private accessor for the connection given to the Builder. As in getCardKeyNumber,
	 * only the second counter write, H = (J + 87) % 128, has a lasting effect.
	 */
	SeosConnection getCardSeosConnection() {
		int GET_EXT_PROFILES_DIR = stateCounterJ + 91;
		stateCounterH = GET_EXT_PROFILES_DIR % 128;
		int i2 = GET_EXT_PROFILES_DIR % 2;
		SeosConnection returnValue = cardSeosConnection;
		int GET_EXCLUDE_TASK = stateCounterJ + 87;
		stateCounterH = GET_EXCLUDE_TASK % 128;
		int i3 = GET_EXCLUDE_TASK % 2;
		return returnValue;
	}

	/**
	 * Both branches return the same field. The second counter step adds 65 to the unreduced sum J
	 * + 55, so with J = 1 the sum is 56, H becomes 56 and J becomes 121.
	 */
	SessionParameters getCardSessionParameters() {
		int GET_FILES_DIR = stateCounterJ + 55;
		stateCounterH = GET_FILES_DIR % 128;
		SessionParameters returnValue;
		if (GET_FILES_DIR % 2 != 0) {
            returnValue = cardSessionParameters;
            int i = 6 / 0;
        } else {
		    returnValue = cardSessionParameters;
        }
        int i4 = GET_FILES_DIR + 65;
		stateCounterJ = i4 % 128;
		int i6 = i4 % 2;
		return returnValue;
	}

	/**
	 * Returns null until setTerminalSession has run. Unlike getCardSessionParameters, this method
	 * reduces the sum before the second step: with J = 1, H becomes 38 and J becomes (38 + 25) %
	 * 128 = 63.
	 */
	Session getTerminalSession() {
		int i = stateCounterJ + 37;
		stateCounterH = i % 128;

		Session returnValue;

		if (i % 2 != 0) {
			returnValue = terminalSession;
			int i2 = 59 / 0;
		} else {
			returnValue = terminalSession;
		}
		int i4 = i % 128 + 25;
		stateCounterJ = i4 % 128;
		int i5 = i4 % 2;
		return returnValue;
	}

	/**
	 * Mutable collector for the constructor arguments. Nothing is validated until build().
	 * References left unset stay null and reach the constructor's notNull checks, while the two
	 * flags default to false.
	 */
	public static class Builder {

	    private SessionParameters cardSessionParameters;
		private KeyNumber terminalKeyNumber;
		private boolean terminalGlobalKey;
        /**
         * Filled by setCardSeosConnection despite the different field name; build() passes it as
         * the constructor's first argument.
         */
        private SeosConnection cardApduConnection;
        private KeyNumber cardKeyNumber;
	    private boolean cardGlobalKey;

		/**
		 * Each call creates a new instance from the Builder's current values. One Builder can
		 * therefore produce several objects, and later setter calls do not change instances
		 * already built.
		 */
		public TerminalAkeParameters build() {
			return new TerminalAkeParameters(cardApduConnection, cardSessionParameters, terminalKeyNumber, terminalGlobalKey, cardKeyNumber, cardGlobalKey);
		}

        /**
         * Like every setter here, this one stores the value and returns this, so calls can be
         * chained before build().
         */
        public Builder setCardGlobalKey(boolean cardGlobalKey) {
            this.cardGlobalKey = cardGlobalKey;
            return this;
	    }

        public Builder setCardKeyNumber(KeyNumber cardKeyNumber) {
            this.cardKeyNumber = cardKeyNumber;
            return this;
        }

	    public Builder setCardSeosConnection(SeosConnection cardApduConnection) {
	    	this.cardApduConnection = cardApduConnection;
	    	return this;
		}

		public Builder setCardSessionParameters(SessionParameters cardSessionParameters) {
			this.cardSessionParameters = cardSessionParameters;
			return this;
        }

		public Builder setTerminalGlobalKey(boolean terminalGlobalKey) {
			this.terminalGlobalKey = terminalGlobalKey;
			return this;
		}

		public Builder setTerminalKeyNumber(KeyNumber terminalKeyNumber) {
			this.terminalKeyNumber = terminalKeyNumber;
			return this;
		}

	}

	/**
	 * Called from the static block after initStringKeys. It sets the table that decodeName reads,
	 * and keyOffsetB, whose lowest bit runChecks passes as a decodeName start value.
	 */
	static void initNameKeys() {
		keyChunksA = new byte[]{};
		keyOffsetB = 55;
	}

	/**
	 * Sets the table that decryptString reads. It runs from the static block after the field
	 * initializers, so its value replaces keyOffsetD = 0.
	 */
	static void initStringKeys() {
		keyChunksC = new byte[]{};
		keyOffsetD = 146;
	}

	/**
	 * These initializers run in textual order before the static block below, so the block's calls
	 * to initStringKeys and initNameKeys overwrite keyChunksA = null. The block also resets
	 * keyOffsetB and keyChunksC just before those calls replace them.
	 */
	private static byte[] keyChunksA = null, keyChunksC;
	/**
	 * Read by decodeChunk only on its paths where dataBytes is null.
	 */
	private static short[] shortTable;
	private static byte[] dataBytes;
	/**
	 * cursorA and cursorB are counters that decodeChunk advances while walking tables. seedA,
	 * seedB and seedD are fixed in the static block and feed decodeChunk's offset, length and
	 * mixing arithmetic.
	 */
	private static int cursorA, cursorB, seedA, seedB, seedD;
	private static int keyOffsetB, keyOffsetD = 0;

	static {
		// Order matters here: the key tables are set first, then the counters and seeds, then
		// dataBytes. Every static method below reads these values, and initStringKeys runs before
		// initNameKeys.
		keyOffsetB = 0;
		keyChunksC = null;
		initStringKeys();
		cursorA = 0;
		cursorB = 1;
		initNameKeys();
		// These are the starting values used in the accessor traces above: H = 0 and J = 1.
		stateCounterH = 0;
		stateCounterJ = 1;
		seedA = 1020742502;
		seedD = -1947291739;
		seedB = 1856505401;
		// An empty array, not null, so decodeChunk's null tests on dataBytes take the byte-table
		// branches.
		dataBytes = new byte[]{};
	}

	/**
	 * Because T is erased, the cast to T is not checked at run time, so any Throwable, checked or
	 * not, can leave a method that has no throws clause. The RuntimeException return type exists
	 * only so callers can write throw sneakyThrow(...) and satisfy the compiler.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	// Decodes an obfuscated string and stores it in out[0].
	private static void decodeChunk(byte key, int offset, int lengthSeed, int mixSeed, short delta, Object[] out) {
		// Every failure, including exceptions from the reflective calls, ends up in the outer
		// catch and is rethrown through sneakyThrow without a checked wrapper.
		try {
			DecodeState2 state = new DecodeState2();
			StringBuilder builder = new StringBuilder();
			// seedD travels with lengthSeed into the cached (int, int) method. That call returns
			// the character count, and a result of -1 selects the table-based path below.
			int seed = seedD;
			Throwable e;
			failed: {
				int charCount;
				int found;
				try {
					Object[] args = new Object[2];
					args[1] = seed;
					args[0] = lengthSeed;
					// Methods resolved through ReflectionCache are looked up once and stored under
					// an int key. Key 2035761575 is also filled at the second lookup below, so
					// whichever path resolves it first serves both.
					Object method = ReflectionCache.cache.get(2035761575);
					if (method == null) {
						Class clazz = (Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 1779,
								(char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
								(ViewConfiguration.getFadingEdgeLength() >> 16) + 19);
						byte first = (byte) 0;
						byte second = (byte) (first + 1);
						// lengthSeed 0 gives decryptString an output length of 0 * 3 + 1 = 1, so
						// the name is a single byte and no entry of keyChunksC is read.
						method = clazz.getMethod(decryptString(first, second, (byte) (second - 1)), int.class, int.class);
						ReflectionCache.cache.put(2035761575, method);
					}
					charCount = (Integer) ((Method) method).invoke(null, args);
					// found is 1 for any count other than -1, and fallback = found ^ 1 inverts it,
					// so the table path runs only for -1. fallback is also added into the start
					// index later.
					found = charCount == -1 ? 0 : 1;
				} catch (Throwable thrown) {
					// Method.invoke wraps a callee's exception in InvocationTargetException; the
					// code after the failed label unwraps one level with getCause before
					// rethrowing.
					e = thrown;
					break failed;
				}
				int fallback = found ^ 1;
				if (fallback != 0) {
					byte[] table = dataBytes;
					if (table != null) {
						// Both branches allocate the same buffer; the counter step only advances
						// cursorA.
						int counter = cursorB + 9;
						cursorA = counter % 128;
						int tableLength;
						byte[] decoded;
						if (counter % 2 != 0) {
							tableLength = table.length;
							decoded = new byte[tableLength];
						} else {
							tableLength = table.length;
							decoded = new byte[tableLength];
						}
						// Each byte of dataBytes is passed through the cached int-to-Byte method
						// under key 2674902. A failure on any byte abandons the whole decode
						// through the failed label.
						for (int index = 0; index < tableLength; index++) {
							byte raw = table[index];
							byte decodedByte;
							try {
								Object[] args = {(int) raw};
								Object method = ReflectionCache.cache.get(2674902);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(88 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
											(char) ((KeyEvent.getMaxKeyCode() >> 16) + 65462),
											(ViewConfiguration.getScrollBarFadeDuration() >> 16) + 47))
											.getMethod("", int.class);
									ReflectionCache.cache.put(2674902, method);
								}
								decodedByte = (Byte) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								e = thrown;
								break failed;
							}
							decoded[index] = decodedByte;
						}
						// The mapped copy replaces table, which matters here only for the non-null
						// test below; the index lookup that follows reads dataBytes itself.
						table = decoded;
					}
					if (table != null) {
						byte[] rawTable = dataBytes;
						int seedValue = seedA;
						int tableIndex;
						try {
							Object[] args = new Object[2];
							args[1] = seedValue;
							args[0] = offset;
							Object method = ReflectionCache.cache.get(2035761575);
							if (method == null) {
								Class clazz = (Class) ReflectionCache.loadClass(1779 - (ViewConfiguration.getWindowTouchSlop() >> 8),
										(char) (android.os.Process.myPid() >> 22),
										(android.os.Process.myTid() >> 22) + 19);
								byte first = (byte) 0;
								byte second = (byte) (first + 1);
								method = clazz.getMethod(decryptString(first, second, (byte) (second - 1)), int.class, int.class);
								ReflectionCache.cache.put(2035761575, method);
							}
							// tableIndex comes from the same cached (int, int) method as the count
							// above, this time called with offset and seedA.
							tableIndex = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							e = thrown;
							break failed;
						}
						// The XOR with a long constant is narrowed to int and then to byte, so
						// only the low eight bits survive and charCount lands in -128..127.
						charCount = (byte) ((byte) (int) (rawTable[tableIndex] ^ 0xa0a7b85b8beeaf86L)
								+ (int) (seedD ^ 0xa0a7b85b8beeaf86L));
					} else {
						// In the short-table variant, the index is offset plus a fixed term
						// derived from seedA. The sum is narrowed to short, so the count can range
						// over -32768..32767.
						charCount = (short) ((short) (int) (shortTable[offset
								+ (int) (seedA ^ 0xa0a7b85b8beeaf86L)] ^ 0xa0a7b85b8beeaf86L)
								+ (int) (seedD ^ 0xa0a7b85b8beeaf86L));
					}
				}
				// A non-positive count skips all decoding, and out[0] still receives
				// builder.toString(), which is then the empty string.
				if (charCount > 0) {
					// state.index points at the last entry to read. The loop below decrements it,
					// so entries are consumed backwards. Adding fallback moves the start by one
					// when the table path chose the count.
					state.index = offset + charCount - 2 + (int) (seedA ^ 0xa0a7b85b8beeaf86L) + fallback;
					int seedValue = seedB;
					Object appended;
					try {
						// The cached four-argument method under key 254079376 receives state,
						// mixSeed, seedB and builder. Its return value is cast to StringBuilder,
						// and state.current is appended to it as the first character.
						Object[] args = new Object[4];
						args[3] = builder;
						args[2] = seedValue;
						args[1] = mixSeed;
						args[0] = state;
						Object method = ReflectionCache.cache.get(254079376);
						if (method == null) {
							Class clazz = (Class) ReflectionCache.loadClass(1601 - (android.os.Process.myPid() >> 22),
									(char) (40007 - View.MeasureSpec.makeMeasureSpec(0, 0)),
									18 - KeyEvent.keyCodeFromString(""));
							byte first = (byte) 0;
							byte second = (byte) first;
							method = clazz.getMethod(decryptString(first, second, (byte) second), Object.class, int.class, int.class, Object.class);
							ReflectionCache.cache.put(254079376, method);
						}
						appended = ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						e = thrown;
						break failed;
					}
					((StringBuilder) appended).append(state.current);
					// previous carries the last character forward, because each following
					// character is built as an offset from it.
					state.previous = state.current;
					// This pass builds an XORed copy of dataBytes. Its only later role is to make
					// useBytes 1 whenever dataBytes is non-null; the loop reads dataBytes again
					// and applies the XOR inline.
					byte[] table = dataBytes;
					if (table != null) {
						int tableLength = table.length;
						byte[] decoded = new byte[tableLength];
						int index = 0;
						while (index < tableLength) {
							decoded[index] = (byte) (int) (table[index] ^ 0xa0a7b85b8beeaf86L);
							index++;
							int counter = cursorA + 107;
							cursorB = counter % 128;
							int parity = counter % 2;
						}
						table = decoded;
					}
					int useBytes;
					if (table != null) {
						int counter = cursorB + 121;
						cursorA = counter % 128;
						int parity = counter % 2;
						useBytes = 1;
					} else {
						useBytes = 0;
					}
					// Starting count at 1 accounts for the character already appended, so the
					// result has charCount characters. With charCount = 3 the loop reads two
					// entries, at state.index and at state.index - 1.
					state.count = 1;
					while (state.count < charCount) {
						if (useBytes != 0) {
							byte encoded = (byte) (int) (dataBytes[state.index--] ^ 0xa0a7b85b8beeaf86L);
							// Each character is previous plus ((entry + delta) ^ key), narrowed to
							// 16 bits by the char cast. Because the sum runs on, one different
							// entry shifts every later character too.
							state.current = (char) (state.previous + ((byte) (encoded + delta) ^ key));
						} else {
							short encoded = (short) (int) (shortTable[state.index--] ^ 0xa0a7b85b8beeaf86L);
							state.current = (char) (state.previous + ((short) (encoded + delta) ^ key));
						}
						builder.append(state.current);
						state.previous = state.current;
						state.count++;
					}
				}
				// out[0] is written only on this path; on any failure it keeps whatever the caller
				// left there.
				out[0] = builder.toString();
				return;
			}
			// An exception that has a cause is replaced by that cause, which drops the wrapper
			// from Method.invoke; an exception without a cause is rethrown as is.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Builds a reflection method name from keyChunksC.
	private static String decryptString(byte lengthSeed, short startSeed, short offsetSeed) {
		// The output length is lengthSeed * 3 + 1, and reading starts at keyChunksC[4 - offsetSeed
		// * 3]. The first byte is 111 - startSeed, and each next byte adds the next key entry as a
		// running sum. For lengthSeed = 1 it writes four bytes and reads three entries.
		int value = 111 - startSeed;
		byte[] keys = keyChunksC;
		int length = lengthSeed * 3 + 1;
		int position = 4 - offsetSeed * 3;
		byte[] chars = new byte[length];
		int index;
		// With a null table, the starting byte is raised by the start position and the position
		// moves one step. keyChunksC is set in the static block, so this path is not taken after
		// static setup.
		if (keys == null) {
			value += position;
			position++;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			int next = index + 1;
			chars[index] = (byte) value;
			if (next == length) {
				// new String(bytes, hibyte) builds each char as (hibyte << 8) | (byte & 0xff), so
				// hibyte 0 maps every byte to a char in 0..255.
				return new String(chars, 0);
			}
			value = keys[position] + value;
			position++;
			index = next;
		}
	}

	// Runs the environment checks. The result holds {int[]{value}, int[]{status}, detail line or null, int[]{code}}.
	public static Object[] runChecks(int value, int context) {
		// Stages run in a fixed order: two reflective boolean checks named by decoded strings,
		// then a reflective long mixed with value, then first-line comparisons on up to three
		// files. The first stage whose status differs from value returns. Each result's code slot
		// comes from the cached (int, int, int) method under key 783992738, called with context,
		// then 16 when the status differs from value or 0 when it equals value, then a number
		// derived from value.
		try {
			Throwable e;
			failed: {
				Object[] result;
				resolved: {
					fallback: {
						int inverted;
						String[] names;
						int nameIndex;
						Exception failure;
						// Everything up to names[1] is decoding. An exception anywhere here skips
						// both boolean checks and leads to the value ^ 2 result after the loop.
						try {
							names = new String[2];
							int i4 = -ImageFormat.getBitsPerPixel(0);
							int i5 = i4 * -523 - 20777;
							int i6 = ~i4;
							int i7 = ~(i6 ^ 0xffffffb1 | i6 & ~0x4e);
							int i8 = 0x4e ^ i4 | 0x4e & i4;
							int i9 = ~i8;
							// The bit patterns follow fixed identities: (a ^ b | a & b) equals a |
							// b, and both ((a | b) << 1) - (a ^ b) and (a & b) + (a | b) equal a +
							// b. With a = 5 and b = 3, (7 << 1) - 6 = 8.
							int i10 = i7 ^ i9 | i7 & i9;
							int i11 = ~(0x4e ^ value | 0x4e & value);
							int i12 = -(-((i10 ^ i11 | i10 & i11) * 262));
							int i13 = (i5 & i12) + (i12 | i5);
							int i14 = ~(0x4e | i4) * -786;
							inverted = ~value;
							int i15 = ~(~i4 | 0xffffffb1) | ~(0x4e ^ inverted | 0x4e & inverted);
							int i16 = ~i8;
							// The key, start offset, mix seed and delta for the first name all
							// depend on value, so a different value decodes different text from
							// the same tables.
							byte key = (byte) ((i13 & i14) + (i14 | i13) - ~((i15 & i16 | i15 ^ i16) * 262) - 1);
							int resolveOpacity = Drawable.resolveOpacity(0, 0);
							int i17 = resolveOpacity * 784 - 1294392256;
							int i18 = (i17 ^ 0x95ecf9ef) + ((i17 & 0x95ecf9ef) << 1);
							int i19 = ~resolveOpacity;
							int i20 = i19 ^ inverted | i19 & inverted;
							int i21 = ~(i20 ^ 0x48c61b20 | i20 & 0x48c61b20) * -783;
							int i22 = ~(inverted ^ 0x48c61b20 | 0x48c61b20 & inverted);
							int i23 = ((i18 | i21) << 1) - (i21 ^ i18) + (i19 & i22 | i19 ^ i22) * 783;
							int packedPositionType = ExpandableListView.getPackedPositionType(0L);
							int i24 = (packedPositionType ^ 0xffffffdc) + ((packedPositionType & ~0x23) << 1);
							int resolveSize = View.resolveSize(0, 0);
							int i25 = resolveSize * -721;
							int i26 = (i25 & 0xbc02eb36) + (i25 | 0xbc02eb36);
							int i27 = ~resolveSize;
							int i28 = ~(i27 ^ 0xe546a955 | 0xe546a955 & i27);
							int i29 = inverted ^ i28 | i28 & inverted;
							int i30 = ~(resolveSize | 0x1ab956aa);
							int i31 = -(-((i30 & i29 | i29 ^ i30) * 1444));
							int i32 = (i26 & i31) + (i31 | i26);
							int i33 = ~(resolveSize ^ 0x1ab956aa | resolveSize & 0x1ab956aa)
									| ~(resolveSize ^ value | resolveSize & value);
							int i34 = ~(value ^ 0x1ab956aa | value & 0x1ab956aa);
							int i35 = -(-((i33 & i34 | i33 ^ i34) * -1444));
							int i36 = (i32 & i35) + (i35 | i32);
							int i37 = ~(i27 | 0x1ab956aa);
							int i38 = ~(0xe546a955 & resolveSize | 0xe546a955 ^ resolveSize);
							int i39 = -(-((i37 & i38 | i37 ^ i38) * 722));
							int offsetBefore = TextUtils.getOffsetBefore("", 0);
							int i40 = offsetBefore * 628;
							int i41 = (i40 & 0xabb8) + (i40 | 0xabb8);
							int i42 = value ^ 0x46 | value & 0x46;
							int i43 = ~offsetBefore;
							int i44 = -(-((i42 & i43 | i42 ^ i43) * -627));
							int i45 = ((i41 | i44) << 1) - (i44 ^ i41)
									+ (~(~0x46 & value | 0xffffffb9 ^ value) | offsetBefore) * -627;
							int i46 = ~(inverted ^ 0x46 | inverted & 0x46);
							int i47 = ~(offsetBefore & value | offsetBefore ^ value);
							int i48 = -(-((i47 & i46 | i46 ^ i47) * 627));
							Object[] decoded = new Object[1];
							decodeChunk(key, i23, i24, ((i36 | i39) << 1) - (i39 ^ i36), (short) ((i45 & i48) + (i48 | i45)), decoded);
							names[0] = (String) decoded[0];
							long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
							// nameKey is 127 - ~-s, and ~-s equals s - 1, so the key is 128 - s,
							// where s is the sign of the thread time compared with -1. A
							// non-negative time gives s = 1 and a key of 127.
							byte nameKey = (byte) (127
									- ~-(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
							int i49 = -TextUtils.indexOf("", '0', 0, 0);
							int i50 = inverted ^ i49 | inverted & i49;
							int i51 = i49 * -405 - 1292551042 + (~(0xb739e4cd & value | 0xb739e4cd ^ value)
									| ~(i50 & 0x48c61b32 | i50 ^ 0x48c61b32)) * -406;
							int i52 = ~value;
							int i53 = i52 & 0xb739e4cd | 0xb739e4cd ^ i52;
							int i54 = -(-(~(i53 & i49 | i53 ^ i49) * -406));
							int i55 = ((i51 | i54) << 1) - (i51 ^ i54);
							int i56 = ~(~i49 | value);
							int i57 = ~(inverted ^ 0x48c61b32 | inverted & 0x48c61b32);
							int i58 = -(-((i56 & i57 | i56 ^ i57) * 406));
							int i59 = ((i55 | i58) << 1) - (i58 ^ i55);
							long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
							int i60 = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
							int i61 = ((i60 | 0xffffffdb) << 1) - (i60 ^ 0xffffffdb);
							int i62 = -(ViewConfiguration.getTapTimeout() >> 16);
							int i63 = i62 * 567;
							int i64 = (i63 & 0x4f39be8) + (i63 | 0x4f39be8);
							int i65 = ~i62;
							int i66 = ~(i65 ^ 0x1ab956b8 | 0x1ab956b8 & i65);
							int i67 = ~(i65 ^ value | i65 & value);
							int i68 = -(-((i67 & i66 | i66 ^ i67) * -566));
							int i69 = ((i64 | i68) << 1) - (i68 ^ i64);
							int i70 = ~(0xe546a947 & i62 | 0xe546a947 ^ i62) * 566;
							int i71 = (i69 & i70) + (i70 | i69);
							int i72 = 0xe546a947 & i65 | i65 ^ 0xe546a947;
							int i73 = -(-(~(i72 & value | i72 ^ value) * 566));
							int packedPositionChild = ExpandableListView.getPackedPositionChild(0L);
							Object[] secondName = new Object[1];
							decodeChunk(nameKey, i59, i61, ((i71 | i73) << 1) - (i73 ^ i71),
									(short) ((packedPositionChild ^ 0xffffffd3) + ((packedPositionChild & ~0x2c) << 1)),
									secondName);
							names[1] = (String) secondName[0];
							nameIndex = 0;
						} catch (Exception thrown) {
							failure = thrown;
							break fallback;
						}
						// Each pass decodes a class name, loads it with Class.forName and invokes
						// the no-argument method named names[nameIndex], then casts the result to
						// Boolean. true builds the value ^ 1 result, and false moves on to the
						// next name. After both names, the loop builds a result whose status
						// equals value.
						while (true) {
							nextName: {
								try {
									if (nameIndex < 2) {
										String name = names[nameIndex];
										int i4 = -KeyEvent.getDeadChar(0, 0);
										int i5 = i4 * 370;
										int i6 = ((i5 | 0x9d8a) << 1) - (i5 ^ 0x9d8a);
										int i7 = i4 | 0x6d;
										int i8 = -(-((i7 & inverted | i7 ^ inverted) * -369));
										int i9 = ~i4;
										int i10 = i9 & inverted | i9 ^ inverted;
										int i11 = ~i10;
										int i12 = ~(0xffffff92 | i4);
										int i13 = ~(i4 & value | i4 ^ value);
										int i14 = i13 & i12 | i12 ^ i13;
										int i15 = ~(i10 & 0x6d | i10 ^ 0x6d);
										byte key = (byte) ((i6 & i8) + (i8 | i6) + (i11 & 0x6d | i11 ^ 0x6d) * -369
												- ~-(-((i14 & i15 | i14 ^ i15) * 369)) - 1);
										int i16 = -Color.green(0);
										int i17 = i16 * 141 - 1340586035 + (value ^ 0x48c61b45 | value & 0x48c61b45) * 140;
										int i18 = ~i16;
										int i19 = ~(i18 & 0x48c61b45 | i18 ^ 0x48c61b45);
										int i20 = ~(inverted | 0x48c61b45);
										int i21 = (i19 & i20 | i19 ^ i20) * -280;
										int i22 = ((i17 | i21) << 1) - (i17 ^ i21);
										int i23 = ~(0xb739e4ba & i16 | 0xb739e4ba ^ i16);
										int i24 = ~(inverted ^ i16 | inverted & i16);
										int i25 = i23 & i24 | i23 ^ i24;
										int i26 = ~i16;
										int i27 = i26 & 0x48c61b45 | i26 ^ 0x48c61b45;
										int i28 = ~(i27 & value | i27 ^ value);
										int i29 = (i28 & i25 | i25 ^ i28) * 140;
										int i30 = -Gravity.getAbsoluteGravity(0, 0);
										int i31 = 448353953 - ~-(-(ViewConfiguration.getDoubleTapTimeout() >> 16));
										int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
										Object[] decoded = new Object[1];
										decodeChunk(key, ((i22 | i29) << 1) - (i29 ^ i22),
												(i30 ^ 0xffffffdc) + ((i30 & ~0x23) << 1), i31,
												(short) ((bitsPerPixel & 0x5c) + (bitsPerPixel | 0x5c)), decoded);
										Class clazz = Class.forName((String) decoded[0]);
										// invoke receives clazz as the target and no arguments.
										// The cast to Boolean unboxes the result, so a missing
										// class or method, a null return or a non-Boolean return
										// ends in an exception and the value ^ 2 result.
										if ((Boolean) clazz.getMethod(name).invoke(clazz, null)) {
											result = new Object[4];
											int[] first = (int[]) (result[0] = new int[1]);
											int[] second = (int[]) (result[1] = new int[1]);
											result[3] = new int[1];
											first[0] = value;
											// value ^ 1 differs from value in every case, so the
											// check after this block returns this result; its code
											// call uses 16 as the second argument.
											second[0] = value ^ 1;
											result[2] = null;
											int i32 = 45263012 + (~(0xf5ef7fae | value) | ~(0xef8ecd7 | inverted)) * -318
													+ (~(0xe90ecd3 | value) | 0x680004) * -318
													+ (~(0xf16f132c | value) | 0xf5877faa) * 318;
											int intValue;
											try {
												Object[] args = new Object[3];
												args[2] = i32;
												args[1] = 16;
												args[0] = context;
												Object method = ReflectionCache.cache.get(783992738);
												if (method == null) {
													int i33 = 1937 - (android.os.Process.myTid() >> 22);
													char typeChar = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
													float complexToFloat = TypedValue.complexToFloat(0);
													Class type = (Class) ReflectionCache.loadClass(i33, typeChar,
															(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
															+ 20);
													byte start = (byte) 0;
													byte length = (byte) start;
													Object[] methodName = new Object[1];
													decodeName(start, length, (byte) length, methodName);
													method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
													ReflectionCache.cache.put(783992738, method);
												}
												intValue = (Integer) ((Method) method).invoke(null, args);
											} catch (Throwable thrown) {
												// A cause that is an Exception is caught by the
												// catch around the loop and leads to the value ^ 2
												// result. An Error escapes to the outermost catch
												// and is rethrown through sneakyThrow.
												Throwable cause = thrown.getCause();
												if (cause != null) {
													throw cause;
												}
												throw thrown;
											}
											((int[]) result[3])[0] = intValue;
											break resolved;
										}
										break nextName;
									}
									// Reached only when neither name returned true. The status
									// equals value, so this result does not return at the check
									// below, and the later stages run.
									result = new Object[4];
									int[] first = (int[]) (result[0] = new int[1]);
									int[] second = (int[]) (result[1] = new int[1]);
									result[3] = new int[1];
									first[0] = value;
									second[0] = value;
									result[2] = null;
									int i4 = (~(0xecd14462 | inverted) | 0x12240a14 | ~(0x5dab18b | inverted)) * -397 - 1569101298
											+ (0x16f40a16 | value) * 397;
									int intValue;
									try {
										Object[] args = new Object[3];
										args[2] = i4;
										args[1] = 0;
										args[0] = context;
										Object method = ReflectionCache.cache.get(783992738);
										if (method == null) {
											float maxVolume = AudioTrack.getMaxVolume();
											float minVolume = AudioTrack.getMinVolume();
											Class clazz = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)
													+ 1936, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
													(KeyEvent.getMaxKeyCode() >> 16) + 20);
											byte start = (byte) 0;
											byte length = (byte) start;
											Object[] methodName = new Object[1];
											decodeName(start, length, (byte) length, methodName);
											method = clazz.getMethod((String) methodName[0], int.class, int.class, int.class);
											ReflectionCache.cache.put(783992738, method);
										}
										intValue = (Integer) ((Method) method).invoke(null, args);
									} catch (Throwable thrown) {
										Throwable cause = thrown.getCause();
										if (cause != null) {
											throw cause;
										}
										throw thrown;
									}
									((int[]) result[3])[0] = intValue;
								} catch (Exception thrown) {
									failure = thrown;
									break;
								}
								int counter = stateCounterH;
								int i4 = (counter & 0xb) + (counter | 0xb);
								stateCounterJ = i4 % 128;
								int i5 = i4 % 2;
								break resolved;
							}
							// Moves on to the second name; the counter arithmetic beside it does
							// not affect the result.
							nameIndex++;
							int counter = stateCounterJ;
							int i4 = ((counter | 0x29) << 1) - (counter ^ 0x29);
							stateCounterH = i4 % 128;
							int i5 = i4 % 2;
						}
					}
					// Failure result: ~(value & 2) & (value | 2) equals value ^ 2. For example,
					// value 5 gives ~0 & 7 = 7.
					result = new Object[4];
					int[] first = (int[]) (result[0] = new int[1]);
					int[] second = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					first[0] = value;
					second[0] = ~(value & 2) & (value | 2);
					result[2] = null;
					int i2 = ~(0xf3b7c4b7 | value);
					int i3 = -924216516 + (0xdaae578e | i2) * -220 + (i2 | 0x8081308) * 220 + 1459797268;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = i3;
						args[1] = 16;
						args[0] = context;
						Object method = ReflectionCache.cache.get(783992738);
						if (method == null) {
							Class clazz = (Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 1937,
									(char) (ViewConfiguration.getWindowTouchSlop() >> 8),
									20 - ExpandableListView.getPackedPositionGroup(0L));
							byte start = (byte) 0;
							byte length = (byte) start;
							Object[] methodName = new Object[1];
							decodeName(start, length, (byte) length, methodName);
							method = clazz.getMethod((String) methodName[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						e = thrown;
						break failed;
					}
					((int[]) result[3])[0] = intValue;
				}
				// Only a status that differs from value ends the run here. A result whose status
				// equals value is dropped, and the next stage builds its own.
				if (value != ((int[]) result[1])[0]) {
					int i2 = stateCounterJ + 85;
					stateCounterH = i2 % 128;
					if (i2 % 2 != 0) {
						int i3 = 33 / 0;
					}
					return result;
				}
				long longValue;
				try {
					Object method = ReflectionCache.cache.get(-36043220);
					if (method == null) {
						Class clazz = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 1919,
								(char) (56399 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
								ExpandableListView.getPackedPositionGroup(0L) + 19);
						// start is keyOffsetB & 1, which is 1 while keyOffsetB holds 55, and
						// length is start - 1 = 0. decodeName therefore returns a single byte
						// without reading keyChunksA.
						byte start = (byte) (keyOffsetB & 1);
						byte length = (byte) (start - 1);
						Object[] methodName = new Object[1];
						decodeName(start, length, (byte) length, methodName);
						method = clazz.getMethod((String) methodName[0], null);
						ReflectionCache.cache.put(-36043220, method);
					}
					// The cached no-argument method under key -36043220 returns a long, which is
					// mixed with value below.
					longValue = (Long) ((Method) method).invoke(null, null);
				} catch (Throwable thrown) {
					e = thrown;
					break failed;
				}
				long base = 1300822102;
				long mask = -1;
				long baseInverted = base ^ mask;
				long wideValue = value;
				long wideInverted = wideValue ^ mask;
				long factor = 904;
				long longInverted = longValue ^ mask;
				long combined = wideInverted | base;
				// mixed combines base, value and the returned long with fixed weights. All of this
				// arithmetic is on longs, so any overflow wraps modulo 2^64.
				long mixed = 905 * base + -903 * longValue + -1808 * ((baseInverted | wideValue) ^ mask | (wideInverted | longValue) ^ mask)
						+ ((baseInverted | longInverted | wideValue) ^ mask | (combined | longValue) ^ mask) * factor
						+ factor * ((baseInverted | longValue) ^ mask | (longInverted | wideValue) ^ mask | combined ^ mask) + -1979435104;
				int i2 = ~(0xd70ae5e4 | value);
				int complement = ~value;
				// & binds more loosely than +, so the high word of mixed is ANDed with the whole
				// sum that follows; i6 masks the low word in the same way.
				int i4 = (int) (mixed >> 32) & 1217923642 + (0x400010 | i2) * -280 + (i2 | ~(0xd34ac470 | value)) * 140
						+ (~(0xd74ae5f4 | value) | ~(0xffbfffef | complement) | ~(0xfbffde7b | complement)) * 140;
				int i5 = ~(0x847a60cb | complement);
				int i6 = (int) mixed & 1621687539 + (~(0x25db498a | complement) | 0x80202041) * -1188
						+ (0x80202041 | ~(0xda24b675 | value) | i5) * 594 + (~(0xda24b675 | complement) | 0x21810900 | i5) * 594;
				Object[] checkResult;
				// (i4 & i6 | i4 ^ i6) equals i4 | i6, so this branch runs only when the OR of the
				// two masked words is exactly 1. It then reports value & ~0xa | ~value & 0xa,
				// which flips bits 1 and 3; value 0 gives 10.
				if ((i4 & i6 | i4 ^ i6) == 1) {
					checkResult = new Object[4];
					int[] first = (int[]) (checkResult[0] = new int[1]);
					int[] second = (int[]) (checkResult[1] = new int[1]);
					checkResult[3] = new int[1];
					first[0] = value;
					second[0] = value & ~0xa | complement & 0xa;
					checkResult[2] = null;
					int i7 = ~(0x1f1e320a | value);
					int i8 = -1987846712 + (~(0xe6f5cdf5 | complement) | ~(0xf9eb3b1e | value)) * 520
							+ (~(0x614c4e1 | complement) | i7) * -1040 + (~(0xe0e1cdf5 | complement) | 0xe0e10914 | i7) * 520;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = i8;
						args[1] = 16;
						args[0] = context;
						Object method = ReflectionCache.cache.get(783992738);
						if (method == null) {
							long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
							Class clazz = (Class) ReflectionCache.loadClass(1936
									- (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
									(char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
									20 - View.resolveSizeAndState(0, 0, 0));
							byte start = (byte) 0;
							byte length = (byte) start;
							Object[] methodName = new Object[1];
							decodeName(start, length, (byte) length, methodName);
							method = clazz.getMethod((String) methodName[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						e = thrown;
						break failed;
					}
					((int[]) checkResult[3])[0] = intValue;
				} else {
					// Otherwise the status equals value, this result is dropped at the check
					// below, and the file checks follow.
					checkResult = new Object[4];
					int[] first = (int[]) (checkResult[0] = new int[1]);
					int[] second = (int[]) (checkResult[1] = new int[1]);
					checkResult[3] = new int[1];
					first[0] = value;
					second[0] = value;
					checkResult[2] = null;
					int i7 = -1140308176 + ~(0x17073f9f | complement) * 52
							+ (~(0x6072f8f | complement) | (~(0xecfdc266 | complement) | 0x11001010)) * -52
							+ (~(0xf9f8d070 | complement) | 0x4050206) * 52;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = i7;
						args[1] = 0;
						args[0] = context;
						Object method = ReflectionCache.cache.get(783992738);
						if (method == null) {
							int i8 = View.getDefaultSize(0, 0) + 1937;
							double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
							Class clazz = (Class) ReflectionCache.loadClass(i8,
									(char) (convertQuartSecToDecDegrees > 0.0 ? 1
									: convertQuartSecToDecDegrees == 0.0 ? 0 : -1), TextUtils.indexOf("", "", 0) + 20);
							byte start = (byte) 0;
							byte length = (byte) start;
							Object[] methodName = new Object[1];
							decodeName(start, length, (byte) length, methodName);
							method = clazz.getMethod((String) methodName[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						e = thrown;
						break failed;
					}
					((int[]) checkResult[3])[0] = intValue;
				}
				// As after the first stage, only a changed status returns here; an unchanged one
				// falls through to the file reads.
				if (value != ((int[]) checkResult[1])[0]) {
					int counter = stateCounterH;
					int i7 = (counter ^ 0x29) + ((counter & 0x29) << 1);
					stateCounterJ = i7 % 128;
					if (i7 % 2 == 0) {
						int i8 = 44 / 0;
					}
					return checkResult;
				}
				// line keeps the first line of the first file only when that file is readable,
				// reads without error, closes cleanly, and its first line differs from the decoded
				// expected text. Every other outcome sets line to null before the later checks.
				String line;
				lineRead: {
					int i7;
					noLine: {
						unreadable: {
							matched: {
								readFailed: {
									Reader fileReader;
									BufferedReader bufferedReader;
									Exception failure;
									try {
										byte key = (byte) (-98 - ~-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
										int i8 = 1220942676 - ~-TextUtils.getOffsetAfter("", 0);
										int i9 = -TextUtils.indexOf("", '0', 0, 0);
										int i10 = ~i9;
										int i11 = ~value;
										int i12 = ~(i10 ^ i11 | i10 & i11);
										int i13 = ~(i10 & ~0x24 | i10 ^ 0xffffffdb);
										int i14 = i13 & i12 | i12 ^ i13;
										int i15 = ~(0x24 ^ i9 | 0x24 & i9 | value);
										int i16 = i9 * 714 + 26344 - ~-(-((i14 & i15 | i14 ^ i15) * -713)) - 1;
										int i17 = -(-(~(i9 | 0x24 | value) * 1426));
										int i18 = (i16 & i17) + (i17 | i16);
										int i19 = -(-(~(0x24 | complement) * 713));
										int i20 = -AndroidCharacter.getMirror('0');
										int i21 = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
										Object[] decoded = new Object[1];
										decodeChunk(key, i8, ((i18 | i19) << 1) - (i19 ^ i18),
												(i20 & 0x1ab956a0) + (i20 | 0x1ab956a0),
												(short) ((i21 & 0x1b) + (i21 | 0x1b)), decoded);
										// The path is decoded from the tables with a key and seeds
										// partly derived from value. An unreadable file skips
										// straight to line = null without opening anything.
										String path = (String) decoded[0];
										File file = new File(path);
										if (!file.canRead()) {
											break unreadable;
										}
										fileReader = new FileReader(file);
										bufferedReader = new BufferedReader(fileReader);
										boolean equals;
										try {
											// readLine returns null for an empty file, and calling
											// equals on null then throws. The catch closes both
											// readers and rethrows, and the outer catch turns that
											// into line = null.
											line = bufferedReader.readLine();
											byte expectedKey = (byte) ((android.os.Process.myTid() >> 22) + 99);
											int i22 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
											int i23 = i22 * -574 - 741450310;
											int i24 = ~i22;
											int i25 = (~(i24 | complement) | ~(0xb739e482 ^ value | 0xb739e482 & value)) * 1150;
											int i26 = (i23 ^ i25) + ((i23 & i25) << 1);
											int i27 = ~(0xb739e482 & value | 0xb739e482 ^ value);
											int i28 = ~(i11 ^ 0x48c61b7d | 0x48c61b7d & i11);
											int i29 = -(-((i27 & i28 | i27 ^ i28) * -575));
											int i30 = ~(i24 ^ value | i24 & value);
											int i31 = ~(i22 & complement | complement ^ i22);
											int i32 = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
											int i33 = -KeyEvent.normalizeMetaState(0);
											long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
											int i34 = -(-(packedPositionForGroup < 0L ? -1
													: packedPositionForGroup == 0L ? 0 : 1));
											Object[] expected = new Object[1];
											decodeChunk(expectedKey, (i26 & i29) + (i29 | i26) - ~((i31 & i30 | i30 ^ i31) * 575) - 1,
													((i32 | 0xffffffdc) << 1) - (i32 ^ 0xffffffdc),
													((i33 | 0x1ab956af) << 1) - (i33 ^ 0x1ab956af),
													(short) (((i34 | 0x60) << 1) - (i34 ^ 0x60)), expected);
											equals = line.equals((String) expected[0]);
										} catch (Throwable thrown) {
											// Both readers are closed before rethrowing. Closing
											// the BufferedReader after its FileReader is already
											// closed has no effect under the Closeable contract.
											fileReader.close();
											bufferedReader.close();
											throw thrown;
										}
										// A match closes the readers and leaves through matched,
										// which also ends with line = null.
										if (equals) {
											fileReader.close();
											bufferedReader.close();
											break matched;
										}
									} catch (Exception thrown) {
										failure = thrown;
										break readFailed;
									}
									// On a mismatch, the readers are closed and the run leaves
									// lineRead with line still set; an exception while closing
									// sets line to null instead.
									int i8 = stateCounterJ + 75;
									stateCounterH = i8 % 128;
									int i9 = i8 % 2;
									try {
										fileReader.close();
										bufferedReader.close();
										break lineRead;
									} catch (Exception thrown) {
										failure = thrown;
									}
								}
							}
							i7 = stateCounterJ + 5;
							stateCounterH = i7 % 128;
							break noLine;
						}
						i7 = stateCounterH + 3;
						stateCounterJ = i7 % 128;
					}
					int i8 = i7 % 2;
					line = null;
				}
				// The second file decides whether the third is consulted. An unreadable file, an
				// exception, or a first line that differs from its decoded expected text each lead
				// straight to the default result; only a match goes on.
				defaultResult: {
					secondUnreadable: {
						try {
							byte key = (byte) (28 - ~TextUtils.getTrimmedLength(""));
							int i7 = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
							int i8 = ~i7;
							int i9 = i8 & 0xb739e47f | i8 ^ 0xb739e47f;
							int i10 = ~value;
							int i11 = i7 * 491 - 40535936 - ~-(-((i9 & i10 | i9 ^ i10) * -490)) - 1;
							int i12 = (~(0xb739e47f | i7) | ~(0xb739e47f & value | 0xb739e47f ^ value)) * 490;
							int i13 = (i11 & i12) + (i11 | i12);
							int i14 = ~i7 * 490;
							int i15 = (i13 ^ i14) + ((i14 & i13) << 1);
							int i16 = -37 - ~TextUtils.indexOf("", "");
							int i17 = ViewConfiguration.getScrollDefaultDelay() >> 16;
							int i18 = i17 * 934;
							int i19 = ~i17;
							int i20 = ~(i19 & i10 | i19 ^ i10);
							int i21 = (i18 & 0xb5415040) + (i18 | 0xb5415040)
									+ (0xe546a98f ^ i20 | i20 & 0xe546a98f) * -933;
							int i22 = ~(0xe546a98f ^ i10 | 0xe546a98f & i10);
							int i23 = ~(0xe546a98f ^ i17 | 0xe546a98f & i17);
							int i24 = -(-((i22 ^ i23 | i23 & i22) * 933));
							int i25 = (i21 ^ i24) + ((i24 & i21) << 1);
							int i26 = ~(i17 & 0x1ab95670 | i17 ^ 0x1ab95670) * 933;
							int i27 = (i25 ^ i26) + ((i26 & i25) << 1);
							int i28 = -(ViewConfiguration.getJumpTapTimeout() >> 16);
							int i29 = i28 * 70 + 4216;
							int i30 = ~i28;
							int i31 = i30 | 0x3d;
							int i32 = ~(i31 ^ value | i31 & value);
							int i33 = i28 ^ 0xffffffc2 | i28 & ~0x3d;
							int i34 = ~(i33 ^ value | i33 & value);
							int i35 = -(-((i32 ^ i34 | i34 & i32) * 69));
							int i36 = ((i29 | i35) << 1) - (i35 ^ i29);
							int i37 = ~(i30 ^ 0xffffffc2 | i30 & ~0x3d);
							int i38 = ~i28;
							int i39 = ~(i38 & value | i38 ^ value);
							int i40 = i37 & i39 | i37 ^ i39;
							int i41 = ~(value ^ 0xffffffc2 | value & ~0x3d);
							int i42 = -(-((i40 & i41 | i40 ^ i41) * -69));
							Object[] decoded = new Object[1];
							decodeChunk(key, i15, i16, i27,
									(short) ((i36 ^ i42) + ((i42 & i36) << 1) - ~(~(0x3d & i28 | 0x3d ^ i28) * 69) - 1),
									decoded);
							String path = (String) decoded[0];
							File file = new File(path);
							if (!file.canRead()) {
								break secondUnreadable;
							}
							// The finally block closes both readers whether or not the comparison
							// throws.
							Reader fileReader = new FileReader(file);
							BufferedReader bufferedReader = new BufferedReader(fileReader);
							boolean equals;
							try {
								String firstLine = bufferedReader.readLine();
								float minVolume = AudioTrack.getMinVolume();
								int i43 = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
								byte expectedKey = (byte) ((i43 & ~0x4b) + (i43 | 0xffffffb4));
								int combineMeasuredStates = View.combineMeasuredStates(0, 0);
								int i44 = ~combineMeasuredStates;
								int i45 = ~(i44 ^ 0x48c61b9f | i44 & 0x48c61b9f);
								int i46 = ~(0x48c61b9f & complement | complement ^ 0x48c61b9f);
								int i47 = combineMeasuredStates * 55 - 1791855477 + (i46 & i45 | i45 ^ i46) * -108;
								int i48 = ~(i44 & value | i44 ^ value);
								int i49 = ~(0xb739e460 | combineMeasuredStates);
								int i50 = i48 & i49 | i48 ^ i49;
								int i51 = ~(complement ^ combineMeasuredStates | complement & combineMeasuredStates);
								int i52 = -(-((i50 & i51 | i50 ^ i51) * 54));
								int i53 = ((i47 | i52) << 1) - (i47 ^ i52);
								int i54 = ~(0xb739e460 ^ combineMeasuredStates | combineMeasuredStates & 0xb739e460);
								int i55 = (i54 & value | value ^ i54) * 54;
								int i56 = (i53 ^ i55) + ((i55 & i53) << 1);
								int i57 = -(byte) KeyEvent.getModifierMetaStateMask();
								int i58 = ~i57;
								int i59 = ~(i58 & 0x24 | i58 ^ 0x24);
								int i60 = i10 | i57;
								int i61 = ~(i60 & ~0x24 | i60 ^ 0xffffffdb);
								int i62 = i57 * 829 - 30673 + (i59 & i61 | i59 ^ i61) * -828;
								int i63 = i57 ^ 0xffffffdb | i57 & ~0x24;
								int i64 = (i63 & i10 | i63 ^ i10) * -828;
								int i65 = ((i62 | i64) << 1) - (i62 ^ i64);
								int i66 = ~(i57 | 0xffffffdb) * 828;
								int i67 = (i65 ^ i66) + ((i66 & i65) << 1);
								int i68 = -(-(byte) KeyEvent.getModifierMetaStateMask());
								int i69 = ((i68 | 0x1ab95673) << 1) - (i68 ^ 0x1ab95673);
								int i70 = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
								int i71 = i70 * -405 - 35816;
								int i72 = ~(0x57 & value | 0x57 ^ value);
								int i73 = complement ^ i70 | complement & i70;
								int i74 = ~(i73 & ~0x57 | i73 ^ 0xffffffa8);
								int i75 = -(-((i72 & i74 | i72 ^ i74) * -406));
								int i76 = ((i71 | i75) << 1) - (i71 ^ i75);
								int i77 = 0x57 & complement | 0x57 ^ complement;
								int i78 = ~(i77 & i70 | i77 ^ i70) * -406;
								int i79 = ((i76 | i78) << 1) - (i78 ^ i76);
								int i80 = ~i70;
								int i81 = ~(i80 & value | i80 ^ value);
								int i82 = ~(complement ^ 0xffffffa8 | complement & ~0x57);
								int i83 = (i81 & i82 | i81 ^ i82) * 406;
								Object[] expected = new Object[1];
								decodeChunk(expectedKey, i56, i67, i69, (short) ((i79 & i83) + (i83 | i79)), expected);
								// As with the first file, an empty file makes readLine return null
								// and the equals call throw; the catch below then picks the
								// default result.
								equals = firstLine.equals((String) expected[0]);
							} finally {
								fileReader.close();
								bufferedReader.close();
							}
							if (!equals) {
								break defaultResult;
							}
						} catch (Exception thrown) {
							break defaultResult;
						}
						// In the third check, a readable file sets equals from a comparison of its
						// first line with another decoded text, and an exception sets equals to
						// false.
						boolean equals;
						thirdChecked: {
							thirdFailed: {
								try {
									int threadPriority = android.os.Process.getThreadPriority(0);
									int i7 = -(-(threadPriority * -932));
									int i8 = ~threadPriority;
									int i9 = ~(~0x14 & complement | 0xffffffeb ^ complement);
									int i10 = ~threadPriority;
									int i11 = ~(i10 & complement | i10 ^ complement);
									int i12 = ~(i8 & 0x14 | i8 ^ 0x14);
									int i13 = -(-((0x48f8 ^ i7) + ((i7 & 0x48f8) << 1)
											- ~-(-((i9 & i8 | i8 ^ i9) * -933)) - 1 + (i12 & i11 | i11 ^ i12) * 933
											+ ~(threadPriority ^ 0x14 | threadPriority & 0x14) * 933 >> 6));
									byte key = (byte) (((i13 | 0x1b) << 1) - (i13 ^ 0x1b));
									int i14 = Color.rgb(0, 0, 0) + 1237719968;
									long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
									int i15 = -36 - ~-(currentThreadTimeMillis < -1L ? -1
											: currentThreadTimeMillis == -1L ? 0 : 1);
									int i16 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
									int i17 = ~i16;
									int i18 = i17 & 0xe546a98f | i17 ^ 0xe546a98f;
									int i19 = ~(i18 & complement | i18 ^ complement);
									int i20 = ~(i16 | 0x1ab95670 | value);
									int i21 = ~i16;
									int i22 = ~(i21 | 0x1ab95670);
									int i23 = ~(i21 & value | i21 ^ value);
									int i24 = i16 * 273 - 1244823696 - ~-(-((i19 & i20 | i19 ^ i20) * -272)) - 1
											+ (i23 & i22 | i22 ^ i23) * -272;
									int i25 = ~(i16 & value | i16 ^ value);
									int i26 = (i25 & 0x1ab95670 | i25 ^ 0x1ab95670) * 272;
									int i27 = -(-Gravity.getAbsoluteGravity(0, 0));
									Object[] decoded = new Object[1];
									decodeChunk(key, i14, i15, ((i24 | i26) << 1) - (i26 ^ i24),
											(short) (((i27 | 0xffffffd1) << 1) - (i27 ^ 0xffffffd1)), decoded);
									String path = (String) decoded[0];
									File file = new File(path);
									if (file.canRead()) {
										Reader fileReader = new FileReader(file);
										BufferedReader bufferedReader = new BufferedReader(fileReader);
										try {
											String firstLine = bufferedReader.readLine();
											long elapsedRealtime = SystemClock.elapsedRealtime();
											byte expectedKey = (byte) (-78
													- ~-(-(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)));
											int i28 = 1220942751 - TextUtils.getCapsMode("", 0, 0);
											long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
											int i29 = -35 - (elapsedRealtimeNanos < 0L ? -1
													: elapsedRealtimeNanos == 0L ? 0 : 1);
											int i30 = ViewConfiguration.getPressedStateDuration() >> 16;
											int i31 = i30 * -112;
											int i32 = ~value;
											int i33 = ~(0xe546a98d | i32);
											int i34 = (i31 ^ 0x4eea2e20) + ((i31 & 0x4eea2e20) << 1)
													- ~-(-((i33 & i30 | i30 ^ i33) * 226)) - 1;
											int i35 = ~(~i30 | 0x1ab95672);
											int i36 = ~i30;
											int i37 = ~(i36 ^ value | i36 & value);
											int i38 = i35 ^ i37 | i35 & i37;
											int i39 = i32 | 0xe546a98d;
											int i40 = ~(i39 ^ i30 | i30 & i39);
											int i41 = (i40 & i38 | i38 ^ i40) * -113;
											int i42 = (i34 & i41) + (i41 | i34);
											int i43 = ~(0xe546a98d ^ value | 0xe546a98d & value) * 113;
											short delta = (short) (-89 - ~-(ViewConfiguration.getDoubleTapTimeout() >> 16));
											Object[] expected = new Object[1];
											decodeChunk(expectedKey, i28, i29, (i42 & i43) + (i43 | i42), delta, expected);
											equals = firstLine.equals((String) expected[0]);
										} finally {
											fileReader.close();
											bufferedReader.close();
										}
										break thirdChecked;
									}
								} catch (Exception thrown) {
									break thirdFailed;
								}
								int i7 = stateCounterJ + 117;
								stateCounterH = i7 % 128;
								if (i7 % 2 != 0) {
									equals = true;
									break thirdChecked;
								}
							}
							equals = false;
						}
						// The found result needs both conditions: the third file matched, and line
						// is non-null, which means the first file was read and its first line
						// differed from the expected text.
						if (!equals || line == null) {
							break defaultResult;
						}
						int counter = stateCounterH;
						int i7 = ((counter | 0x65) << 1) - (counter ^ 0x65);
						stateCounterJ = i7 % 128;
						int i8 = i7 % 2;
						Object[] found = new Object[4];
						int[] first = (int[]) (found[0] = new int[1]);
						int[] second = (int[]) (found[1] = new int[1]);
						found[3] = new int[1];
						first[0] = value;
						// value ^ 0x14 flips bits 2 and 4, so value 0 gives 20. Slot 2 carries the
						// first file's line; no other result fills that slot.
						second[0] = value ^ 0x14;
						found[2] = line;
						int i9 = -2030925951 + (~(0xdc8e467a | complement) | 0xf597b3a3) * -235
								+ (~(0xdc8e467a | value) | 0xf597b3a3) * -470 + (~(0xfd9ff7fb | value) | 0xd4860222) * 235;
						int intValue;
						try {
							Object[] args = new Object[3];
							args[2] = i9;
							args[1] = 16;
							args[0] = context;
							Object method = ReflectionCache.cache.get(783992738);
							if (method == null) {
								int i10 = TextUtils.indexOf("", '0') + 1938;
								long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
								Class clazz = (Class) ReflectionCache.loadClass(i10,
										(char) (1
										- (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
										20 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
								byte start = (byte) 0;
								byte length = (byte) start;
								Object[] methodName = new Object[1];
								decodeName(start, length, (byte) length, methodName);
								method = clazz.getMethod((String) methodName[0], int.class, int.class, int.class);
								ReflectionCache.cache.put(783992738, method);
							}
							intValue = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							e = thrown;
							break failed;
						}
						((int[]) found[3])[0] = intValue;
						return found;
					}
					int counter = stateCounterJ;
					int i7 = ((counter | 0x39) << 1) - (counter ^ 0x39);
					stateCounterH = i7 % 128;
					int i8 = i7 % 2;
				}
				// Default result when no stage fired: the status equals value, the detail slot is
				// null, and the code call gets 0 as its second argument.
				Object[] fallbackResult = new Object[4];
				int[] first = (int[]) (fallbackResult[0] = new int[1]);
				int[] second = (int[]) (fallbackResult[1] = new int[1]);
				fallbackResult[3] = new int[1];
				first[0] = value;
				second[0] = value;
				fallbackResult[2] = null;
				int i7 = -1780027800 + (0x3b2f7ffd | complement) * 184 + (~(0x332c779d | complement) | 0x290f7de9) * 184;
				int intValue;
				try {
					Object[] args = new Object[3];
					args[2] = i7;
					args[1] = 0;
					args[0] = context;
					Object method = ReflectionCache.cache.get(783992738);
					if (method == null) {
						long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
						long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
						Class clazz = (Class) ReflectionCache.loadClass(1936
								- (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
								(char) (1
								- (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
								20 - Color.alpha(0));
						byte start = (byte) 0;
						byte length = (byte) start;
						Object[] methodName = new Object[1];
						decodeName(start, length, (byte) length, methodName);
						method = clazz.getMethod((String) methodName[0], int.class, int.class, int.class);
						ReflectionCache.cache.put(783992738, method);
					}
					intValue = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					e = thrown;
					break failed;
				}
				((int[]) fallbackResult[3])[0] = intValue;
				return fallbackResult;
			}
			// Unwraps one cause level before rethrowing through sneakyThrow, so the caller sees
			// the callee's exception rather than the reflective wrapper.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Builds a reflection method name from keyChunksA and stores it in data[0].
	private static void decodeName(byte highFirst, short highSecond, byte lowerDelta,
								   Object[] data) {
		// The output length is 1 - 2 * highSecond, so 0 gives one byte and -1 gives three. The
		// first byte is highFirst + 99, and each later byte subtracts the next keyChunksA entry,
		// starting at index lowerDelta * 4 + 4.
		int value = highFirst + 99;
		int doubled = highSecond * 2;
		int position = lowerDelta * 4 + 4;
		byte[] keys = keyChunksA;
		byte[] chars = new byte[1 - doubled];
		int last = 0 - doubled;
		int index;
		// With a null table, the first byte comes from last and position instead of highFirst.
		// keyChunksA is set in the static block, so this path is not taken after static setup.
		if (keys == null) {
			value = -last + position;
			position++;
			index = 0;
		} else {
			index = 0;
		}

		while (true) {
			chars[index] = (byte) value;
			// The test comes after the write, so the byte at index last is included. With
			// highSecond = 0 the first byte is also the last, and no key is read.
			if (index == last) {
				// The result goes back through the caller's one-slot array. new String(bytes, 0)
				// maps each byte to a char in 0..255.
				data[0] = new String(chars, 0);
				return;
			}
			index++;
			byte key = keys[position];
			position++;
			value = -key + value;
		}
	}

}
