/*
 * Holds a key pair of the Ecc key types behind the EccKeyPairImpl getters, and carries a static
 * routine, detectTamper, that runs a series of environment checks and reports the outcome as a
 * four-slot record. Every string those checks need is produced at run time by decodeString. Every
 * method they call is found by reflection, with member names built by buildString or decodeInto
 * from the static byte arrays and the resolved Method objects cached in
 * ReflectionCache.methodCache under fixed integer keys. The static counters sequenceA, sequenceB,
 * stateA and stateB are class-wide state that the getters, decodeString and detectTamper read and
 * rewrite. The static initializer fills stringDataA and stringDataB, which the name builders read.
 */
package com.assaabloy.seos.key.aes;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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
import com.assaabloy.seos.access.crypto.EccKeyPairImpl;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.decoder.playfair.PairCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Extends EccKeyPairImpl and overrides both getters; the static members and detectTamper work
 * without any instance, so the key fields and the check routine share nothing but the class-wide
 * counters.
 */
public class ProtectedKeyPair extends EccKeyPairImpl
{
    /**
     * Counter kept in 0 to 127 by the % 128 updates; it and sequenceB feed each other, each new
     * value being the other one plus a constant, reduced modulo 128.
     */
    private static int sequenceA;
    /**
     * Character table for decodeString, set in the static initializer. Each entry is passed
     * through a reflective mapping, and the mapped copy, not this array, is read as the
     * substitution grid in row-major order.
     */
    private static char[] alphabet;
    /**
     * Counter that decodeString rewrites from stateB plus a constant, modulo 128, at each step of
     * the string and pair loops.
     */
    private static int stateA;
    /**
     * Partner of stateA. decodeString sets it from stateA during the pair loop and the final XOR
     * pass, so the two alternate as each other's source.
     */
    private static int stateB;
    /**
     * Partner of sequenceA, set from it in getPublicKey and in several detectTamper branches; its
     * initial value is 1.
     */
    private static int sequenceB;
    /**
     * Passed through the same reflective mapping as the alphabet; the mapped char becomes size,
     * the row width used to turn a row and a column into a grid index.
     */
    private static char padding;
    private static int stringOffsetA = 0;
    /**
     * Final reference set once by the constructor and handed back unchanged by getPublicKey.
     */
    private final EccPublicKey publicKey;
    private static int stringOffsetB = 0;
    /**
     * Final reference set once by the constructor and handed back unchanged by getPrivateKey.
     */
    private final EccPrivateKey privateKey;
    /**
     * Delta bytes that decodeInto subtracts, one per character, from a running value to build a
     * member name; filled by initStringsA.
     */
    private static byte[] stringDataA = null;
    /**
     * Delta bytes that buildString adds, one per character, to a running value to build a member
     * name; filled by initStringsB.
     */
    private static byte[] stringDataB = null;
    static { initStringsB(); stateA = 0 % 2; stateB = 1; initStringsA(); sequenceA = 0; sequenceB = 1; alphabet = new char[]{}; padding = '\u8403'; }

    /**
     * Instantiates a new protected key pair.
     *
     * @param publicKeyIn  the public key in
     * @param privateKeyIn the private key in
     */
    public ProtectedKeyPair(EccPublicKey publicKeyIn, EccPrivateKey privateKeyIn)
    {
        // Stores the given references without a null check, so a null key passed here is exactly
        // what the matching getter later returns.
        this.publicKey = publicKeyIn;
        this.privateKey = privateKeyIn;
    }

    /**
     * Returns the public key stored by the constructor. On the way it sets sequenceA from
     * sequenceB and then sequenceB from that result, so every call moves the shared counters.
     */
    @Override
    public EccPublicKey getPublicKey()
    {
        // With sequenceB at its initial 1, m is 76, so sequenceA becomes 76; n then becomes 87,
        // which is written to sequenceB.
        int m = 75 + sequenceB;
        int n = m % 128;
        sequenceA = n;
        if (m % 2 != 0)
        {
            ((Object) null).hashCode();
            throw null;
        }
        EccPublicKey key = this.publicKey;
        n += 11;
        sequenceB = n % 128;
        if (n % 2 == 0)
        {
            int trap = 18 / 0;
        }
        return key;
    }

    /**
     * Returns the stored private key. Both branches read the same field; the only side effect is
     * resetting sequenceA to (61 + sequenceB) % 128, which is 62 when sequenceB is 1.
     */
    @Override
    public EccPrivateKey getPrivateKey()
    {
        int i = 61 + sequenceB;
        sequenceA = i % 128;
        EccPrivateKey key;
        if (i % 2 != 0)
        {
            key = this.privateKey;
            int trap = 63 / 0;
        }
        else
        {
            key = this.privateKey;
        }
        return key;
    }

