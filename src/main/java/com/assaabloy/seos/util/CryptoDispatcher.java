/*
 * Reads encoded key, metadata and OID data and turns raw key material into key objects. parseOids
 * splits a byte array into OID values. registerParsers installs a metadata parser and the
 * access-list, keyset, record and raw-object parsers on an input stream. resolveSymmetricKey and
 * convertPrivateKey ask a KeyGenerator2 first and fall back to a KeyFactory2 or the given key.
 * decodeString, decodeStringA and decodeStringC rebuild strings and member names at run time from
 * static tables filled by the static initializer. reflectLookup uses those names to resolve and
 * call methods through ReflectionCache, caching each Method under a fixed int id, and returns a
 * four-slot result array.
 */
package com.assaabloy.seos.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AccessListParser;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.MetadataFormat;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.keyset.EncodedPrivateKey;
import com.assaabloy.seos.keyset.SeosParser;
import com.assaabloy.seos.keyset.PrivacyKeyset2.PrivacyKeysetParser;
import com.assaabloy.seos.keyset.SeosRecord.RawObjectParser;
import com.assaabloy.seos.keyset.SeosRecord.RecordParser;
import com.assaabloy.seos.keyset.SharedSecretKeysetParser;
import com.assaabloy.seos.reflect.TlvParser;
import com.support.runtime.IndexHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * All members are static, so the only shared state is the static fields below, which every caller
 * of these methods reads and advances.
 */
public final class CryptoDispatcher {
    /**
     * Seed table read by decodeStringA, where each byte is added to the running character value.
     * The static initializer replaces this null through initStringA, and reflectLookup also uses
     * its length as a decodeStringA argument.
     */
    private static byte[] stringBytesA = null;
    /**
     * Ends up as 39 after class initialization, because initStringA runs after the initializer's
     * own assignment of 0. reflectLookup masks it with 0xa or 0xb to get decodeStringA arguments,
     * for example 39 & 0xa = 2.
     */
    private static int stringSeedB;
    /**
     * Seed table read by decodeStringC, where each byte is added to the previous character value;
     * initStringC assigns it.
     */
    private static byte[] stringBytesC;
    private static int stringSeedByte;
    /**
     * counterA and counterB are advanced only by decodeString, each new value taken from the other
     * plus a constant mod 128. Both start at 0 or 1 and only non-negative constants are added, so
     * they stay within 0..127.
     */
    private static int counterA;
    private static int counterB;
    /**
     * stateIndex and stateFlag are advanced the same way by computeSymmetricKey,
     * convertPrivateKey, registerParsers and reflectLookup. Each value is the other plus a
     * constant mod 128, so both stay within 0..127.
     */
    private static int stateIndex;
    private static int stateFlag;
    /**
     * Source characters for decodeString: each one is first mapped through a reflectively resolved
     * helper, and then a slice is cut from the mapped copy.
     */
    private static char[] charTable;

    static {
        // Order matters here. initStringC and initStringA run after the explicit resets, so their
        // assignments are the ones that remain, for example stringSeedB ends as 39 rather than 0.
        stringSeedB = 0;
        stringBytesC = null;
        initStringC();
        counterA = 0;
        counterB = 1;
        initStringA();
        stateIndex = 0;
        stateFlag = 1;
        charTable = new char[] {};
    }

