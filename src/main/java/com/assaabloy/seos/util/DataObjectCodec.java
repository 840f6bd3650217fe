/*
 * Reads counter-based secrets and other data objects from a CardRecord and writes updated objects
 * back through a SecureSession. readObject and readPlainObject look up the object stored under a
 * tag. For counter objects they take the stored counter and advance it with
 * ByteUtils.incrementCounter. They then MAC the new counter with a key from deriveKey or from a
 * referenced keyset, and store the advanced counter before returning the value. dispatch serves
 * two jobs chosen by its selector arguments: resolving the bytes behind a wrapper, and writing an
 * object back. Error messages and algorithm names come from decodeString, which maps encoded
 * characters through charTable using helper methods looked up by reflection and cached in
 * ReflectionCache.
 */
package com.assaabloy.seos.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.session.SecureSession;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.ake.TagReader;
import com.assaabloy.seos.key.aes.KeyProvider;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.SeosDataObject;
import com.assaabloy.seos.keyset.SeosRecord;
import com.assaabloy.seos.keyset.SharedSecretKeyset;
import com.decoder.support.ArrayCursor;

import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds only static members; every method shares the static fields below.
 */
public final class DataObjectCodec {
    /**
     * Bytes read by decodeLiteral as a chain of differences, set once by initLiterals.
     */
    private static byte[] rawLiteralBytes;

    private static int literalIndex;

    /**
     * Substitution table for decodeString. When it is non-null, each entry is first passed through
     * a reflected int-to-char method, and the converted copy is used for lookups.
     */
    private static char[] charTable;

    private static boolean useAltTable;

    /**
     * Passed to a reflected method whose int result decodeString subtracts from every output
     * character.
     */
    private static int seedValue;

    /**
     * decodeString picks its input by these flags in order. useRawTable reads byteSource's bytes,
     * otherwise useAltTable reads charSource's chars, otherwise the codes array is read.
     */
    private static boolean useRawTable;

    /**
     * stateA to stateD are counters kept mod 128; methods rewrite them as they run, and some
     * branches test their parity.
     */
    private static int stateA;

    private static int stateD;

    private static int stateB;

    private static int stateC;