    /**
     * Decodes an obfuscated string with a pair cipher over the alphabet and stores it in out[0].
     */
    private static void decodeString(int length, byte shift, String encoded, Object[] out)
    {
        // All failures meet in one outer catch that rethrows through sneakyThrow, so callers see
        // the original exception type even when it is checked, without any throws clause.
        try
        {
            Object source;
            // A null encoded string is carried through as a null input array. Any length above
            // zero then makes the first read of input throw NullPointerException, which reaches
            // the caller through the outer catch.
            if (encoded != null)
            {
                int step = stateB + 85;
                stateA = step % 128;
                if (step % 2 != 0)
                {
                    encoded.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                source = encoded.toCharArray();
            }
            else
            {
                source = encoded;
            }
            char[] input = (char[]) source;
            // Holds the state of the current pair: its start index, both characters, and row and
            // column fields. The same cursor is passed to the reflective helpers, and its row and
            // column fields are read after they return.
            PairCursor cursor = new PairCursor();
            char[] table = alphabet;
            Throwable failure;
            decode:
            {
                // Maps every alphabet char through the cached reflective method before the grid is
                // used. Writing into a fresh array leaves the static alphabet unchanged, so every
                // call starts from the same raw table.
                if (table != null)
                {
                    int step = stateB + 33;
                    stateA = step % 128;
                    int parity = step % 2;
                    int tableLength = table.length;
                    char[] mappedTable = new char[tableLength];
                    int position = 0;
                    while (position < tableLength)
                    {
                        int loopStep = stateB + 3;
                        stateA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        char entry = table[position];
                        char mapped;
                        try
                        {
                            Object[] arguments = {(int) entry};
                            // The first lookup resolves the mapper and caches it under -896453491.
                            // The padding lookup below reads the same key, so whichever site
                            // resolves first supplies the Method for both.
                            Object method = ReflectionCache.methodCache.get(-896453491);
                            if (method == null)
                            {
                                Class<?> mapperClass = (Class<?>) ReflectionCache.loadClass(Color.alpha(0) + 1353, (char) (Color.rgb(0, 0, 0) + 16794550), ExpandableListView.getPackedPositionChild(0L) + 27);
                                method = mapperClass.getMethod(buildString((byte) 0, (byte) 0, (byte) 0), int.class);
                                ReflectionCache.methodCache.put(-896453491, method);
                            }
                            // Any throwable from the lookup or the invocation, including a wrapped
                            // one thrown by the mapper itself, leaves through break decode to the
                            // unwrapping code at the end of the method.
                            mapped = (Character) ((Method) method).invoke(null, arguments);
                        }
                        catch (Throwable thrown)
                        {
                            failure = thrown;
                            break decode;
                        }
                        mappedTable[position] = mapped;
                        position++;
                        int endStep = stateB + 65;
                        stateA = endStep % 128;
                        int endParity = endStep % 2;
                    }
                    table = mappedTable;
                }
                // The padding char, mapped the same way as the table, gives size. Every grid index
                // below is row * size + column.
                char rawSize = padding;
                char size;
                try
                {
                    Object[] arguments = {(int) rawSize};
                    Object method = ReflectionCache.methodCache.get(-896453491);
                    if (method == null)
                    {
                        Class<?> mapperClass = (Class<?>) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 1353, (char) (MotionEvent.axisFromString("") + 17335), 26 - View.combineMeasuredStates(0, 0));
                        method = mapperClass.getMethod(buildString((byte) 0, (byte) 0, (byte) 0), int.class);
                        ReflectionCache.methodCache.put(-896453491, method);
                    }
                    size = (Character) ((Method) method).invoke(null, arguments);
                }
                catch (Throwable thrown)
                {
                    failure = thrown;
                    break decode;
                }
                // The result holds exactly length chars. Input needs at least that many, or the
                // reads below throw ArrayIndexOutOfBoundsException, which escapes through the
                // outer catch.
                char[] result = new char[length];
                int pairEnd;
                // An odd length leaves one final unpaired char, which is only shifted back. For
                // length 5, pairEnd is 4, result[4] is input[4] - shift, and indexes 0 to 3 go
                // through the pair loop.
                if (length % 2 != 0)
                {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - shift);
                }
                else
                {
                    pairEnd = length;
                }
                // A pairEnd of 0 or 1 means there is no complete pair, so the loop is skipped; a
                // length of 1 is handled entirely by the odd-tail step above.
                if (pairEnd > 1)
                {
                    int startStep = stateA + 91;
                    stateB = startStep % 128;
                    if (startStep % 2 == 0)
                    {
                        cursor.index = 1;
                    }
                    else
                    {
                        cursor.index = 0;
                    }
                    // Walks the input two chars at a time up to pairEnd, writing both outputs of a
                    // pair before index moves on by 2.
                    while (cursor.index < pairEnd)
                    {
                        cursor.first = input[cursor.index];
                        cursor.second = input[cursor.index + 1];
                        // A pair of identical chars is not looked up in the grid; both are shifted
                        // back by subtracting shift, like the odd tail char.
                        if (cursor.first == cursor.second)
                        {
                            int equalStep = stateA + 121;
                            stateB = equalStep % 128;
                            int equalParity = equalStep % 2;
                            result[cursor.index] = (char) (cursor.first - shift);
                            result[cursor.index + 1] = (char) (cursor.second - shift);
                        }
                        else
                        {
                            int column;
                            try
                            {
                                // The helper receives the cursor and size several times over and
                                // returns a column. Comparing that column with secondColumn
                                // selects the same-column case.
                                Object[] arguments = {cursor, cursor, (int) size, cursor, cursor, (int) size, cursor, cursor, (int) size, cursor, cursor, (int) size, cursor};
                                Object method = ReflectionCache.methodCache.get(1782410651);
                                if (method == null)
                                {
                                    int classId = (ViewConfiguration.getTapTimeout() >> 16) + 182;
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class<?>) ReflectionCache.loadClass(classId, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), 55 - (KeyEvent.getMaxKeyCode() >> 16)))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1782410651, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, arguments);
                            }
                            catch (Throwable thrown)
                            {
                                failure = thrown;
                                break decode;
                            }
                            // Same column: the first char's index comes from a second reflective
                            // helper, cached under -151160653, while the second char is read at
                            // its own row and column.
                            if (column == cursor.secondColumn)
                            {
                                int shiftedIndex;
                                try
                                {
                                    Object[] arguments = {cursor, cursor, (int) size, (int) size, cursor, cursor, (int) size, (int) size, cursor, (int) size, cursor};
                                    Object method = ReflectionCache.methodCache.get(-151160653);
                                    if (method == null)
                                    {
                                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class<?> shiftClass = (Class<?>) ReflectionCache.loadClass((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1638, (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 313), View.resolveSizeAndState(0, 0, 0) + 16);
                                        method = shiftClass.getMethod(buildString((byte) 0, (byte) 0, (byte) 1), Object.class, Object.class, int.class, int.class, Object.class, Object.class, int.class, int.class, Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(-151160653, method);
                                    }
                                    shiftedIndex = (Integer) ((Method) method).invoke(null, arguments);
                                }
                                catch (Throwable thrown)
                                {
                                    failure = thrown;
                                    break decode;
                                }
                                int secondIndex = cursor.secondRow * size + cursor.secondColumn;
                                result[cursor.index] = table[shiftedIndex];
                                result[cursor.index + 1] = table[secondIndex];
                            }
                            else if (cursor.firstRow == cursor.secondRow)
                            {
                                // Same row: both columns move one step left with wraparound, and
                                // adding size - 1 instead of subtracting 1 keeps the value
                                // non-negative before %. With size 5, column 0 becomes (0 + 4) % 5
                                // = 4 and column 3 becomes 2.
                                cursor.firstColumn = (cursor.firstColumn + size - 1) % size;
                                cursor.secondColumn = (cursor.secondColumn + size - 1) % size;
                                int firstIndex = cursor.firstRow * size + cursor.firstColumn;
                                int secondIndex = cursor.secondRow * size + cursor.secondColumn;
                                result[cursor.index] = table[firstIndex];
                                result[cursor.index + 1] = table[secondIndex];
                            }
                            else
                            {
                                // Different row and column: each char takes the cell in its own
                                // row and the other char's column. With size 5, a first char at
                                // row 1, column 3 and a second at row 2, column 0 read indexes
                                // 1*5+0 = 5 and 2*5+3 = 13.
                                int firstIndex = cursor.firstRow * size + cursor.secondColumn;
                                int secondIndex = cursor.secondRow * size + cursor.firstColumn;
                                result[cursor.index] = table[firstIndex];
                                result[cursor.index + 1] = table[secondIndex];
                            }
                        }
                        cursor.index += 2;
                    }
                }
                // The XOR with 0x359a is the last step, so every output char passes through it,
                // including the odd tail and doubled pairs.
                for (int n = 0; n < length; n++)
                {
                    int xorStep = stateA + 23;
                    stateB = xorStep % 128;
                    int xorParity = xorStep % 2;
                    result[n] ^= 0x359a;
                }
                // The text goes back through out[0], so callers must pass an array with at least
                // one slot and read slot 0 afterwards.
                out[0] = new String(result);
                return;
            }
            // Reflective failures arrive wrapped, so the cause is thrown when present and the
            // throwable itself otherwise; either one then goes through the outer catch and
            // sneakyThrow.
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw failure;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the environment checks and returns a result record: the nonce, the nonce combined with
     * the flags of the failed check, the line read by the file check or null, and a computed code.
     *
     * @param nonce the value the record is built from
     * @param token the value passed on to the code computation
     * @return the result record
     */
    public static Object[] detectTamper(int nonce, int token)
    {
        // Runs three stages in order: a pair of status methods, a clock test, then file reads. Any
        // record whose slot 1 differs from nonce is returned at once, so a later stage runs only
        // when every earlier one left slot 1 equal to nonce.
        try
        {
            Throwable failure;
            checks:
            {
                Object[] record;
                classChecks:
                {
                    checkFailed:
                    {
                        Exception error;
                        try
                        {
                            // Both method names are decoded before any check runs, so a decoding
                            // failure lands in the catch below and is reported with flag 2, not as
                            // a passed check.
                            String[] methodNames = new String[2];
                            int nameLength = Color.red(0) + 19;
                            byte nameShift = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 43);
                            Object[] decoded = new Object[1];
                            decodeString(nameLength, nameShift,
                                    "",
                                    decoded);
                            methodNames[0] = ((String) decoded[0]).intern();
                            int secondLength = 18 - Color.red(0);
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            byte secondShift = (byte) (28 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                            Object[] secondDecoded = new Object[1];
                            decodeString(secondLength, secondShift,
                                    "",
                                    secondDecoded);
                            methodNames[1] = ((String) secondDecoded[0]).intern();
                            int check = 0;
                            // Tries the status methods in order on the decoded class, stopping at
                            // the first one that returns true; after both return false, check
                            // reaches 2 and the passing record is built.
                            while (true)
                            {
                                if (check >= 2)
                                {
                                    // No status method reported true
                                    record = new Object[4];
                                    int[] nonceHolder = (int[]) (record[0] = new int[1]);
                                    int[] flagHolder = (int[]) (record[1] = new int[1]);
                                    record[3] = new int[1];
                                    nonceHolder[0] = nonce;
                                    flagHolder[0] = nonce;
                                    record[2] = null;
                                    int inverted = ~nonce;
                                    int mask = ~(0x2918393 | inverted);
                                    // The code value mixes nonce with fixed constants. It is only
                                    // passed on, together with token, to the code method, and the
                                    // int that method returns is what lands in slot 3.
                                    int code = -902512438 + (~(0x1677e995 | inverted) | 0x800202) * -1188
                                            + (0x800202 | ~(0xe988166a | nonce) | mask) * 594
                                            + (~(inverted | 0xe988166a) | 0x14666804 | mask) * 594;
                                    int result;
                                    try
                                    {
                                        // The middle argument is 0 for every record whose flag is
                                        // 0 and 16 for every flagged record, so it tracks whether
                                        // slot 1 differs from nonce.
                                        Object[] arguments = {token, 0, code};
                                        // Seven call sites share cache key 783992738 and build
                                        // their loadClass arguments differently, but once any one
                                        // of them resolves the method, all of them reuse that
                                        // cached Method.
                                        Object method = ReflectionCache.methodCache.get(783992738);
                                        if (method == null)
                                        {
                                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            int classId = (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 1936;
                                            char classKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(classId, classKey,
                                                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 20);
                                            Object[] name = new Object[1];
                                            decodeInto((short) 0, 0, (byte) 0, name);
                                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(783992738, method);
                                        }
                                        result = (Integer) ((Method) method).invoke(null, arguments);
                                    }
                                    catch (Throwable thrown)
                                    {
                                        // This rethrow is still inside the try that runs the
                                        // status checks, so an Exception from the code method here
                                        // is caught below and turns the result into the flag-2
                                        // record.
                                        Throwable cause = thrown.getCause();
                                        if (cause != null)
                                        {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    ((int[]) record[3])[0] = result;
                                    break classChecks;
                                }
                                String methodName = methodNames[check];
                                int classLength = 16 - (ViewConfiguration.getEdgeSlop() >> 16);
                                byte classShift = (byte) (79 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                Object[] className = new Object[1];
                                decodeString(classLength, classShift, "", className);
                                // Class.forName loads the class named by the decoded text; a
                                // missing class throws ClassNotFoundException, which the catch
                                // below turns into the flag-2 record.
                                Class<?> checkClass = Class.forName(((String) className[0]).intern());
                                // Calls each status method as a static no-argument method and
                                // unboxes the result; a null or non-Boolean result throws, and
                                // that is reported as a failed check.
                                if ((Boolean) checkClass.getMethod(methodName).invoke(checkClass, (Object[]) null))
                                {
                                    break;
                                }
                                check++;
                            }
                        }
                        catch (Exception thrown)
                        {
                            error = thrown;
                            break checkFailed;
                        }
                        // A status method reported true
                        int step = sequenceA + 115;
                        // Reached when a status method returned true; the record built below
                        // carries flag 1 and passes 16 to the code method.
                        sequenceB = step % 128;
                        int parity = step % 2;
                        try
                        {
                            record = new Object[4];
                            int[] nonceHolder = (int[]) (record[0] = new int[1]);
                            int[] flagHolder = (int[]) (record[1] = new int[1]);
                            record[3] = new int[1];
                            nonceHolder[0] = nonce;
                            flagHolder[0] = nonce ^ 1;
                            record[2] = null;
                            int inverted = ~nonce;
                            int code = -231155120 + (nonce | 0x13cf6d6e) * -50
                                    + (~(0xfef692d5 | nonce) | ~(0xfbcf6d6f | inverted)) * 50
                                    + (~(0x13cf6d6e | inverted) | (~(0xfac60045 | inverted) | 0x4309290)) * 50;
                            int result;
                            try
                            {
                                Object[] arguments = {token, 16, code};
                                Object method = ReflectionCache.methodCache.get(783992738);
                                if (method == null)
                                {
                                    Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(1937 - Gravity.getAbsoluteGravity(0, 0),
                                            (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                            KeyEvent.getDeadChar(0, 0) + 20);
                                    Object[] name = new Object[1];
                                    decodeInto((short) 0, 0, (byte) 0, name);
                                    method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(783992738, method);
                                }
                                result = (Integer) ((Method) method).invoke(null, arguments);
                            }
                            catch (Throwable thrown)
                            {
                                Throwable cause = thrown.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            ((int[]) record[3])[0] = result;
                            break classChecks;
                        }
                        catch (Exception thrown)
                        {
                            // An Exception while building the flag-1 record, including one from
                            // the code method, falls through to the flag-2 record below, which
                            // replaces it.
                            error = thrown;
                        }
                    }
                    // The status check itself failed
                    record = new Object[4];
                    int[] nonceHolder = (int[]) (record[0] = new int[1]);
                    int[] flagHolder = (int[]) (record[1] = new int[1]);
                    record[3] = new int[1];
                    nonceHolder[0] = nonce;
                    flagHolder[0] = nonce ^ 2;
                    record[2] = null;
                    int code = (~(0xe3efda44 | nonce) | 0x2092) * -566 + 424767476 + ~(0xe3effad6 | nonce) * 566;
                    int result;
                    try
                    {
                        Object[] arguments = {token, 16, code};
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null)
                        {
                            int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1937;
                            char classKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(classId, classKey,
                                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 19);
                            Object[] name = new Object[1];
                            decodeInto((short) 0, 0, (byte) 0, name);
                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, arguments);
                    }
                    catch (Throwable thrown)
                    {
                        // From here on, a failure of the code method goes to the shared failure
                        // path at the end of the method instead of producing another record.
                        failure = thrown;
                        break checks;
                    }
                    ((int[]) record[3])[0] = result;
                }
                // Any nonzero flag from the first stage returns here, so the clock and file stages
                // run only after both status methods returned false.
                if (nonce != ((int[]) record[1])[0])
                {
                    return record;
                }
                long clock;
                try
                {
                    // Reads a long from a static no-argument method found by reflection and cached
                    // under -36043220; its name comes from decodeInto with valueSeed 1, where the
                    // code method's name uses 0.
                    Object method = ReflectionCache.methodCache.get(-36043220);
                    if (method == null)
                    {
                        float friction = ViewConfiguration.getScrollFriction();
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class<?> clockClass = (Class<?>) ReflectionCache.loadClass((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 1917,
                                (char) (56399 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)),
                                19 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                        Object[] name = new Object[1];
                        decodeInto((short) 0, 1, (byte) 0, name);
                        method = clockClass.getMethod((String) name[0], (Class<?>[]) null);
                        ReflectionCache.methodCache.put(-36043220, method);
                    }
                    clock = (Long) ((Method) method).invoke(null, (Object[]) null);
                }
                catch (Throwable thrown)
                {
                    failure = thrown;
                    break checks;
                }
                // The long arithmetic below mixes the clock value, nonce and fixed constants; XOR
                // with allOnes acts as bitwise NOT, so notBase and notClock are ~base and ~clock.
                long base = 1373682467;
                long factor = -344;
                long weight = 345;
                long allOnes = -1;
                long notBase = base ^ allOnes;
                long notClock = clock ^ allOnes;
                long either = notBase | notClock;
                long wideNonce = nonce;
                long mixed = factor * base + factor * clock + (either ^ allOnes | (notBase | wideNonce) ^ allOnes) * weight
                        + ((notBase | wideNonce ^ allOnes) ^ allOnes | (notClock | base) ^ allOnes) * weight + weight * ((either | wideNonce) ^ allOnes) + -2052295469;
                int inverted = ~nonce;
                Object[] timeRecord;
                // The low and high 32-bit halves of mixed are each ANDed with a value derived from
                // nonce and then ORed; only a combined result of exactly 1 produces the flag-0xa
                // record.
                if (((int) mixed & -384374209 + (~(0x16cf46f1 | inverted) | 0xc120b106) * 446
                        + (~(0xd7eff7f7 | nonce) | 0x44041) * 446 + 1995729012 | (int) (mixed >> 32) & 118783029
                        + (~(0x96af2cbb | nonce) | 0x4104d710) * -465 + (0x96af2cbb | ~(0x4104d710 | nonce)) * 930
                        + (0xd7afffbb | nonce) * 465) == 1)
                {
                    timeRecord = new Object[4];
                    int[] nonceHolder = (int[]) (timeRecord[0] = new int[1]);
                    int[] flagHolder = (int[]) (timeRecord[1] = new int[1]);
                    timeRecord[3] = new int[1];
                    nonceHolder[0] = nonce;
                    // Flag 0xa marks the clock test as failed; the else branch builds a passing
                    // record with flag 0 instead.
                    flagHolder[0] = nonce ^ 0xa;
                    timeRecord[2] = null;
                    int code = 1370015188 + ~(0x1c6f13fd | inverted) * 979 + (nonce | 0x35788126) * -979
                            + (~(0x1c6f13fd | nonce) | ~(0x35788126 | inverted)) * 979;
                    int result;
                    try
                    {
                        Object[] arguments = {token, 16, code};
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null)
                        {
                            int classId = 1936 - TextUtils.lastIndexOf("", '0', 0);
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(classId,
                                    (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                                    Gravity.getAbsoluteGravity(0, 0) + 20);
                            Object[] name = new Object[1];
                            decodeInto((short) 0, 0, (byte) 0, name);
                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, arguments);
                    }
                    catch (Throwable thrown)
                    {
                        failure = thrown;
                        break checks;
                    }
                    ((int[]) timeRecord[3])[0] = result;
                }
                else
                {
                    timeRecord = new Object[4];
                    int[] nonceHolder = (int[]) (timeRecord[0] = new int[1]);
                    int[] flagHolder = (int[]) (timeRecord[1] = new int[1]);
                    timeRecord[3] = new int[1];
                    nonceHolder[0] = nonce;
                    flagHolder[0] = nonce;
                    timeRecord[2] = null;
                    int code = 1593729704 + (inverted | 0x2400e54) * -757 + ~(0xeb76af7f | nonce) * 1514
                            + (0x2400e54 | ~(0xe936a12b | inverted) | ~(0x16c95ed4 | nonce)) * 757;
                    int result;
                    try
                    {
                        Object[] arguments = {token, 0, code};
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null)
                        {
                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 1937,
                                    (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    20 - View.resolveSizeAndState(0, 0, 0));
                            Object[] name = new Object[1];
                            decodeInto((short) 0, 0, (byte) 0, name);
                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, arguments);
                    }
                    catch (Throwable thrown)
                    {
                        failure = thrown;
                        break checks;
                    }
                    ((int[]) timeRecord[3])[0] = result;
                }
                // A flagged clock record is returned at once; a passing one lets the file stage
                // run.
                if (nonce != ((int[]) timeRecord[1])[0])
                {
                    int step = sequenceB + 33;
                    sequenceA = step % 128;
                    if (step % 2 != 0)
                    {
                        throw null;
                    }
                    return timeRecord;
                }
                // Keeps the first line of the first file unless it matches the expected value
                String firstLine;
                // Every outcome other than a readable file whose first line differs from the
                // expected text, including an unreadable path, a matching line and an I/O or
                // decoding failure, ends at the assignment that sets firstLine to null.
                keepLine:
                {
                    dropLine:
                    {
                        readFailed:
                        {
                            Exception error;
                            unreadable:
                            {
                                Reader reader;
                                BufferedReader lineReader;
                                try
                                {
                                    int pathLength = TextUtils.indexOf("", "", 0, 0) + 40;
                                    byte pathShift = (byte) (View.combineMeasuredStates(0, 0) + 100);
                                    Object[] path = new Object[1];
                                    decodeString(pathLength, pathShift,
                                            "",
                                            path);
                                    String pathName = ((String) path[0]).intern();
                                    File file = new File(pathName);
                                    // An unreadable path skips opening the file entirely and ends
                                    // with firstLine null.
                                    if (!file.canRead())
                                    {
                                        break unreadable;
                                    }
                                    reader = new FileReader(file);
                                    lineReader = new BufferedReader(reader);
                                    boolean matches;
                                    try
                                    {
                                        // For an empty file readLine returns null, and the equals
                                        // call then throws NullPointerException; the catch closes
                                        // both readers and the exception ends as a read failure
                                        // with firstLine null.
                                        firstLine = lineReader.readLine();
                                        int expectedLength = Color.alpha(0) + 3;
                                        float friction = ViewConfiguration.getScrollFriction();
                                        byte expectedShift = (byte) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)
                                                + 97);
                                        Object[] expected = new Object[1];
                                        decodeString(expectedLength, expectedShift, "", expected);
                                        matches = firstLine.equals(((String) expected[0]).intern());
                                    }
                                    catch (Throwable thrown)
                                    {
                                        // Both readers are closed before rethrowing, so a failed
                                        // read or comparison does not leave the file open.
                                        reader.close();
                                        lineReader.close();
                                        throw thrown;
                                    }
                                    if (matches)
                                    {
                                        reader.close();
                                        lineReader.close();
                                        break dropLine;
                                    }
                                }
                                catch (Exception thrown)
                                {
                                    error = thrown;
                                    break readFailed;
                                }
                                // Reached only when the first line differs from the expected text;
                                // closing the readers here keeps firstLine set.
                                int step = sequenceB + 39;
                                sequenceA = step % 128;
                                int parity = step % 2;
                                try
                                {
                                    reader.close();
                                    lineReader.close();
                                    break keepLine;
                                }
                                catch (Exception thrown)
                                {
                                    error = thrown;
                                    break readFailed;
                                }
                            }
                            int step = sequenceA + 91;
                            sequenceB = step % 128;
                            if (step % 2 == 0)
                            {
                                try
                                {
                                    try
                                    {
                                        ((Object) null).hashCode();
                                        throw null;
                                    }
                                    catch (Exception thrown)
                                    {
                                        error = thrown;
                                    }
                                }
                                catch (Throwable thrown)
                                {
                                    throw thrown;
                                }
                            }
                        }
                    }
                    // Reached by a matching line, an unreadable file or a read failure; a null
                    // firstLine later blocks the flag-0x14 record.
                    firstLine = null;
                }
                defaultRecord:
                {
                    secondCheckFailed:
                    {
                        Exception error;
                        secondCheck:
                        {
                            // The second file gates the third. A matching first line leads to the
                            // third check, a non-matching line or any exception leads to the
                            // passing record, and an unreadable file takes one of those two paths
                            // depending on the parity of sequenceB + 41.
                            try
                            {
                                float distance = PointF.length(0.0F, 0.0F);
                                int pathLength = 31 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1);
                                byte pathShift = (byte) (96 - ImageFormat.getBitsPerPixel(0));
                                Object[] path = new Object[1];
                                decodeString(pathLength, pathShift,
                                        "",
                                        path);
                                String pathName = ((String) path[0]).intern();
                                File file = new File(pathName);
                                if (file.canRead())
                                {
                                    Reader reader = new FileReader(file);
                                    BufferedReader lineReader = new BufferedReader(reader);
                                    boolean matches;
                                    try
                                    {
                                        String line = lineReader.readLine();
                                        long threadTime = SystemClock.currentThreadTimeMillis();
                                        int expectedLength = threadTime < -1L ? -1
                                                : threadTime == -1L ? 0 : 1;
                                        byte expectedShift = (byte) (8 - TextUtils.lastIndexOf("", '0', 0, 0));
                                        Object[] expected = new Object[1];
                                        decodeString(expectedLength, expectedShift, "", expected);
                                        matches = line.equals(((String) expected[0]).intern());
                                    }
                                    finally
                                    {
                                        // The finally block closes both readers whether or not the
                                        // read or the comparison threw, so the comparison result
                                        // is only used after the file is closed.
                                        reader.close();
                                        lineReader.close();
                                    }
                                    if (matches)
                                    {
                                        break secondCheck;
                                    }
                                    break defaultRecord;
                                }
                            }
                            catch (Exception thrown)
                            {
                                error = thrown;
                                break secondCheckFailed;
                            }
                            int step = sequenceB + 41;
                            sequenceA = step % 128;
                            if (step % 2 == 0)
                            {
                                break defaultRecord;
                            }
                        }
                        boolean matches;
                        try
                        {
                            // Third file: when it cannot be read, the routine goes to the passing
                            // record; otherwise its first line is compared with its own decoded
                            // expected text.
                            int pathLength = TextUtils.indexOf("", '0', 0, 0) + 37;
                            byte pathShift = (byte) (106 - AndroidCharacter.getMirror('0'));
                            Object[] path = new Object[1];
                            decodeString(pathLength, pathShift,
                                    "",
                                    path);
                            String pathName = ((String) path[0]).intern();
                            File file = new File(pathName);
                            if (!file.canRead())
                            {
                                break defaultRecord;
                            }
                            Reader reader = new FileReader(file);
                            BufferedReader lineReader = new BufferedReader(reader);
                            try
                            {
                                String line = lineReader.readLine();
                                float maxVolume = AudioTrack.getMaxVolume();
                                int expectedLength = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                                byte expectedShift = (byte) (57 - AndroidCharacter.getMirror('0'));
                                Object[] expected = new Object[1];
                                decodeString(expectedLength, expectedShift, "", expected);
                                matches = line.equals(((String) expected[0]).intern());
                            }
                            finally
                            {
                                reader.close();
                                lineReader.close();
                            }
                        }
                        catch (Exception thrown)
                        {
                            error = thrown;
                            break secondCheckFailed;
                        }
                        int step = sequenceA + 115;
                        sequenceB = step % 128;
                        int parity = step % 2;
                        // Only a matching third-file line together with a kept first-file line
                        // yields the flag-0x14 record, and that record is the only outcome that
                        // carries text in slot 2.
                        if (matches && firstLine != null)
                        {
                            Object[] lineRecord = new Object[4];
                            int[] nonceHolder = (int[]) (lineRecord[0] = new int[1]);
                            int[] flagHolder = (int[]) (lineRecord[1] = new int[1]);
                            lineRecord[3] = new int[1];
                            nonceHolder[0] = nonce;
                            flagHolder[0] = nonce ^ 0x14;
                            lineRecord[2] = firstLine;
                            int code = -1619982296 + (~(0x26629223 | inverted) | 0xc0940090 | ~(inverted | 0x3f6bff4c)) * 464
                                    + (0xe6f692b3 | nonce) * -464 + (~(nonce | 0x3f6bff4c) | 0xc0940090) * 464;
                            int result;
                            try
                            {
                                Object[] arguments = {token, 16, code};
                                Object method = ReflectionCache.methodCache.get(783992738);
                                if (method == null)
                                {
                                    int classId = TextUtils.getOffsetBefore("", 0) + 1937;
                                    float complex = TypedValue.complexToFloat(0);
                                    Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(classId,
                                            (char) (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1),
                                            20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                    Object[] name = new Object[1];
                                    decodeInto((short) 0, 0, (byte) 0, name);
                                    method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(783992738, method);
                                }
                                result = (Integer) ((Method) method).invoke(null, arguments);
                            }
                            catch (Throwable thrown)
                            {
                                failure = thrown;
                                break checks;
                            }
                            ((int[]) lineRecord[3])[0] = result;
                            return lineRecord;
                        }
                    }
                }
                // Passing record: flag 0, slot 2 null and middle argument 0. It is reached when no
                // stage flagged anything, or when the second or third file check failed or did not
                // match.
                Object[] cleanRecord = new Object[4];
                int[] nonceHolder = (int[]) (cleanRecord[0] = new int[1]);
                int[] flagHolder = (int[]) (cleanRecord[1] = new int[1]);
                cleanRecord[3] = new int[1];
                nonceHolder[0] = nonce;
                flagHolder[0] = nonce;
                cleanRecord[2] = null;
                int mask = ~(inverted | 0xfff57de);
                int code = -1316191484 + (~(0xf455ea31 | nonce) | 0x90a154a | mask) * -470 + (~(nonce | 0xfd5fff7b) | mask) * 470;
                int result;
                try
                {
                    Object[] arguments = {token, 0, code};
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null)
                    {
                        Class<?> codeClass = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1937,
                                (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                19 - (byte) KeyEvent.getModifierMetaStateMask());
                        Object[] name = new Object[1];
                        decodeInto((short) 0, 0, (byte) 0, name);
                        method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    result = (Integer) ((Method) method).invoke(null, arguments);
                }
                catch (Throwable thrown)
                {
                    failure = thrown;
                    break checks;
                }
                ((int[]) cleanRecord[3])[0] = result;
                return cleanRecord;
            }
            // Failures of the code method after the first stage and of the clock lookup arrive
            // here; the wrapped cause is thrown when present, and the outer catch passes it to
            // sneakyThrow.
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw failure;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a reflection member name from the second string data.
     *
     * @param lengthSeed selects the length of the name
     * @param offsetSeed selects the start in the string data
     * @param valueSeed  selects the first character
     * @return the string
     */
    private static String buildString(byte lengthSeed, byte offsetSeed, byte valueSeed)
    {
        // The seeds set the starting char value, the start offset and the length. With lengthSeed
        // 0 the name has 1 char and the loop returns before reading data; lengthSeed 1 gives 5
        // chars built from four deltas.
        int value = valueSeed * 3 + 118;
        int offset = 3 - offsetSeed * 2;
        int size = lengthSeed * 4 + 1;
        byte[] data = stringDataB;
        byte[] bytes = new byte[size];
        int i;
        if (data == null)
        {
            i = 0;
            value = offset + value;
        }
        else
        {
            i = 0;
        }
        // Each pass stores the current value as a byte, then adds the next delta from data, so
        // every char is the start value plus all deltas read so far.
        while (true)
        {
            int next = i + 1;
            bytes[i] = (byte) value;
            if (next == size)
            {
                // new String(bytes, 0) uses the hibyte constructor, so each char is its byte with
                // a zero high byte, and a negative byte yields a char from 0x80 to 0xFF.
                return new String(bytes, 0);
            }
            offset++;
            byte delta = data[offset];
            i = next;
            value = delta + value;
        }
    }

    /**
     * Builds a reflection member name from the first string data and stores it in out[0].
     */
    private static void decodeInto(short offsetSeed, int valueSeed, byte lengthSeed, Object[] out)
    {
        // Works like buildString but reads stringDataA and subtracts deltas. The name has
        // lengthSeed * 3 + 1 chars, so with lengthSeed 0, last is 0 and the loop stores one char
        // and returns without reading data.
        int offset = offsetSeed * 3 + 4;
        int last = lengthSeed * 3;
        byte[] data = stringDataA;
        int value = valueSeed + 99;
        byte[] bytes = new byte[last + 1];
        int i;
        if (data == null)
        {
            int nextOffset = offset;
            nextOffset++;
            i = 0;
            value = -offset + value;
            offset = nextOffset;
        }
        else
        {
            i = 0;
        }
        while (true)
        {
            // The cast to byte keeps only the low 8 bits of the running value, so the value may
            // move past the byte range between chars without affecting the stored bits.
            bytes[i] = (byte) value;
            if (i == last)
            {
                // The hibyte constructor with 0 maps each byte to a char with a zero high byte,
                // the same as in buildString.
                out[0] = new String(bytes, 0);
                return;
            }
            i++;
            byte delta = data[offset];
            offset++;
            value = -delta + value;
        }
    }

    /**
     * Installs the delta table and start offset behind decodeInto; the static initializer calls
     * it, after initStringsB.
     */
    static void initStringsA()
    {
        stringDataA = new byte[]{};
        stringOffsetA = 153;
    }

    /**
     * Installs the delta table and start offset behind buildString; the static initializer calls
     * it first, before the counters and the alphabet are set.
     */
    static void initStringsB()
    {
        stringDataB = new byte[]{};
        stringOffsetB = 223;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so nothing is checked at run time and the original throwable is
        // thrown. The RuntimeException return type only lets callers write throw sneakyThrow(t),
        // so the compiler treats the call as ending the path.
        throw (T) thrown;
    }
}
