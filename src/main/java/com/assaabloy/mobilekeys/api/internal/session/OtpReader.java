/*
 * Reads one-time-password data for a mobile key from a secure element. Each public read method
 * builds session parameters that select the key's application by its OID with a disabled privacy
 * keyset on key number 0, opens a session through the bridge, runs one get-object command,
 * validates the result and casts the response data to the expected domain type. The session is
 * closed in a finally block whether the command succeeds or throws. Message text for validation
 * and for the missing-data exception is built at runtime by decryptChars, which caches its
 * reflective method handles in ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.internal.session;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge;
import com.assaabloy.mobilekeys.api.internal.util.CommandResultValidator;
import com.assaabloy.mobilekeys.api.internal.util.SessionCloser;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;
import com.cipher.grid.PairCursor;

import java.lang.reflect.Method;

public final class OtpReader {

    /**
     * Bridge that opens sessions; each read opens and closes its own session, so no session
     * outlives a call.
     */
    private final SecureElementBridge secureElement;
    /**
     * Its identifier's OID selects the application on the secure element, and its string form is
     * appended to the missing-data message.
     */
    private final MobileKey mobileKey;

    public OtpReader(SecureElementBridge secureElement, MobileKey mobileKey) {
        this.secureElement = secureElement;
        this.mobileKey = mobileKey;
    }

    /**
     * Returns the formatted OTP value; throws SecureElementException when a validated result
     * carries no response data, and lets exceptions from session setup, execution or
     * CommandResultValidator propagate after the session is closed.
     */
    public final String readOtpValue() throws SessionException {
		// Declared outside the try so the finally block can reach it; it is still null when
		// building parameters or opening the session throws, and SessionCloser then receives null.
		Session secureElementSession = null;
        String formatted;
        try {
			SessionParameters sessionParameters = new SessionParameters.Builder()
					.setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
					.setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0))
					.build();

			// The session is opened against the ADF chosen by the parameters, so the following
			// command runs inside that key's application.
			secureElementSession = secureElement.openSession(sessionParameters);

			CommandResult result = secureElementSession.execute(Commands.getSeosObject(SeosObjects.OTP_VALUE));

            // The length and offset for the validation message come from platform calls. The
            // message must be built first because validate takes it as an argument.
            int failureLength = 7 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            float minVolume = AudioTrack.getMinVolume();
            byte failureOffset = (byte) (38 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
            Object[] failureMessage = new Object[1];
            decryptChars(failureLength, failureOffset, "", failureMessage);
			// Validation runs before the response-data check, so a failed status is reported by
			// the validator rather than as missing data.
			CommandResultValidator.validate(result, ((String) failureMessage[0]).intern());

            // A result can pass validation and still have no data. The rebuilt text plus the key's
            // string form then names the key in the exception.
            if (!result.hasResponseData()) {
                // Color.red(0) is (0 >> 16) & 0xFF = 0, so the length is 45.
                // getPackedPositionType(0L) reports a group position, 0, so the offset is 125.
                int missingLength = Color.red(0) + 45;
                byte missingOffset = (byte) (125 - ExpandableListView.getPackedPositionType(0L));
                Object[] missingMessage = new Object[1];
                decryptChars(missingLength, missingOffset,
                        "",
                        missingMessage);
				String message = ((String) missingMessage[0]).intern() + mobileKey;
                throw new SecureElementException(message);
            }

            // The cast expects the OTP_VALUE object to decode as OtpValue; any other type throws
            // ClassCastException, and the session is still closed.
            OtpValue otpValue = (OtpValue) result.responseData();
            formatted = otpValue.formatted();
        } finally {
			// Runs on every exit path, including a thrown SecureElementException, so the secure
			// element session is always released.
			SessionCloser.close(secureElementSession);
        }
        int next = cursorAlt + 53;
        cursor = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return formatted;
    }

    /**
     * Follows the same session flow as readOtpValue, but requests the OTP counter object and
     * returns its counter as a long.
     */
    public final long readOtpCounter() throws SessionException {
		Session secureElementSession = null;
        long counter;
        try {
			SessionParameters sessionParameters = new SessionParameters.Builder()
					.setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
					.setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0))
					.build();

			secureElementSession = secureElement.openSession(sessionParameters);

			CommandResult result = secureElementSession.execute(Commands.getSeosObject(SeosObjects.OTP_COUNTER_VALUE));

            // PointF.length(0, 0) is the length of a zero vector, 0.0, so its sign term is 0 and
            // failureLength is 7.
            float pointLength = PointF.length(0.0F, 0.0F);
            int failureLength = 7 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            float minVolume = AudioTrack.getMinVolume();
            byte failureOffset = (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 38);
            Object[] failureMessage = new Object[1];
            decryptChars(failureLength, failureOffset, "", failureMessage);
			CommandResultValidator.validate(result, ((String) failureMessage[0]).intern());

            // Missing data after a successful validation is raised as SecureElementException, with
            // the key's string form appended.
            if (!result.hasResponseData()) {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int missingLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 44;
                // combineMeasuredStates ORs its two arguments, 0 | 0 = 0, so the offset is 125.
                byte missingOffset = (byte) (125 - View.combineMeasuredStates(0, 0));
                Object[] missingMessage = new Object[1];
                decryptChars(missingLength, missingOffset,
                        "",
                        missingMessage);
				String message = ((String) missingMessage[0]).intern() + mobileKey;
                throw new SecureElementException(message);
            }

            // The cast expects the OTP_COUNTER_VALUE object to decode as OtpCounter; a mismatch
            // throws ClassCastException, and the finally block still closes the session.
            OtpCounter otpCounter = (OtpCounter) result.responseData();
            counter = otpCounter.counter();
        } finally {
			SessionCloser.close(secureElementSession);
        }
        int next = cursor + 111;
        cursorAlt = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return counter;
    }
    private static int seedA = 28 - (28 | 28);

    private static int seedB = 1;
    private static int cursor = 0;
    private static int cursorAlt = 1;

    // Decodes an obfuscated string by pairwise substitution over the alphabet grid and stores it in out[0].
    private static void decryptChars(int length, byte offset, String encoded, Object[] out) {
        // Builds a string of the given length from encoded and stores it in out[0]. It maps the
        // alphabet into a lookup table, substitutes characters two at a time on a grid of
        // gridWidth columns, and XORs the result. Any Throwable, including causes unwrapped from
        // reflection, leaves through sneakyThrow without a throws clause.
        try {
            char[] chars;
            if (encoded != null) {
                int t = seedA + 75;
                seedB = t % 128;
                chars = encoded.toCharArray();
            } else {
                chars = null;
            }

            PairCursor pair = new PairCursor();
            // Each alphabet char is passed through the cached single-int method into a new array,
            // so the static alphabet itself is never changed.
            char[] table = alphabet;
            if (table != null) {
                int size = table.length;
                char[] decodedTable = new char[size];
                for (int k = 0; k < size; k++) {
                    char c = table[k];
                    char transformed;
                    try {
                        Object[] args = {(int) c};
                        // The handle is cached under a fixed key, so the class load and getMethod
                        // run only on the first miss. The padChar lookup below shares the same key
                        // and handle.
                        Object method = ReflectionCache.methodCache.get(-896453491);
                        if (method == null) {
                            int classId = android.os.Process.getGidForName("") + 1354;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class<?> cls = (Class<?>) ReflectionCache.loadClass(classId,
                                    (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17333),
                                    View.MeasureSpec.getSize(0) + 26);
                            byte zero = (byte) 0;
                            method = cls.getMethod(decodeString(zero, zero, zero), int.class);
                            ReflectionCache.methodCache.put(-896453491, method);
                        }
                        transformed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        throw cause != null ? cause : error;
                    }
                    decodedTable[k] = transformed;
                }
                table = decodedTable;
            }

            char gridWidth;
            try {
                // padChar goes through the same mapping to give gridWidth. gridWidth turns a row
                // and column into a table index as row * gridWidth + column.
                Object[] args = {(int) padChar};
                Object method = ReflectionCache.methodCache.get(-896453491);
                if (method == null) {
                    Class<?> cls = (Class<?>) ReflectionCache.loadClass(1353 - (ViewConfiguration.getTapTimeout() >> 16),
                            (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 17334),
                            View.resolveSize(0, 0) + 26);
                    byte zero = (byte) 0;
                    method = cls.getMethod(decodeString(zero, zero, zero), int.class);
                    ReflectionCache.methodCache.put(-896453491, method);
                }
                gridWidth = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw cause != null ? cause : error;
            }

            // For an odd length, one trailing char lies outside the pairs. In the branch that sets
            // pairLength to length - 1, it is decoded alone by subtracting offset; for example,
            // length 7 gives pairLength 6 and result[6] = chars[6] - offset.
            char[] result = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                int t = seedA + 11;
                seedB = t % 128;
                if (t % 2 == 0) {
                    pairLength = length + 109;
                    result[pairLength] = (char) (chars[pairLength] >>> offset);
                } else {
                    pairLength = length - 1;
                    result[pairLength] = (char) (chars[pairLength] - offset);
                }
            } else {
                pairLength = length;
            }

            // Substitution runs only when there is at least one full pair. Each loop step fills
            // result at position and position + 1, then advances by 2.
            if (pairLength > 1) {
                int t = seedB + 41;
                seedA = t % 128;
                pair.position = 0;
                while (pair.position < pairLength) {
                    int t2 = seedB + 35;
                    seedA = t2 % 128;
                    decodePair: {
                        if (t2 % 2 != 0) {
                            pair.first = chars[pair.position];
                            pair.second = chars[pair.position << 1];
                            if (pair.first == pair.second) {
                                result[pair.position] = (char) (pair.first - offset);
                                result[pair.position + 1] = (char) (pair.second - offset);
                                break decodePair;
                            }
                        } else {
                            pair.first = chars[pair.position];
                            pair.second = chars[pair.position + 1];
                            // Two equal chars in a pair skip the grid; each is shifted down by
                            // offset instead.
                            if (pair.first == pair.second) {
                                result[pair.position] = (char) (pair.first - offset);
                                result[pair.position + 1] = (char) (pair.second - offset);
                                break decodePair;
                            }
                        }
                        int column;
                        try {
                            Object[] args = new Object[13];
                            args[12] = pair;
                            args[11] = (int) gridWidth;
                            args[10] = pair;
                            args[9] = pair;
                            args[8] = (int) gridWidth;
                            args[7] = pair;
                            args[6] = pair;
                            args[5] = (int) gridWidth;
                            args[4] = pair;
                            args[3] = pair;
                            args[2] = (int) gridWidth;
                            args[1] = pair;
                            args[0] = pair;
                            Object method = ReflectionCache.methodCache.get(1782410651);
                            if (method == null) {
                                method = ((Class<?>) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 182,
                                        (char) Color.green(0), ExpandableListView.getPackedPositionChild(0L) + 56))
                                        .getMethod("", Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1782410651, method);
                            }
                            // The rows and columns read below are fields of pair, which is passed
                            // by reference to this call. The returned column is compared with colB
                            // to choose among the three cases.
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            throw cause != null ? cause : error;
                        }
                        // Same column: firstIndex comes from a second reflective call, and
                        // secondIndex is rowB * gridWidth + colB. For example, width 5, rowB 2 and
                        // colB 3 give index 13.
                        if (column == pair.colB) {
                            int firstIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = pair;
                                args[9] = (int) gridWidth;
                                args[8] = pair;
                                args[7] = (int) gridWidth;
                                args[6] = (int) gridWidth;
                                args[5] = pair;
                                args[4] = pair;
                                args[3] = (int) gridWidth;
                                args[2] = (int) gridWidth;
                                args[1] = pair;
                                args[0] = pair;
                                Object method = ReflectionCache.methodCache.get(-151160653);
                                if (method == null) {
                                    Class<?> cls = (Class<?>) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 1638,
                                            (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 313),
                                            16 - Color.argb(0, 0, 0, 0));
                                    byte zero = (byte) 0;
                                    byte one = (byte) (zero + 1);
                                    method = cls.getMethod(decodeString(zero, one, (byte) (one - 1)), Object.class, Object.class,
                                            int.class, int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(-151160653, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                throw cause != null ? cause : error;
                            }
                            int secondIndex = pair.rowB * gridWidth + pair.colB;
                            result[pair.position] = table[firstIndex];
                            result[pair.position + 1] = table[secondIndex];
                        } else if (pair.rowA == pair.rowB) {
                            pair.colA = (pair.colA + gridWidth - 1) % gridWidth;
                            pair.colB = (pair.colB + gridWidth - 1) % gridWidth;
                            int aIdx = pair.rowA * gridWidth + pair.colA;
                            int bIdx = pair.rowB * gridWidth + pair.colB;
                            result[pair.position] = table[aIdx];
                            result[pair.position + 1] = table[bIdx];
                        } else {
                            int aIdx = pair.rowA * gridWidth + pair.colB;
                            int bIdx = pair.rowB * gridWidth + pair.colA;
                            result[pair.position] = table[aIdx];
                            result[pair.position + 1] = table[bIdx];
                        }
                    }
                    pair.position += 2;
                }
            }

            // In the branch that steps j by one, each char is XORed with 0x359a before the string
            // is built.
            int j = 0;
            while (j < length) {
                int t5 = seedB + 51;
                seedA = t5 % 128;
                if ((t5 % 2) != 0) {
                    result[j] ^= 0x4674;
                    j += 67;
                    continue;
                }
                result[j] ^= 0x359a;
                j++;
            }
            // The method returns nothing, so the string is handed back through out[0]; callers
            // cast it to String and intern it.
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike are rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a string as a running sum over keyBytes. The start byte is valueSeed * 3 + 118,
     * reading begins at keyBytes[indexSeed * 3 + 4], and the length is lengthSeed * 3 + 1. When
     * lengthSeed is 0 the length is 1, so only the start byte is written and keyBytes is not read.
     */
    private static String decodeString(byte indexSeed, byte valueSeed, byte lengthSeed) {
        byte[] source = keyBytes;
        int length = lengthSeed * 3 + 1;
        int value = valueSeed * 3 + 118;
        int index = indexSeed * 3 + 4;
        byte[] dest = new byte[length];
        int written = 0;
        // If keyBytes is null, the start value becomes index + length and index moves one step
        // forward.
        if (source == null) {
            value = index + length;
            index++;
        }
        while (true) {
            int next = written + 1;
            dest[written] = (byte) value;
            if (next == length) {
                // new String(bytes, 0) uses 0 as the high byte, so each char equals its byte value
                // masked to 0..255.
                return new String(dest, 0);
            }
            byte delta = source[index];
            index++;
            written = next;
            // The stored byte is the previous value plus the next delta, truncated to a byte when
            // written.
            value = delta + value;
        }
    }

    /**
     * Delta table read by decodeString; the static initializer sets it through initKeyBytes.
     */
    private static byte[] keyBytes;
    private static int keyOffset;

    /**
     * Called from the static initializer, so keyBytes is set before any decodeString call.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 26 + 160;
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown as is, while
     * Java's checks treat it as unchecked. The RuntimeException return type lets callers write
     * throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Source characters for the substitution table; decryptChars maps each one before use.
     */
    private static char[] alphabet = new char[]{};
    /**
     * Mapped through the same reflective method as the alphabet to give the grid width.
     */
    private static char padChar = '\u8400';

    static {
        initKeyBytes();
    }
}