    static {
        // Both init methods run here, before any public method can reach decodeString or
        // decodeLiteral, which read the arrays they set.
        initLiterals();
        stateA = 0;
        stateD = 1;
        stateB = 0;
        stateC = 1;
        initTables();
        ViewConfiguration.getScrollBarFadeDuration();
        int temp = stateB + 63;
        stateC = temp % 128;
        if (temp % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    static void initLiterals() {
        rawLiteralBytes = new byte[]{};
        literalIndex = 37;
    }

    static void initTables() {
        charTable = new char[]{};
        seedValue = -1127226259;
        useAltTable = true;
        useRawTable = true;
    }

    /**
     * Rebuilds a short string from byte differences. The running value starts at 116 minus base,
     * and each output byte is the current value. The next value subtracts rawLiteralBytes[offset +
     * 5 + k]. The output has length * 2 + 1 bytes, and new String(bytes, 0) turns each byte into
     * the char with that unsigned value. With length 0 the loop writes one byte and never reads
     * rawLiteralBytes.
     */
    private static String decodeLiteral(short offset, short base, byte length) {
        int index = offset + 4;
        int i = length * 2;
        byte[] encoded = rawLiteralBytes;
        int adjustment = 116 - base;
        byte[] result = new byte[i+1];
        int pos = -1;
        if (encoded == null) {
            adjustment = -adjustment + i;
            pos = -1;
        }
        for (pos++; ; pos++) {
            result[pos] = (byte) adjustment;
            index++;
            if (pos == i) {
                break;
            }
            adjustment = -encoded[index] + adjustment;
        }
        return new String(result,0);
    }

    // Decodes an encoded literal from one of the three sources and stores the result in refs[0].
    private static void decodeString(
            int opcode, String charSource, int[] codes, String byteSource, Object[] refs) {
        // Any failure, including one thrown inside a reflected call, ends in the catch below. That
        // catch rethrows the cause when present, so callers see the helper's own exception rather
        // than the reflection wrapper.
        try {
            Object source = byteSource;
            int stage = stateA;
            int next = stage + 117;
            stateD = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            // byteSource is converted only when non-null; every caller in this class passes a
            // non-null byteSource and null for charSource and codes.
            if (byteSource != null) {
                stage += 117;
                stateD = stage % 128;
                if (stage % 2 == 0) {
                    source = byteSource.getBytes("");
                    int unused = 9 / 0;
                } else {
                    source = byteSource.getBytes("");
                }
            }
            byte[] data = (byte[]) source;
            char[] buffer = charSource == null ? null : charSource.toCharArray();
            ArrayCursor cursor = new ArrayCursor();
            char[] table = charTable;
            // The table is converted into a local copy, so charTable itself keeps its stored
            // entries between calls. The reflected converter is looked up once and cached under a
            // fixed key.
            if (table != null) {
                int size = table.length;
                char[] copy = new char[size];
                for (int j = 0; j < size; j++) {
                    Object[] invokeArgs = new Object[]{Integer.valueOf(table[j])};
                    Method method = (Method) ReflectionCache.methodCache.get(Integer.valueOf(-896751401));
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class<?> clazz = (Class<?>) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1353, (char) (Color.argb(0, 0, 0, 0) + 17334), 25 - ImageFormat.getBitsPerPixel(0));
                        byte b = (byte) -1;
                        method = clazz.getMethod(decodeLiteral(b, (byte) (b & 0x8), (byte) 0), new Class[]{int.class});
                        ReflectionCache.methodCache.put(Integer.valueOf(-896751401), method);
                    }
                    Object invokedResult = method.invoke((Object) null, invokeArgs);
                    copy[j] = ((Character) invokedResult).charValue();
                }
                table = copy;
            }
            // keyOffset comes from a reflected call on seedValue and is subtracted from every
            // output character below.
            int offset = seedValue;
            Object[] keyArgs = new Object[]{Integer.valueOf(offset)};
            Method keyMethod = (Method) ReflectionCache.methodCache.get(Integer.valueOf(1696793322));
            if (keyMethod == null) {
                Class<?> keyClass = (Class<?>) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L) + 1471, (char) (ViewConfiguration.getTapTimeout() >> 16), 19 - Gravity.getAbsoluteGravity(0,0));
                byte keyB = (byte) -1;
                keyMethod = keyClass.getMethod(
                        decodeLiteral(keyB, (byte) (keyB&0x9), (byte) 0), new Class[]{Integer.TYPE});

                ReflectionCache.methodCache.put(Integer.valueOf(1696793322), keyMethod);
            }
            Object invokedKey = keyMethod.invoke((Object) null, keyArgs);
            int keyOffset = ((Integer) invokedKey).intValue();
            // Input is read from the end toward the start, so output position k takes input
            // position length-1-k, and each input value plus opcode indexes the table. For input
            // bytes {a, b, c}, convBuffer[0] is built from c and convBuffer[2] from a.
            if (useRawTable) {
                cursor.length = data.length;
                char[] convBuffer = new char[cursor.length];
                cursor.index = 0;
                // The reflected helper advances the cursor.
                while (cursor.index < cursor.length) {
                    int src = data[cursor.length-1-cursor.index];
                    convBuffer[cursor.index] = (char)(table[src+opcode] - keyOffset);
                    Object[] copyArgs = new Object[] {cursor, cursor};

                    Method copyMethod = (Method)ReflectionCache.methodCache.get(Integer.valueOf(-784771689));
                    if (copyMethod == null) {
                        int classId = 1673 - TextUtils.indexOf("", "", 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class<?> c4 = (Class<?>) ReflectionCache.loadClass(classId, (char) (1259 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)), 20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        byte b3 = (byte) -1;
                        byte b4 = (byte) (b3 + 1);
                        copyMethod = c4.getMethod(decodeLiteral(b3, b4, (byte) b4), new Class[]{Object.class,
                            Object.class});
                        ReflectionCache.methodCache.put(Integer.valueOf(-784771689), copyMethod);
                    }
                    copyMethod.invoke((Object) null, copyArgs);
                }

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(convBuffer);
                String returnValue = stringBuilder.toString();
                refs[0] = returnValue;
                return;
            }

            // This branch and the codes branch index the table with src - opcode, the opposite
            // sign from the byte branch.
            if (useAltTable) {
                int aState = stateA + 73;
                stateD = aState % 128;
                cursor.length = buffer.length;
                char[] convBuffer = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    int src = buffer[cursor.length-1-cursor.index];
                    convBuffer[cursor.index] = (char)(table[src-opcode] - keyOffset);
                    Object[] copyArgs = new Object[] {cursor, cursor};
                    Method copyMethod = (Method)ReflectionCache.methodCache.get(Integer.valueOf(-784771689));
                    if (copyMethod == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        Class<?> c4 = (Class<?>) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L)+1673, (char) (1259 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)), 20 - (ViewConfiguration.getEdgeSlop() >> 16));
                        byte b3 = (byte) -1;
                        byte b4 = (byte) (b3 + 1);
                        copyMethod = c4.getMethod(decodeLiteral(b3, b4, (byte) b4), new Class[]{Object.class,
                                Object.class});
                        ReflectionCache.methodCache.put(Integer.valueOf(-784771689), copyMethod);
                    }
                    copyMethod.invoke((Object) null, copyArgs);
                }

                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append(convBuffer);
                String returnValue1 = stringBuilder1.toString();
                refs[0] = returnValue1;
                return;
            }

            // No reflected helper is called on this path, so the loop advances the cursor itself.
            cursor.length = codes.length;
            char[] convBuffer = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                int src = codes[cursor.length-1-cursor.index];
                convBuffer[cursor.index] = (char)(table[src-opcode] - keyOffset);
                cursor.index++;
            }
            refs[0] = new String(convBuffer);
            return;
        } catch (Throwable e) {
            // Reflected calls wrap failures, so the cause is unwrapped first; sneakyThrow lets
            // checked exceptions leave without a throws clause.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }

    }

    /**
     * Uses a key the generator returns for these bytes and falls back to one built by the factory.
     * Java evaluates the orElse argument before the call, so createSymmetricKeyFromBytes runs on
     * every call, even when the generator supplies the key.
     */
    public static SymmetricKey deriveKey(byte[] secretKeyset, KeyFactory2 keyFactory, KeyGenerator2 keyGenerator) {
        int temp = stateC + 61;
        stateB = temp % 128;
        SymmetricKey key = (SymmetricKey) keyGenerator.getSymmetricKey(secretKeyset).orElse(
                keyFactory.createSymmetricKeyFromBytes(secretKeyset));
        int temp2 = stateB + 95;
        stateC = temp2 % 128;
        if (temp2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return key;
    }

    /**
     * Reads the value under dataObjectTag along dataPath, and the type of the path's second step
     * picks the case. Type 129 yields the Result built from no arguments, and 143 produces a fresh
     * counter-based value and stores the advanced counter. Any other type selects bytes from the
     * object's content. A missing object yields the same no-argument Result, and a path with fewer
     * than two steps fails with wrongDataError.
     */
    public static Result<byte[]> readObject(SecureSession secureSession,
                                              CardRecord cardRecord,
                                              SeosTag dataObjectTag,
                                              TagReader.TagPath dataPath) {
        int temp = stateC + 81;
        stateB = temp % 128;
        Result<WritableSeosObject> optionalData =
                cardRecord.getDataForTag(dataObjectTag);
        if (!optionalData.isPresent()) {
            return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
        }
        // The stored object must be a SeosDataObject here; any other WritableSeosObject fails this
        // cast with ClassCastException.
        SeosDataObject dataObject = (SeosDataObject) Result.dispatch(new Object[]{optionalData}, 584704872, -584704872,
                System.identityHashCode(optionalData));
        // steps.get(1) is read below, so at least two steps are required.
        if (dataPath.steps.size() < 2) {
            int temp2 = stateB + 75;
            stateC = temp2 % 128;
            if (temp2 % 2 == 0) {
                Object[] refs = new Object[1];
                decodeString(TextUtils.getOffsetBefore("", 1) * 84, null, null, "", refs);
                throw SeosErrors.wrongDataError(((String) refs[0]).intern());
            }
            Object[] refs = new Object[1];
            decodeString(127 - TextUtils.getOffsetBefore("", 0), null, null, "", refs);
            throw SeosErrors.wrongDataError(((String) refs[0]).intern());
        }
        int elementType = dataPath.steps.get(1).type;
        switch (elementType) {
            case 129: {
                int temp3 = stateC + 63;
                stateB = temp3 % 128;
                return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
            }
            case 143: {

                // The primary wrapper holds the stored counter. The MAC is taken over the next
                // counter, and that next counter is the one written back, so each read consumes
                // one counter value.
                byte[] encryptionCounter = unwrapPayload(cardRecord, dataObject.primary);
                byte[] hmacCounter = ByteUtils.incrementCounter(encryptionCounter);
                // The key comes from the secondary wrapper, either as inline key bytes or as a
                // referenced keyset (see resolveKey).
                SymmetricKey encryptionKeyData = resolveKey(cardRecord, dataObject.secondary,
                        (KeyFactory2) SecureSession.dispatch(new Object[]{secureSession}, -1489545099, 1489545102,
                                System.identityHashCode(secureSession)),
                        secureSession.getConfig().getKeyGenerator());

                // When secondList is present it is resolved through the resolve branch of
                // dispatch, and ByteUtils.readInt turns those bytes into the digit count; when
                // absent the count is 0.
                Result<byte[]> hmacLengthData = dataObject.secondList.map(encryptedList -> {
                    int step = stateB + 43;
                    stateC = step % 128;
                    int parity = step % 2;
                    Object[] lookupArgs = {cardRecord, encryptedList};
                    int hash = (int) System.currentTimeMillis();
                    if (parity == 0) {
                        byte[] ignored = (byte[]) dispatch(lookupArgs, -1894440688, 1894440688, hash);
                        ((Object) null).hashCode();
                        throw null;
                    }
                    byte[] resolved = (byte[]) dispatch(lookupArgs, -1894440688, 1894440688, hash);
                    int step2 = stateC + 113;
                    stateB = step2 % 128;
                    return resolved;
                });

                int hmacLength = hmacLengthData.isPresent() ? ByteUtils.readInt((byte[]) Result.dispatch(
                        new Object[]{hmacLengthData}, 584704872, -584704872, System.identityHashCode(hmacLengthData))) : 0;

                // Accepted counts are 0, which returns the whole MAC, or 6 to 9 digits. Nine is
                // the most that makes sense: the truncated value is below 2^31 (about 2.1
                // billion), and 10^9 still fits an int while 10^10 does not.
                if (hmacLength != 0 && (hmacLength < 6 || hmacLength > 9)) {
                    Object[] refs = new Object[1];
                    decodeString(ExpandableListView.getPackedPositionChild(0L) + 128, null, null, "", refs);
                    throw SeosErrors.wrongDataError(((String) refs[0]).intern());
                }

                byte[] hmacValue = computeMac(encryptionKeyData, hmacCounter);
                byte[] secretValue = dynamicTruncate(hmacLength, hmacValue);

                // The replacement keeps the primary's tag but carries the advanced counter.
                SeosObject rotatedObject = new DataObject(
                        new SeosTag(dataObject.primary.tagValue()),
                        hmacCounter);

                // Referenced values are stored as a plain object, inline ones keep the wrapper.
                Object[] checkArgs = new Object[1];
                checkArgs[0] = dataObject.primary;
                if ((Boolean) SeosDataObject.ObjectWrapper.dispatch(checkArgs, -793446699, 793446702,
                        System.identityHashCode(checkArgs[0]))) {
                    int temp3 = stateC + 121;
                    stateB = temp3 % 128;
                } else {
                    rotatedObject = new SeosDataObject(
                            new SeosDataObject.ObjectWrapper(rotatedObject), dataObject.secondary, dataObject.secondList,
                            dataObject.firstList);
                }

                // The write happens before the value is returned, so a failing write propagates as
                // an exception and no value is handed out for a counter that was not stored.
                dispatch(new Object[]{secureSession, cardRecord, rotatedObject}, -602819566, 602819567,
                        (int) System.currentTimeMillis());
                return (Result) Result.dispatch(new Object[]{secretValue}, 1256756747, -1256756746,
                        (int) System.currentTimeMillis());
            }
            // Other element types return bytes picked from the object's content by
            // TagReader.selectBytes. It uses the path steps as transformed by Lists.dispatch and
            // the path's last element.
            default:
                return (Result) Result.dispatch(new Object[]{TagReader.selectBytes(
                        (byte[]) SeosDataObject.dispatch(new Object[]{dataObject}, -1150510938, 1150510938,
                                System.identityHashCode(dataObject)),
                        (List) Lists.dispatch(new Object[]{dataPath.steps}, -381831672, 381831672,
                                (int) System.currentTimeMillis()),
                        dataPath.lastElement)}, 1256756747, -1256756746, (int) System.currentTimeMillis());
        }
    }

    /**
     * Works like the 143 case of readObject but for SeosRecord objects: the header is the counter,
     * the body is the key material, and the full MAC is returned without truncation. Objects of
     * any other type are read by TagReader.readTag instead, and a missing object yields the Result
     * built from no arguments.
     */
    public static Result<byte[]> readPlainObject(SecureSession secureSession,
                                                   CardRecord cardRecord,
                                                   SeosTag dataObjectTag,
                                                   TagReader.TagPath dataPath) {
        Result<WritableSeosObject> optionalData =
                cardRecord.getDataForTag(dataObjectTag);
        if (!optionalData.isPresent()) {
            Result<byte[]> absent = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                    (int) System.currentTimeMillis());
            int temp = stateC + 7;
            stateB = temp % 128;
            if (temp % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return absent;
        }

        WritableSeosObject creationData = (WritableSeosObject) Result.dispatch(new Object[]{optionalData},
                584704872, -584704872, System.identityHashCode(optionalData));
        if (!(creationData instanceof SeosRecord)) {
            return TagReader.readTag(cardRecord, dataObjectTag, dataPath);
        }

        SeosRecord dataObject = (SeosRecord) creationData;

        byte[] encryptionCounter = dataObject.header;
        byte[] hmacCounter = ByteUtils.incrementCounter(encryptionCounter);
        // deriveKey runs on the body on every call, and the MAC covers the advanced counter, not
        // the stored one.
        byte[] secretValue = computeMac(deriveKey(dataObject.body,
                (KeyFactory2) SecureSession.dispatch(new Object[]{secureSession}, -1489545099, 1489545102,
                        System.identityHashCode(secureSession)),
                secureSession.getConfig().getKeyGenerator()), hmacCounter);

        // The record is rebuilt with the advanced counter and the same body, and written before
        // the value is returned.
        dispatch(new Object[]{secureSession, cardRecord, new SeosRecord(hmacCounter, dataObject.body)},
                -602819566, 602819567, (int) System.currentTimeMillis());
        Result<byte[]> result = (Result) Result.dispatch(new Object[]{secretValue}, 1256756747, -1256756746,
                (int) System.currentTimeMillis());
        int temp = stateC + 65;
        stateB = temp % 128;
        return result;
    }

    /**
     * When the wrapper check is false, the wrapper's bytes are key material for deriveKey. When it
     * is true, they are the tag of another object in the card record; that object must be a
     * SharedSecretKeyset, and its key data is returned. A missing referenced object ends in
     * findObject's wrongDataError.
     */
    private static SymmetricKey resolveKey(CardRecord cardRecord, SeosDataObject.ObjectWrapper wrapper,
                                           KeyFactory2 keyFactory, KeyGenerator2 keyGenerator) {
        int temp = stateC + 81;
        stateB = temp % 128;
        if (!(Boolean) SeosDataObject.ObjectWrapper.dispatch(new Object[]{wrapper}, -793446699, 793446702,
                System.identityHashCode(wrapper))) {
            SymmetricKey key = deriveKey((byte[]) SeosDataObject.ObjectWrapper.dispatch(new Object[]{wrapper},
                    1703179033, -1703179031, System.identityHashCode(wrapper)), keyFactory, keyGenerator);
            int temp2 = stateC + 95;
            stateB = temp2 % 128;
            if (temp2 % 2 != 0) {
                int unused = 73 / 0;
            }
            return key;
        }

        SharedSecretKeyset keyset = (SharedSecretKeyset) findObject(cardRecord,
                (byte[]) SeosDataObject.ObjectWrapper.dispatch(new Object[]{wrapper}, 1703179033, -1703179031,
                        System.identityHashCode(wrapper)));

        return keyset.getKeyData();
    }

    /**
     * Reads the tag number from the bytes with ByteUtils.readInt and returns the stored object; a
     * missing tag throws wrongDataError instead of returning null.
     */
    private static WritableSeosObject findObject(CardRecord cardRecord, byte[] tag_t) {
        int temp = stateC + 97;
        stateB = temp % 128;
        Result<WritableSeosObject> optionalData = cardRecord.getDataForTag(
                tagFromBytes(tag_t));
        if (optionalData.isPresent()) {
            WritableSeosObject wos = (WritableSeosObject) Result.dispatch(new Object[]{optionalData}, 584704872,
                    -584704872, System.identityHashCode(optionalData));
            int temp2 = stateC + 47;
            stateB = temp2 % 128;
            return wos;
        }
        int temp2 = stateC + 63;
        stateB = temp2 % 128;
        Object[] refs = new Object[1];
        decodeString(127 - KeyEvent.getDeadChar(0, 0), null, null, "", refs);
        throw SeosErrors.wrongDataError(((String) refs[0]).intern());
    }

    private static SeosTag tagFromBytes(byte[] bytes) {
        final SeosTag tagT = new SeosTag(ByteUtils.readInt(bytes));
        int temp = stateC + 81;
        stateB = temp % 128;
        if (temp % 2 != 0) {
            throw null;
        }
        return tagT;
    }

    /**
     * keyA + keyB is 0 here, so dispatch takes its resolve branch and returns the wrapper's own
     * bytes or those of the object it references.
     */
    private static byte[] unwrapPayload(CardRecord cardRecord, SeosDataObject.ObjectWrapper cs) {
        return (byte[]) dispatch(new Object[]{cardRecord, cs}, -1894440688, 1894440688,
                (int) System.currentTimeMillis());
    }

    /**
     * The two selectors sum to 1, so dispatch takes its write branch.
     */
    private static void writeObject(
            SecureSession secureSession, CardRecord cardRecord,
            WritableSeosObject object) {
        dispatch(new Object[]{secureSession, cardRecord, object}, -602819566, 602819567,
                (int) System.currentTimeMillis());
    }

    // HOTP-style dynamic truncation to the given number of decimal digits; 0 keeps the full MAC.
    private static byte[] dynamicTruncate(int digits, byte[] hmacSha1){
        int temp = stateB + 35;
        stateC = temp % 128;
        if (temp % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // With 0 digits the MAC array itself is returned unchanged.
        if (digits == 0){
            return hmacSha1;
        }

        // The offset is the low four bits of byte 19, so it ranges from 0 to 15 and bytes offset
        // to offset+3 stay within the first 19 bytes; the MAC must be at least 20 bytes long.
        int offset   =   hmacSha1[19] & 0xf;
        // The top bit of the first byte is masked off, so bin_code is a non-negative 31-bit int.
        int bin_code = ((hmacSha1[offset]   &  0x7f) << 24)
                | ((hmacSha1[offset+1] &  0xff) << 16)
                | ((hmacSha1[offset+2] &  0xff) <<  8)
                | ((hmacSha1[offset+3] &  0xff)        );
        // Math.pow works in doubles; rounding keeps a result just under the power of ten from
        // being cut down by the int cast.
        int pow = (int) Math.round(Math.pow(10, digits));
        int rightCode = (int) (bin_code % pow);

        // Digits are stored as raw values 0 to 9, not ASCII characters, most significant first.
        // With 6 digits, rightCode 123456 gives {1, 2, 3, 4, 5, 6} and rightCode 42 gives {0, 0,
        // 0, 0, 4, 2}.
        byte[] result = new byte[digits];
        int temp2 = stateC + 31;
        stateB = temp2 % 128;
        for(int i = 0; i < digits; i++){
            int temp3 = stateB + 61;
            stateC = temp3 % 128;
            if (temp3 % 2 == 0) {
                result[digits * i - 1] = (byte) (rightCode % 26);
                rightCode >>= 49;
                i += 26;
                continue;
            }
            result[digits - i - 1] = (byte) (rightCode % 10);
            rightCode /= 10;
        }

        return result;
    }

    /**
     * Computes a javax.crypto Mac over the message with an algorithm name taken from decodeString.
     * The key is either the JCA Key a KeyProvider supplies, or the raw key bytes wrapped in a
     * SecretKeySpec whose algorithm name is also decoded. A missing algorithm or a rejected key
     * becomes a StatusWordException with StatusWord.UNKNOWN that keeps the original exception as
     * its cause.
     */
    private static byte[] computeMac(SymmetricKey key, byte[] message) {
        try {
            Object[] refs = new Object[1];
            decodeString((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127, null, null, "", refs);
            Mac mac = Mac.getInstance(((String) refs[0]).intern());
            Key k;
            if (key instanceof KeyProvider) {
                int temp = stateC + 89;
                stateB = temp % 128;
                if (temp % 2 == 0) {
                    k = ((KeyProvider) key).getKey();
                } else {
                    ((KeyProvider) key).getKey();
                    ((Object) null).hashCode();
                    throw null;
                }
            } else {
                byte[] keyBytes = key.getBytes();
                Object[] algorithmRefs = new Object[1];
                decodeString(126 - ExpandableListView.getPackedPositionChild(0L), null, null, "", algorithmRefs);
                k = new SecretKeySpec(keyBytes, ((String) algorithmRefs[0]).intern());
            }
            mac.init(k);
            // doFinal processes the whole message in one call; a new Mac instance is created on
            // every call.
            byte[] macValue = mac.doFinal(message);
            int temp2 = stateB + 83;
            stateC = temp2 % 128;
            return macValue;
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Object[] refs = new Object[1];
            decodeString(View.MeasureSpec.getSize(0) + 127, null, null, "", refs);
            throw new StatusWordException(((String) refs[0]).intern(), StatusWord.UNKNOWN, e);
        }
    }

    // Selector-based entry point: resolves the bytes of a wrapped value, or writes an object back to the card.
    public static Object dispatch(Object[] refs, int keyA, int keyB, int keyC) {
        // The mask expression below reduces to keyA + keyB for any inputs, and keyC never affects
        // it. Example: -1894440688 + 1894440688 = 0 takes the resolve branch, while -602819566 +
        // 602819567 = 1 takes the write branch.
        int notKeyC = ~keyC;
        int maskA = ~(notKeyC | keyA);
        int maskB = ~(~keyA | keyB);
        byte[] result;
        if (keyA * 765 + keyB * -1527 + (keyB | maskA) * 764 + (~(notKeyC | keyB) | maskB) * -1528
                + (~(keyA | ~keyB) | maskB | maskA) * 764 != 1) {
            // Resolve branch: refs holds a card record and a wrapper. A wrapper whose check is
            // true yields the seosData of the object its bytes name, otherwise the wrapper's own
            // bytes are returned.
            CardRecord cardRecord = (CardRecord) refs[(0)];
            Object[] checkArgs = new Object[1];
            SeosDataObject.ObjectWrapper cs = (SeosDataObject.ObjectWrapper) refs[(1)];
            checkArgs[0] = cs;
            int temp = stateB + 119;
            stateC = temp % 128;
            if ((Boolean) SeosDataObject.ObjectWrapper.dispatch(checkArgs, -793446699, 793446702, System.identityHashCode(cs))) {
                int temp2 = stateC + 121;
                stateB = temp2 % 128;
                result = findObject(cardRecord, (byte[]) SeosDataObject.ObjectWrapper.dispatch(new Object[]{cs}, 1703179033, -1703179031, System.identityHashCode(cs))).seosData();
            } else {
                result = (byte[]) SeosDataObject.ObjectWrapper.dispatch(new Object[]{cs}, 1703179033, -1703179031, System.identityHashCode(cs));
                int temp3 = stateC + 99;
                stateB = temp3 % 128;
            }
        } else {
            // Write branch: refs holds a session, a card record and an object. The session's
            // policy Keyset is called with the record and object first, then the session is called
            // with that policy, and null is returned.
            Object[] sessionArgs = new Object[2];
            Object[] keysetArgs = new Object[3];
            SecureSession secureSession = (SecureSession) refs[(0)];
            CardRecord cardRecord = (CardRecord) refs[(1)];
            WritableSeosObject seosObject = (WritableSeosObject) refs[(2)];
            int temp = stateB + 99;
            stateC = temp % 128;
            Keyset behavior = secureSession.getPolicy();
            keysetArgs[0] = behavior;
            keysetArgs[1] = cardRecord;
            keysetArgs[2] = seosObject;
            sessionArgs[0] = secureSession;
            sessionArgs[1] = behavior;
            Keyset.dispatch(keysetArgs, 1178330628, -1178330620, System.identityHashCode(behavior));
            SecureSession.dispatch(sessionArgs, 596318545, -596318543, System.identityHashCode(secureSession));
            int temp2 = stateB + 119;
            stateC = temp2 % 128;
            result = null;
        }
        return result;
    }

    /**
     * T is inferred at the call site, so the unchecked cast lets any Throwable, checked or not,
     * leave without a throws clause. The RuntimeException return type only lets callers write
     * throw sneakyThrow(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