    /**
     * first, second and salt are ignored, and args always goes to computeSymmetricKey. args must
     * therefore be the four-element array that resolveSymmetricKey builds, in the order factory,
     * generator, algorithm, key bytes.
     */
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        return computeSymmetricKey(args);
    }

    /**
     * Walks the input as a sequence of TLV elements and returns one Oid per element in input
     * order. Parsing stops when TlvParser yields nothing, and the whole array must have been
     * consumed by then. With empty input, if the first parse yields nothing, offset 0 equals
     * length 0 and an empty list is returned.
     */
    public static List<Oid> parseOids(byte[] bytes) {
        List<Oid> oids = new ArrayList<>();
        // Start of the next element to parse; after each element it moves to that element's
        // valueEnd.
        int offset = 0;

        /*
        Parse all oids
         */
        while (true) {
            // An absent result ends the loop; the check after the loop decides whether that was a
            // clean end of data.
            Result<TlvParser.TlvElement> elementOpt = TlvParser.parseElement(bytes, offset);
            if (!elementOpt.isPresent()) {
                break;
            }

            // Takes the element out of the present Result through Result.dispatch, passing the
            // Result itself as the only argument.
            TlvParser.TlvElement element = (TlvParser.TlvElement) Result.dispatch(new Object[]{elementOpt}, 584704872, -584704872, System.identityHashCode(elementOpt));
            // Tag 13 gives a relative OID and tag 6 a full one, matching the ASN.1 universal tags
            // for RELATIVE-OID and OBJECT IDENTIFIER.
            boolean relativeOid = element.tag == 13;
            // Any other tag is rejected as wrong data instead of being skipped, so one foreign
            // element fails the whole parse.
            if (!relativeOid && element.tag != 6) {
                int[] params = {};
                Object[] message = new Object[1];
                decodeString(null, true, params, message);
                throw SeosErrors.wrongDataError(((String) message[0]).intern());
            }

            // Arrays.copyOfRange pads with zeros when the end index passes the array length, so
            // this check stops a truncated value from becoming a zero-padded OID.
            if (element.valueEnd > bytes.length) {
                int[] params = {};
                Object[] message = new Object[1];
                decodeString("", true, params, message);
                throw SeosErrors.wrongDataError(((String) message[0]).intern());
            }

            // Only the value bytes are copied, without the tag and length header, into a new array
            // that no longer shares storage with bytes. For example, an element with valueOffset 2
            // and valueEnd 5 yields a 3-byte Oid.
            oids.add(new Oid(relativeOid ? Oid.Type.RELATIVE : Oid.Type.FULL, Arrays.copyOfRange(bytes, element.valueOffset, element.valueEnd)));

            // The next element starts right after this one's value, so elements are read back to
            // back with no gaps.
            offset = element.valueEnd;
        }

        /*
        Check that we have parsed all data, or not
         */
        if (offset != bytes.length) {
            // Reached when parsing stopped before the end, for example when trailing bytes do not
            // form an element. In that case none of the OIDs parsed so far are returned.
            throw SeosErrors.defaultError();
        }

        return oids;
    }

    private static Object computeSymmetricKey(Object[] args) {
        // The casts fix the argument order and fail with ClassCastException if the array is built
        // in any other order.
        KeyFactory2 keyFactory = (KeyFactory2) args[0];
        KeyGenerator2 keyGenerator = (KeyGenerator2) args[1];
        EncryptionAlgorithm algorithm = (EncryptionAlgorithm) args[2];
        byte[] keyBytes = (byte[]) args[3];

        // Counter update only; stateFlag and stateIndex take new values within 0..127 that the
        // returned key does not depend on.
        int next = stateIndex + 95;
        stateFlag = next % 128;
        // The generator's key is preferred and the factory's is the fallback. Java evaluates the
        // orElse argument before the call, so createSymmetricKey runs on every call, even when the
        // generator supplies a key, and any exception it throws propagates.
        SymmetricKey key = (SymmetricKey) keyGenerator.getSymmetricKey(algorithm, keyBytes).orElse(keyFactory.createSymmetricKey(algorithm, keyBytes));
        // Derives stateIndex from the stateFlag just written. Starting from stateIndex 0,
        // stateFlag becomes 95 and after becomes 148, so stateIndex becomes 20.
        int after = stateFlag + 53;
        stateIndex = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return key;
    }

    /**
     * Returns a key usable by the caller. Encoded keys are always rebuilt by the factory. Other
     * keys are replaced by the generator's version when it has one and are otherwise returned as
     * the same object.
     */
    public static EccPrivateKey convertPrivateKey(KeyFactory2 keyFactory, KeyGenerator2 keyGenerator, EccPrivateKey key) {
        // Counter update; stateIndex takes a value within 0..127.
        int next = stateFlag + 107;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            boolean encoded = key instanceof EncodedPrivateKey;
            ((Object) null).hashCode();
            throw null;
        }
        // For encoded keys the generator is never consulted; the factory always rebuilds the key
        // from its raw bytes.
        if (key instanceof EncodedPrivateKey) {
            EccPrivateKey converted = keyFactory.createPrivateKey(key.getBytes());
            // Counter update only; converted is returned unchanged.
            int counter = stateFlag + 9;
            stateIndex = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return converted;
        }

        try {
            // When the generator returns nothing, orElse yields the same key object that was
            // passed in.
            return (EccPrivateKey) keyGenerator.getPrivateKey(key.getBytes()).orElse(key);
        } catch (UnsupportedOperationException e) {
            // Only UnsupportedOperationException is absorbed and falls back to the original key;
            // every other exception from the generator propagates to the caller.
            return key;
        }
    }

    /**
     * Adds eight custom data parsers to the stream in a fixed order and returns the same stream,
     * so a call can be chained. The three keyset parsers all receive the same keyPair, keyFactory
     * and keyGenerator.
     */
    public static SeosInputStream registerParsers(SeosInputStream cbor, Result<SymmetricKeyPair> keyPair, KeyFactory2 keyFactory,
        KeyGenerator2 keyGenerator) {
        // Anonymous parser for metadata objects. parse and canParse both go through its static
        // dispatch, which picks a branch from the sum of its two int arguments.
        cbor.addCustomDataParser(new Parsable() {
            // flagA and flagE are mod-128 counters private to this parser; each branch advances
            // them, and no returned value depends on them.
            private static int flagA = 1;
            private static int flagE;

            // Routes to parse (1), metadata content (2) or canParse (other) depending on the mixed arguments
            public static Object dispatch(Object[] args, int first, int second, int salt) {
                int notSalt = ~salt;
                // For every bit combination of first, second and salt, the five bitwise terms
                // cancel so that mix equals first + second with int wraparound, whatever salt is.
                // parse passes 2036306417 + -2036306416 = 1, canParse passes 0 and the
                // metadata-content call passes 2.
                int mix = first * 217 + second * -215 + ~(first | salt) * 216 + (~second | first | notSalt) * -216 + (~(first | notSalt) | second) * 216;
                if (mix == 1) {
                    // Branch taken by parse; tag and objectTag are cast but do not affect the
                    // result, which depends only on the data bytes.
                    Parsable self = (Parsable) args[0];
                    SeosTag tag = (SeosTag) args[1];
                    SeosTag objectTag = (SeosTag) args[2];
                    Object[] contentArgs = {(byte[]) args[3]};

                    int t = flagE;
                    // sum is t XOR 0x41 and carry is twice t AND 0x41. Because (x|y)*2 - (x^y) = x
                    // + y, r equals t + 65, so flagA becomes (flagE + 65) % 128.
                    int sum = t & ~0x41 | ~t & 0x41;
                    int carry = -(-((t & 0x41) << 1));
                    int r = ((sum | carry) << 1) - (carry ^ sum);
                    flagA = r % 128;
                    // Recursive call whose first and second sum to 2, which selects the
                    // metadata-content branch below; the clock value passed as salt does not
                    // affect routing.
                    Metadata metadata = (Metadata) dispatch(contentArgs, 590443728, -590443726, (int) System.currentTimeMillis());
                    // The hash values are discarded and have no effect on the result.
                    System.identityHashCode(self);
                    System.identityHashCode(self);
                    return metadata;
                }
                if (mix != 2) {
                    // Branch taken by canParse, selected by a sum of 0 or any sum other than 1 and
                    // 2.
                    Parsable self = (Parsable) args[0];
                    SeosTag tag = (SeosTag) args[1];
                    SeosTag objectTag = (SeosTag) args[2];
                    byte[] data = (byte[]) args[3];

                    int t = flagA;
                    // sum is t XOR 0x77 and carry is twice t AND 0x77. (x&y)+(x|y) also equals x +
                    // y, so flagE becomes (flagA + 119) % 128.
                    int sum = t & ~0x77 | ~t & 0x77;
                    int carry = -(-((t & 0x77) << 1));
                    int r = (sum & carry) + (carry | sum);
                    flagE = r % 128;
                    // Acceptance depends only on the tag being METADATA_TAG; objectTag and data
                    // are ignored, so every object with that tag is claimed by this parser.
                    boolean isMetadata = tag.equals(Metadata.METADATA_TAG);
                    int u = flagA;
                    // (u ^ 0x60) + 2*(u & 0x60) equals u + 96, so r2 is u + 95, and flagE is
                    // overwritten as (flagA + 95) % 128.
                    int r2 = (u ^ 0x60) + ((u & 0x60) << 1) - 1;
                    flagE = r2 % 128;
                    return isMetadata;
                }

                // In this branch args[0] holds the raw content bytes, not the parser, as set up by
                // the two callers that pass a sum of 2.
                byte[] data = (byte[]) args[0];
                int t = flagA;
                // ((t | 0x7b) << 1) - (t ^ 0x7b) equals t + 123. For example, with the initial
                // flagA of 1, r is 124 and flagE becomes 124.
                int r = ((t | 0x7b) << 1) - (t ^ 0x7b);
                flagE = r % 128;
                Metadata metadata;
                if (r % 2 != 0) {
                    metadata = MetadataFormat.SPECIFICATION_STRICT.parseContent(data);
                    int x = 49 / 0;
                } else {
                    // Content is parsed with the strict specification format; any parse failure
                    // surfaces from parseContent to the caller of parse.
                    metadata = MetadataFormat.SPECIFICATION_STRICT.parseContent(data);
                }
                // Counter update; with flagE at 124, flagA becomes 35.
                int v = flagE + 39;
                flagA = v % 128;
                return metadata;
            }

            // Its two ints sum to 1, which selects the branch that reads the metadata content from
            // data.
            @Override public final SeosObject parse(SeosTag tag, SeosTag objectTag, byte[] data) {
                return (SeosObject) dispatch(new Object[]{this, tag, objectTag, data}, 2036306417, -2036306416, System.identityHashCode(this));
            }

            // Its two ints sum to 0, which selects the tag check; the Boolean returned by dispatch
            // is unboxed here.
            @Override public final boolean canParse(SeosTag tag, SeosTag objectTag, byte[] data) {
                return (Boolean) dispatch(new Object[]{this, tag, objectTag, data}, -1209367583, 1209367583, System.identityHashCode(this));
            }

            // Uses the same pair of ints as the inner call in the parse branch, so it parses data
            // directly in the strict metadata format.
            private static Metadata readMetadata(byte[] data) {
                return (Metadata) dispatch(new Object[]{data}, 590443728, -590443726, (int) System.currentTimeMillis());
            }
        });

        // The access-list parser comes from AccessListParser.getParser rather than from a new
        // instance created here.
        cbor.addCustomDataParser(AccessListParser.getParser());
        // Each keyset parser gets the same key pair, factory and generator passed to this method.
        cbor.addCustomDataParser(new AuthenticationKeyset.AuthenticationKeysetParser(keyPair, keyFactory, keyGenerator));
        cbor.addCustomDataParser(new PrivacyKeysetParser(keyPair, keyFactory, keyGenerator));
        cbor.addCustomDataParser(new SharedSecretKeysetParser(keyPair, keyFactory, keyGenerator));
        // The generic record and raw-object parsers are added after all the specific parsers.
        cbor.addCustomDataParser(new SeosParser());
        cbor.addCustomDataParser(new RecordParser());
        cbor.addCustomDataParser(new RawObjectParser());

        // Counter update only; both branches return the same stream.
        stateFlag = (stateIndex + 5) % 128;
        if ((stateIndex + 5) % 2 == 0) {
            return cbor;
        }
        return cbor;
    }

    // Rebuilds a string from the char table using the offset, length, shift and rotation in params
    private static void decodeString(String s, boolean reverse, int[] params, Object[] out) {
        // Applies its steps in a fixed order: map every charTable character, cut the slice,
        // optionally remap it under control of the bytes of s, then rotate, reverse and shift. The
        // result goes in out[0], so out needs at least one slot.
        try {
            byte[] input = null;
            // s only acts as a selector: each of its bytes picks which helper maps the character
            // at the same position. When it is not null it must therefore have at least len bytes.
            if (s != null) {
                int next = counterB + 37;
                counterA = next % 128;
                if (next % 2 != 0) {
                    input = s.getBytes("");
                    int x = 39 / 0;
                } else {
                    input = s.getBytes("");
                }
            }

            // Mutable index holder, so that the reflective helper called at the end of each loop
            // step can read and advance the same position.
            IndexHolder i = new IndexHolder();
            // params must hold at least four ints: pos and len choose the slice, shift is
            // subtracted from every character, and rotate sets a left rotation.
            int pos = params[0];
            int len = params[1];
            int shift = params[2];
            int rotate = params[3];
            // charTable itself is never written; mapping goes into a fresh array, and later steps
            // work on copies of it.
            char[] chars = charTable;
            Throwable failure;
            decode: {
                if (chars != null) {
                    counterA = (counterB + 33) % 128;
                    char[] copy = new char[chars.length];
                    int a = 0;
                    while (a < copy.length) {
                        char c = chars[a];
                        char mapped;
                        try {
                            Object[] callArgs = {(int) c};
                            // The helper Method is resolved once and cached under a fixed id, so
                            // later calls skip loadClass and getMethod.
                            Object method = ReflectionCache.methodCache.get(494414940);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 958,
                                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        (android.os.Process.myPid() >> 22) + 19);
                                byte nameBase = (byte) 0;
                                byte nameLength = (byte) (nameBase + 5);
                                // With lengthSeed 0, decodeStringC builds a one-character name and
                                // never reads its seed table.
                                method = owner.getMethod(decodeStringC(nameBase, nameLength, (byte) (nameLength - 5)), int.class);
                                ReflectionCache.methodCache.put(494414940, method);
                            }
                            // Static call with a null receiver; the helper takes the character as
                            // an int and its boxed Character result is stored.
                            mapped = (Character) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable e) {
                            // Reflective failures are kept and the labeled block is left; the code
                            // after it unwraps the cause and rethrows it.
                            failure = e;
                            break decode;
                        }
                        copy[a] = mapped;
                        a++;
                        counterB = (counterA + 93) % 128;
                    }
                    chars = copy;
                }

                char[] temp = new char[len];
                // Takes chars[pos .. pos+len-1]; pos + len must not exceed the table length, or
                // arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(chars, pos, temp, 0, len);
                chars = temp;
                if (input != null) {
                    char[] copy = new char[len];
                    i.index = 0;
                    counterA = (counterB + 9) % 128;
                    // Each mapped character is chained to the previous output character, with '\0'
                    // used for the first one.
                    char prev = '\0';
                    while (i.index < len) {
                        // A selector byte of exactly 1 chooses this helper; every other byte value
                        // chooses the helper in the else branch.
                        if (input[i.index] == 1) {
                            counterA = (counterB + 7) % 128;
                            int at = i.index;
                            char current = chars[i.index];
                            char mapped;
                            try {
                                Object[] callArgs = new Object[2];
                                callArgs[1] = (int) prev;
                                callArgs[0] = (int) current;
                                // Separate cache id, so each of the two mapping helpers is
                                // resolved and cached independently.
                                Object method = ReflectionCache.methodCache.get(-2009456443);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(839
                                            - TextUtils.lastIndexOf("", '0', 0, 0),
                                            (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                            17 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methodCache.put(-2009456443, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            copy[at] = mapped;
                        } else {
                            int at = i.index;
                            char current = chars[i.index];
                            char mapped;
                            try {
                                Object[] callArgs = new Object[2];
                                callArgs[1] = (int) prev;
                                callArgs[0] = (int) current;
                                // Helper used for every position whose selector byte is not 1,
                                // cached under its own id.
                                Object method = ReflectionCache.methodCache.get(4395986);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 1100,
                                            (char) (19191 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                            19 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                    byte nameBase = (byte) 0;
                                    byte nameLength = (byte) (nameBase + 3);
                                    method = owner.getMethod(decodeStringC(nameBase, nameLength, (byte) (nameLength - 3)), int.class, int.class);
                                    ReflectionCache.methodCache.put(4395986, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            copy[at] = mapped;
                        }

                        // prev takes the mapped output character, not the input one, so every
                        // output depends on all the outputs before it.
                        prev = copy[i.index];
                        // Advances the shared index through a reflectively resolved helper
                        try {
                            // Nothing else in this loop body changes i.index, so the loop ends
                            // only if this call advances it.
                            Object[] callArgs = {i, i};
                            Object method = ReflectionCache.methodCache.get(1430748430);
                            if (method == null) {
                                int classId = TextUtils.getTrimmedLength("") + 958;
                                char classKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 18);
                                byte nameBase = (byte) 0;
                                byte nameLength = nameBase;
                                // With all three seeds at 0, decodeStringC yields a one-character
                                // name.
                                method = owner.getMethod(decodeStringC(nameBase, nameLength, nameLength), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430748430, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    chars = copy;
                }

                int back;
                // Rotates left by rotate, which must lie in 1..len, or back goes negative and
                // arraycopy throws. For example, with len 5 and rotate 2, "abcde" becomes "cdeab":
                // back is 3, "ab" moves to index 3 and "cde" to index 0.
                if (rotate > 0) {
                    char[] copy = new char[len];
                    System.arraycopy(chars, 0, copy, 0, len);
                    back = len - rotate;
                    System.arraycopy(copy, 0, chars, back, rotate);
                    System.arraycopy(copy, rotate, chars, 0, back);
                }

                // Reverses into a new array; after the rotation above, "cdeab" would become
                // "baedc".
                if (reverse) {
                    char[] copy = new char[len];
                    i.index = 0;
                    while (i.index < len) {
                        counterB = (counterA + 113) % 128;
                        copy[i.index] = chars[len - i.index - 1];
                        i.index = i.index + 1;
                    }
                    chars = copy;
                }

                // Lowers every character by params[2], so with shift 1 the character 'b' becomes
                // 'a'. A shift of 0 or less leaves the characters unchanged.
                if (shift > 0) {
                    counterA = (counterB + 117) % 128;
                    i.index = 0;
                    while (i.index < len) {
                        int idx = i.index;
                        chars[idx] = (char) (chars[idx] - params[2]);
                        i.index = i.index + 1;
                    }
                }

                // A new String is built from the final array; the method returns only through out.
                out[0] = new String(chars);
                return;
            }
            // Method.invoke wraps the callee's own exception in an InvocationTargetException, so
            // the cause is rethrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // Any Throwable, including a checked one, leaves this method unchecked through
            // rethrow.
            throw rethrow(t);
        }
    }

    // Returns {int[]{mode}, int[]{resulting mode}, null, int[]{value from a reflectively resolved int(int, int, int) method}}
    public static Object[] reflectLookup(Context ctx, int mode, int type) {
        try {
            // Counter update based on stateIndex, which is also reused below as the starting value
            // for the later stateFlag updates.
            int index = stateIndex;
            int next = index + 5;
            stateFlag = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            Throwable failure;
            lookup: {
                // Without a context no object is probed, and the result keeps mode unchanged in
                // slot 1.
                if (ctx == null) {
                    index += 73;
                    stateFlag = index % 128;
                    Object[] res = new Object[4];
                    int[] first = (int[]) (res[0] = new int[1]);
                    int[] second = (int[]) (res[1] = new int[1]);
                    res[3] = new int[1];
                    // Slot 0 always holds the original mode. Slot 1 holds the possibly altered
                    // mode, so callers can compare the two.
                    first[0] = mode;
                    second[0] = mode;
                    res[2] = null;
                    int inverted = ~mode;
                    // value depends on mode alone through a fixed mixed bitwise and arithmetic
                    // expression, and becomes the third argument of the cached int helper.
                    int value = 1458381072 + (~(0xe5c44db2 | inverted) | 0xfecdbadb) * 519
                            + (~(inverted | 0xffcdfffb) | ~(0xfeffbadf | mode)) * -519 + (~(mode | 0xfecdbadb) | 0x1a3bb24d) * 519;
                    int result;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = value;
                        callArgs[1] = 0;
                        callArgs[0] = type;
                        // All five result-building sites share id 783992738. Whichever site runs
                        // first resolves the method and caches it, and the rest reuse it whatever
                        // lookup arguments they carry.
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0)
                                    + 20 >> 6) + 1937, (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    TextUtils.indexOf("", "", 0, 0) + 20);
                            // With stringSeedB at 39, nameBase is 39 & 0xa = 2 and nameOffset is
                            // 0, so decodeStringA builds a one-character method name.
                            byte nameBase = (byte) (stringSeedB & 0xa);
                            byte nameOffset = (byte) (nameBase - 2);
                            Object[] methodName = new Object[1];
                            decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                            method = owner.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        // Static call with arguments (type, 0, value); the boxed Integer result is
                        // unboxed into slot 3.
                        result = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    ((int[]) res[3])[0] = result;
                    return res;
                }

                // With a context, a no-argument method named by decodeString is invoked on ctx to
                // get an object whose int field is tested below.
                index += 103;
                stateFlag = index % 128;
                Object info;
                try {
                    int[] params = {};
                    Object[] className = new Object[1];
                    decodeString("", true, params, className);
                    Class<?> owner = Class.forName(((String) className[0]).intern());
                    int[] params1 = {};
                    Object[] methodName = new Object[1];
                    decodeString("", false, params1, methodName);
                    // A null parameter-type array in getMethod and a null argument array in invoke
                    // both mean no arguments.
                    info = owner.getMethod(((String) methodName[0]).intern(), null).invoke(ctx, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    // Rethrows the cause of an InvocationTargetException, or the exception itself;
                    // the outer catch then passes it on unchecked.
                    throw e;
                }
                int[] params = {};
                Object[] className = new Object[1];
                decodeString("", false, params, className);
                Class<?> infoClass = Class.forName(((String) className[0]).intern());
                int[] params1 = {};
                Object[] fieldName = new Object[1];
                decodeString("", true, params1, fieldName);
                Object[] probe;
                // Only the bit with value 2 of that int field is tested, and it selects between
                // the two probe results.
                if ((infoClass.getField(((String) fieldName[0]).intern()).getInt(info) & 2) != 0) {
                    probe = new Object[4];
                    int[] first = (int[]) (probe[0] = new int[1]);
                    int[] second = (int[]) (probe[1] = new int[1]);
                    probe[3] = new int[1];
                    first[0] = mode;
                    // mode ^ 1 always differs from mode, for example mode 4 gives 5, and the
                    // middle argument of the helper call becomes 16 instead of 0.
                    second[0] = mode ^ 1;
                    probe[2] = null;
                    int inverted = ~mode;
                    int masked = ~(0x3f979bff | mode);
                    int value = -508917176 + (~(0xc16ef75b | inverted) | 0x24810820 | masked) * -713 + masked * 1426
                            + ~(inverted | 0x25879b7b) * 713;
                    int result;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = value;
                        callArgs[1] = 16;
                        callArgs[0] = type;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("",
                                    0) + 1937, (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                                    20 - KeyEvent.keyCodeFromString(""));
                            byte nameBase = (byte) (stringSeedB & 0xa);
                            byte nameOffset = (byte) (nameBase - 2);
                            Object[] methodName = new Object[1];
                            decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                            method = owner.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    ((int[]) probe[3])[0] = result;
                } else {
                    probe = new Object[4];
                    int[] first = (int[]) (probe[0] = new int[1]);
                    int[] second = (int[]) (probe[1] = new int[1]);
                    probe[3] = new int[1];
                    first[0] = mode;
                    // When the bit is clear, slot 1 keeps mode and the checks below decide the
                    // final result.
                    second[0] = mode;
                    probe[2] = null;
                    int inverted = ~mode;
                    int masked = ~(0xf48b2af | inverted);
                    int value = -1226893576 + (0x800850 | masked) * -712 + (~(inverted | 0xff7ff7af) | ~(0xfc8baff | mode)) * -712
                            + (0xf63f4586 | masked) * 712;
                    int result;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = value;
                        callArgs[1] = 0;
                        callArgs[0] = type;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1937;
                            float minVolume = AudioTrack.getMinVolume();
                            Class owner = (Class) ReflectionCache.loadClass(classId,
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            byte nameBase = (byte) (stringSeedB & 0xa);
                            byte nameOffset = (byte) (nameBase - 2);
                            Object[] methodName = new Object[1];
                            decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                            method = owner.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    ((int[]) probe[3])[0] = result;
                }
                // Only the bit-2 result has slot 1 different from mode, so that path returns here
                // and the other path goes on to the set check.
                if (((int[]) probe[1])[0] != mode) {
                    return probe;
                }

                Set set;
                try {
                    // A no-argument static method returning a Set, resolved once under its own
                    // cache id.
                    Object method = ReflectionCache.methodCache.get(-2047097159);
                    if (method == null) {
                        int classId = 1453 - (ViewConfiguration.getLongPressTimeout() >> 16);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        float minVolume = AudioTrack.getMinVolume();
                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                (char) (64575 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 18);
                        byte nameBase = (byte) (stringSeedB & 0xa);
                        byte nameOffset = (byte) (nameBase - 2);
                        Object[] methodName = new Object[1];
                        decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                        method = owner.getMethod((String) methodName[0], null);
                        ReflectionCache.methodCache.put(-2047097159, method);
                    }
                    set = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                int fieldClassId = (ViewConfiguration.getTouchSlop() >> 8) + 1453;
                // The set is tested for the value of one static field on a class from
                // ReflectionCache.loadClass; flagBase is 39 & 0xb = 3, which gives flagOffset 0.
                char fieldClassKey = (char) (64573 - ImageFormat.getBitsPerPixel(0));
                long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Class flagOwner = (Class) ReflectionCache.loadClass(fieldClassId, fieldClassKey,
                        19 - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1));
                int seed = stringSeedB;
                byte flagBase = (byte) (seed & 0xb);
                byte flagOffset = (byte) (flagBase - 3);
                Object[] flagName = new Object[1];
                decodeStringA(flagBase, flagOffset, flagOffset, flagName);
                sdkCheck: {
                    // If the set contains neither field value, the API-30 shortcut is skipped; if
                    // it contains either one, the shortcut applies on API level 30.
                    if (!set.contains(flagOwner.getField((String) flagName[0]).get(null))) {
                        Class otherOwner = (Class) ReflectionCache.loadClass(1453
                                - View.combineMeasuredStates(0, 0),
                                (char) (64574 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                18 - (ViewConfiguration.getLongPressTimeout() >> 16));
                        // The second field name is seeded from the length of stringBytesA rather
                        // than from stringSeedB.
                        byte otherBase = (byte) stringBytesA.length;
                        byte otherOffset = (byte) (otherBase - 4);
                        Object[] otherFlagName = new Object[1];
                        decodeStringA(otherBase, otherOffset, otherOffset, otherFlagName);
                        if (!set.contains(otherOwner.getField((String) otherFlagName[0]).get(null))) {
                            break sdkCheck;
                        }
                    }
                    // Only on API level 30 does the method return here, with slot 1 equal to mode
                    // and middle argument 0.
                    if (Build.VERSION.SDK_INT == 30) {
                        int counter = stateIndex + 15;
                        stateFlag = counter % 128;
                        Object[] res = new Object[4];
                        int[] first = (int[]) (res[0] = new int[1]);
                        int[] second = (int[]) (res[1] = new int[1]);
                        res[3] = new int[1];
                        first[0] = mode;
                        second[0] = mode;
                        res[2] = null;
                        int inverted = ~mode;
                        int value = -1200440056 + (~(0xc422f863 | mode) | 0x22d39a73) * -318
                                + (~(0x22d39a73 | mode) | ~(0xfffd679c | inverted)) * 318
                                + (~(mode | 0xfffd679c) | ~(0x3bdf9fff | inverted)) * 318;
                        int result;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = value;
                            callArgs[1] = 0;
                            callArgs[0] = type;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(1936
                                        - TextUtils.lastIndexOf("", '0', 0, 0), (char) (TextUtils.indexOf("", '0') + 1),
                                        20 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                byte nameBase = (byte) (0xa & seed);
                                byte nameOffset = (byte) (nameBase - 2);
                                Object[] methodName = new Object[1];
                                decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                                method = owner.getMethod((String) methodName[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            result = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break lookup;
                        }
                        ((int[]) res[3])[0] = result;
                        return res;
                    }
                }

                // Nested labels choose one of two results. Leaving flagged builds the result with
                // mode ^ 0xa and middle argument 16. Leaving regular builds the result with mode
                // and middle argument 0. Every failure in the property checks leads to the regular
                // result.
                regular: {
                    flagged: {
                        probeFailed: {
                            String propertyKey;
                            newerSdk: {
                                String legacyKey;
                                try {
                                    // Above API level 33 a numeric value read through a
                                    // String-to-Long method is tested; otherwise a value read
                                    // through a String method is compared with a decoded string.
                                    if (Build.VERSION.SDK_INT > 33) {
                                        int[] keyParams = {};
                                        Object[] keyName = new Object[1];
                                        decodeString("", false, keyParams, keyName);
                                        propertyKey = ((String) keyName[0]).intern();
                                        break newerSdk;
                                    }
                                    int[] keyParams = {};
                                    Object[] keyName = new Object[1];
                                    decodeString("", false, keyParams, keyName);
                                    legacyKey = ((String) keyName[0]).intern();
                                } catch (Exception e) {
                                    // A failure while decoding the key name gives the regular
                                    // result rather than an exception.
                                    break probeFailed;
                                }
                                propertyFailed: {
                                    Object propertyValue;
                                    try {
                                        Object[] callArgs = {legacyKey};
                                        Object method = ReflectionCache.methodCache.get(-419430506);
                                        if (method == null) {
                                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                            Class owner = (Class) ReflectionCache.loadClass((elapsedCpuTime
                                                    < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 2094,
                                                    (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 51303),
                                                    20 - TextUtils.getOffsetAfter("", 0));
                                            byte nameBase = (byte) 0;
                                            byte nameOffset = nameBase;
                                            Object[] methodName = new Object[1];
                                            decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                                            method = owner.getMethod((String) methodName[0], String.class);
                                            ReflectionCache.methodCache.put(-419430506, method);
                                        }
                                        // Exceptions from the lookup lead to the regular result.
                                        // Errors are not caught by the inner Exception handler and
                                        // reach the outer catch, which rethrows them.
                                        propertyValue = ((Method) method).invoke(null, callArgs);
                                    } catch (Throwable e) {
                                        try {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        } catch (Exception inner) {
                                            break propertyFailed;
                                        }
                                    }
                                    boolean matches;
                                    try {
                                        int[] expectedParams = {};
                                        Object[] expected = new Object[1];
                                        decodeString("", false, expectedParams, expected);
                                        // If the property value is null, equals throws
                                        // NullPointerException, which is caught just below and
                                        // also gives the regular result.
                                        matches = propertyValue.equals(((String) expected[0]).intern());
                                    } catch (Exception e) {
                                        break propertyFailed;
                                    }
                                    int counter = stateFlag + 35;
                                    stateIndex = counter % 128;
                                    // Only an exact match gives the flagged result; a mismatch
                                    // falls through to the regular result.
                                    if (matches) {
                                        break flagged;
                                    }
                                }
                                break regular;
                            }
                            long numericValue;
                            try {
                                Object[] callArgs = {propertyKey};
                                Object method = ReflectionCache.methodCache.get(-1034668494);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(1508
                                            - View.MeasureSpec.makeMeasureSpec(0, 0),
                                            (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                            18 - Drawable.resolveOpacity(0, 0));
                                    byte nameBase = (byte) stringBytesA.length;
                                    byte nameOffset = (byte) (nameBase - 4);
                                    Object[] methodName = new Object[1];
                                    decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                                    method = owner.getMethod((String) methodName[0], String.class);
                                    ReflectionCache.methodCache.put(-1034668494, method);
                                }
                                // A null return fails the Long unboxing inside the try; that
                                // exception is caught and gives the regular result.
                                numericValue = (Long) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable e) {
                                try {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                } catch (Exception inner) {
                                    break probeFailed;
                                }
                            }
                            long mask = -263176803;
                            long factor = 623;
                            long allOnes = -1;
                            long notValue = numericValue ^ allOnes;
                            long combined = notValue | mask;
                            long wideMode = mode;
                            // Mixes the numeric value with mode using fixed masks and factors; the
                            // test below looks at bits of both 32-bit halves of the result.
                            long mixed = 624 * mask + -622 * numericValue + ((combined | wideMode) ^ allOnes) * factor
                                    + -623 * (wideMode ^ allOnes | (mask ^ allOnes | numericValue) ^ allOnes)
                                    + factor * (combined ^ allOnes | (notValue | wideMode) ^ allOnes | (mask | wideMode) ^ allOnes) + -1519033459;
                            // Only when the combined expression equals exactly 1 is the flagged
                            // result chosen; any other value gives the regular result.
                            if (((int) (mixed >> 32) & 1621814244 + (~(0xa8e7c920 | mode) | 0xfe921ecb) * -366
                                    + (~(0xfef7dfeb | mode) | 0xa8820800) * 366 | (int) mixed & 1757873389
                                    + (~(0xeca75693 | mode) | 0x4251ac3d) * -465 + (0xeca75693 | ~(0x4251ac3d | mode)) * 930
                                    + (0xeef7febf | mode) * 465) == 1) {
                                break flagged;
                            }
                        }
                        break regular;
                    }
                    // 0xa is nonzero, so flaggedMode always differs from mode; for example, mode 4
                    // gives 14.
                    int flaggedMode = mode ^ 0xa;
                    Object[] res = new Object[4];
                    int[] first = (int[]) (res[0] = new int[1]);
                    int[] second = (int[]) (res[1] = new int[1]);
                    res[3] = new int[1];
                    first[0] = mode;
                    second[0] = flaggedMode;
                    res[2] = null;
                    // value is derived from mode alone, like the other four sites, and the middle
                    // argument is 16 as on the bit-2 path.
                    int value = (~(0xe9d331e2 | mode) | 0x14204014) * -566 - 1739122336 + ~(0xfdf371f6 | mode) * 566;
                    int result;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = value;
                        callArgs[1] = 16;
                        callArgs[0] = type;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = android.os.Process.getGidForName("") + 1938;
                            char classKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                    21 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                            byte nameBase = (byte) (seed & 0xa);
                            byte nameOffset = (byte) (nameBase - 2);
                            Object[] methodName = new Object[1];
                            decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                            method = owner.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break lookup;
                    }
                    ((int[]) res[3])[0] = result;
                    // Counter update only; it has no effect on res.
                    int counter = stateIndex + 91;
                    stateFlag = counter % 128;
                    return res;
                }
                // Regular result: slot 1 equals mode and the helper's middle argument is 0.
                Object[] res = new Object[4];
                int[] first = (int[]) (res[0] = new int[1]);
                int[] second = (int[]) (res[1] = new int[1]);
                res[3] = new int[1];
                first[0] = mode;
                second[0] = mode;
                res[2] = null;
                int value = 2087948888 + (~mode | 0xf90fb569) * 1444
                        + (~(0xfdcd149 | mode) | 0xf0032420 | ~(mode | 0x92c9bdf)) * -1444 - 1850582260;
                int result;
                try {
                    Object[] callArgs = new Object[3];
                    callArgs[2] = value;
                    callArgs[1] = 0;
                    callArgs[0] = type;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class owner = (Class) ReflectionCache.loadClass(1938
                                - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1),
                                (char) (TextUtils.indexOf("", '0') + 1), TextUtils.indexOf("", '0', 0, 0) + 21);
                        byte nameBase = (byte) (stringSeedB & 0xa);
                        byte nameOffset = (byte) (nameBase - 2);
                        Object[] methodName = new Object[1];
                        decodeStringA(nameBase, nameOffset, nameOffset, methodName);
                        method = owner.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    result = (Integer) ((Method) method).invoke(null, callArgs);
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                ((int[]) res[3])[0] = result;
                return res;
            }
            // Common exit for reflective failures recorded by a break lookup; the cause is
            // unwrapped before rethrowing.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // Checked throwables, including the causes rethrown above, leave unchecked through
            // rethrow.
            throw rethrow(t);
        }
    }

    public static SymmetricKey resolveSymmetricKey(KeyFactory2 keyFactory, KeyGenerator2 keyGenerator, EncryptionAlgorithm algorithm, byte[] keyBytes) {
        // Packs the four values in the order computeSymmetricKey reads them. The int arguments do
        // not affect the result, so this returns the generator's key when it has one and otherwise
        // the factory's.
        return (SymmetricKey) dispatch(new Object[]{keyFactory, keyGenerator, algorithm, keyBytes}, -1034414465, 1034414465,
                (int) System.currentTimeMillis());
    }

    // Rebuilds a member name by accumulating the seed bytes of stringBytesC
    private static String decodeStringC(byte offsetSeed, int valueSeed, int lengthSeed) {
        // outStart is the first seed index read, length is lengthSeed * 3 + 1 characters, and
        // value is the first character. For example, lengthSeed 0 gives a one-character result and
        // no seed byte is read.
        int outStart = 4 - offsetSeed * 4;
        int length = lengthSeed * 3 + 1;
        int value = 71 - valueSeed;
        byte[] source = stringBytesC;
        byte[] key = new byte[length];
        int cnt = 0;

        // If the seed table is missing, the first character and the read position are taken from
        // outStart and length instead.
        if (source == null) {
            value = outStart + length;
            outStart++;
        }

        while (true) {
            int v = cnt + 1;
            key[cnt] = (byte) value;
            if (v == length) {
                // The String(byte[], int) constructor builds each char as (hibyte << 8) | (byte &
                // 0xff), so with 0 every byte becomes a character in 0..255.
                return new String(key, 0);
            }
            // Each next character is the previous running value plus the next seed byte; the int
            // sum is cut to a byte when it is stored.
            value += source[outStart];
            outStart++;
            cnt = v;
        }
    }

    // Rebuilds a member name by accumulating the seed bytes of stringBytesA
    private static void decodeStringA(short keyLen, byte pos, byte offset, Object[] out) {
        // The result has 1 - 4 * pos characters, so pos must be 0 or negative or the array size is
        // negative. The first character is 97 + keyLen, and seeds are read from index 4 - 2 *
        // offset onward.
        int key = 97 + keyLen;
        byte[] vals = stringBytesA;
        int safe = pos * 4;
        int idx = 3 - offset * 2;
        byte[] arr = new byte[1 - safe];
        int accum = 0;
        accum -= safe;
        // If the seed table is missing, the starting character is moved by idx.
        if (vals == null) {
            key += idx;
        }

        int i = 0;
        while (true) {
            idx++;
            arr[i] = (byte) key;
            // The loop stops after accum + 1 characters; for pos 0 that is right after the first
            // one, before any seed byte is read.
            if (i == accum) {
                out[0] = new String(arr, 0);
                return;
            }

            int m = i + 1;
            key = vals[idx] + key;
            i = m;
        }
    }

    /**
     * Called from the static initializer after stringSeedB is set to 0, so 39 is the value later
     * reads see.
     */
    static void initStringA() {
        stringBytesA = new byte[] {};
        stringSeedB = 39;
    }

    /**
     * Called from the static initializer; it assigns the seed table for decodeStringC.
     */
    static void initStringC() {
        stringBytesC = new byte[] {};
        stringSeedByte = 245;
    }

    /**
     * The cast to the type parameter T is erased, so any Throwable, including a checked one, is
     * thrown without being declared. The RuntimeException return type lets callers write throw
     * rethrow(t), although the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
