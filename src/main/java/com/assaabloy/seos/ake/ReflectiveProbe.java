/*
 * Supplies a response factory whose responses carry the NO_ERROR status word, and runs a context
 * probe that returns a four-slot result array. The probe and the string helpers share static
 * tables and counters set by the static initializer, so initStringTable and initNameTable must run
 * before any name is built from those tables. Each reflective target is found once through
 * ReflectionCache.loadClass and getMethod, stored in ReflectionCache.methods under a fixed int
 * key, and reused on later calls. probeContext chooses one result shape by testing the context, a
 * returned set and a system property, then asks one cached three-int method for the verdict.
 */
package com.assaabloy.seos.ake;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.response.RawResponse;
import com.assaabloy.seos.response.ResponseFactory;
import com.decode.buffer.IndexHolder;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * createResult is the only instance method and builds a new anonymous ResponseFactory on each
 * call; every other member is static and shares the class-level tables and counters.
 */
public final class ReflectiveProbe implements ResultFactory {

    /**
     * Byte deltas read by decodeNameTable. Only initNameTable assigns it, and probeContext also
     * uses its length as a decode argument.
     */
    private static byte[] nameTable = null;
    private static int seedConstant = 0;
    /**
     * Byte deltas read by decodeStringTable; decryptString also reads its first byte to derive a
     * method-name argument, so that read needs a non-empty table.
     */
    private static byte[] stringTable = null;
    /**
     * Holds 47 after class init; decryptString masks it with 0x15, giving 47 & 0x15 = 5 as the
     * first name-decode argument and 5 - 5 = 0 as the other two.
     */
    private static int keySeed;
    /**
     * stateA starts at 0 and is only read, so each update in decryptString writes a fixed value
     * into stateB: 87, 23 or 17.
     */
    private static int stateA;
    private static int stateB;
    /**
     * cursor and index are round counters that pass values back and forth as (other + k) % 128, so
     * for non-negative inputs they stay in 0..127.
     */
    private static int cursor;
    private static int index;
    /**
     * Source characters for decryptString; the count chars starting at the schedule's start offset
     * are copied out of this array.
     */
    private static char[] charTable;

    static {
        // keySeed is zeroed first, and initStringTable then overwrites it with 47, so the later
        // value is the one in effect.
        keySeed = 0;
        initStringTable();
        stateA = 0;
        stateB = 1;
        initNameTable();
        cursor = 0;
        index = 1;
        charTable = new char[]{};
    }

    /**
     * Each call returns a new factory and then sets cursor to (index + 85) % 128. For example,
     * with index still at its initial 1, cursor becomes 86.
     */
    @Override
    public final ResponseFactory createResult(ChannelSession channelSession) {
        ReflectiveProbe outer = this;
        ResponseFactory factory = new ResponseFactory() {
            // Static members of the anonymous class, shared by every factory that createResult
            // hands out rather than kept per instance.
            private static int dispatchSeed = 1;
            private static int dispatchRound;

            // The args slots hold the factory, the session and a boxed flag, in that order. The
            // flag is unboxed, so a null third slot throws NullPointerException before any
            // response is built.
            public static Object dispatch(Object[] args, int action, int mode, int identity) {
                ResponseFactory self = (ResponseFactory) args[0];
                ChannelSession session = (ChannelSession) args[1];
                ((Boolean) args[2]).booleanValue();
                // A new RawResponse with NO_ERROR is built on every call and returned unchanged,
                // whatever the session or flag holds.
                RawResponse response = new RawResponse(StatusWord.NO_ERROR);
                int seed = dispatchSeed;
                int low = seed & 0x4b;
                int high = seed ^ 0x4b | low;
                // The xor plus the shifted and equals low + high. With dispatchSeed 1, low is 1
                // and high is 0x4b (75), so next is 76 and dispatchRound becomes 76 % 128 = 76.
                // dispatchSeed itself never changes.
                int next = (low ^ high) + ((high & low) << 1);
                dispatchRound = next % 128;
                int parity = next % 2;
                return response;
            }

            @Override
            public final RawResponse create(ChannelSession channelSession, boolean flag) {
                // Packs the call into the Object[] shape that dispatch unpacks. The identity hash
                // of this factory goes in as the last int.
                return (RawResponse) dispatch(new Object[]{this, channelSession, Boolean.valueOf(flag)}, -381662918,
                        381662918, System.identityHashCode(this));
            }
        };
        int next = index + 85;
        cursor = next % 128;
        int parity = next % 2;
        return factory;
    }

    // Decodes an obfuscated string from the character table into output[0].
    private static void decryptString(String encoded, boolean reverse, int[] keySchedule, Object[] output) {
        // keySchedule gives [0] start, [1] count, [2] shift and [3] rotation, so it needs at least
        // four entries. The steps run in a fixed order: map charTable through a cached method, cut
        // a window, apply the per-position transform chained on the previous output, rotate,
        // reverse, then subtract shift. Any Throwable, checked or not, leaves through rethrow.
        try {
            // Bytes of the encoded string act as a per-position selector in the loop below: a byte
            // equal to 1 picks one cached method, and any other value picks the other. A null
            // encoded string leaves mask null and skips that loop.
            byte[] mask = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
            // The holder is passed by reference to the cached call at the end of each loop round.
            // Nothing else advances it inside that loop, so the loop's progress depends on what
            // that call leaves in position.value.
            IndexHolder position = new IndexHolder();
            int start = keySchedule[0];
            int count = keySchedule[1];
            int shift = keySchedule[2];
            int rotation = keySchedule[3];
            char[] table = charTable;
            Throwable failure;
            // A caught failure anywhere in this block jumps past it to the cause-unwrapping code
            // after it. The success path returns from inside the block.
            decode: {
                // Each table char is replaced by the Character that a cached one-int static method
                // returns for it. A null table skips this mapping.
                if (table != null) {
                    int length = table.length;
                    char[] converted = new char[length];
                    for (int j = 0; j < length; j++) {
                        char current = table[j];
                        char charValue;
                        try {
                            Object[] args = {(int) current};
                            // Lookup pattern reused throughout: get from the shared
                            // ReflectionCache.methods map by key, or else load the class, find the
                            // method by name and parameter types, and store it. Because the map is
                            // shared, a key must always be stored with the same method signature.
                            Object method = ReflectionCache.methods.get(494414940);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(958 - (android.os.Process.myTid() >> 22),
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        Color.blue(0) + 19);
                                // With keySeed at 47, first is 5 and second is 0, so
                                // decodeStringTable receives (5, 0, 0).
                                byte first = (byte) (keySeed & 0x15);
                                byte second = (byte) (first - 5);
                                method = owner.getMethod(decodeStringTable(first, second, (byte) second), int.class);
                                ReflectionCache.methods.put(494414940, method);
                            }
                            // A null receiver is passed, so the cached method must be static. A
                            // non-Character return fails the cast and is treated like any other
                            // failure.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        converted[j] = charValue;
                    }
                    table = converted;
                }
                // Takes count chars from table starting at start. A negative count, or start +
                // count past the end of the table, throws here.
                char[] result = new char[count];
                System.arraycopy(table, start, result, 0, count);
                if (mask != null) {
                    char[] decoded = new char[count];
                    position.value = 0;
                    // previous chains the output: every transform call receives the current input
                    // char and the previously decoded char, starting from '\0'. Each output char
                    // therefore depends on all earlier ones.
                    char previous = '\0';
                    while (position.value < count) {
                        // The mask is indexed by output position, so the mask must be at least
                        // count bytes long.
                        if (mask[position.value] == 1) {
                            int at = position.value;
                            char current = result[position.value];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(-2009456443);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 840,
                                            (char) View.MeasureSpec.getSize(0),
                                            (ViewConfiguration.getLongPressTimeout() >> 16) + 17))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methods.put(-2009456443, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decoded[at] = charValue;
                        } else {
                            int at = position.value;
                            char current = result[position.value];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(4395986);
                                if (method == null) {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int classId = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1099;
                                    char classKey = (char) (TextUtils.indexOf("", '0', 0) + 19192);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                            19
                                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                                    // Both name arguments come from the first byte of stringTable:
                                    // second is that byte minus 3.
                                    byte first = (byte) stringTable[0];
                                    byte second = (byte) (first - 3);
                                    method = owner.getMethod(decodeStringTable(first, second, (byte) second), int.class,
                                            int.class);
                                    ReflectionCache.methods.put(4395986, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decoded[at] = charValue;
                        }
                        // previous is taken from the decoded output rather than from the input
                        // window. This is what links each position to the result of the one before
                        // it.
                        previous = decoded[position.value];
                        try {
                            // The same holder is passed as both arguments of the two-Object cached
                            // method, which is looked up with decodeStringTable(0, 0, 0) as its
                            // name.
                            Object[] args = {position, position};
                            Object method = ReflectionCache.methods.get(1430748430);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(958 - Color.argb(0, 0, 0, 0),
                                        (char) View.combineMeasuredStates(0, 0),
                                        (ViewConfiguration.getLongPressTimeout() >> 16) + 19);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = owner.getMethod(decodeStringTable(first, second, (byte) second), Object.class,
                                        Object.class);
                                ReflectionCache.methods.put(1430748430, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                    }
                    result = decoded;
                }
                // Left rotation by rotation places. For example, with count 5 and rotation 2,
                // "abcde" gives remainder 3: "ab" moves to positions 3..4 and "cde" to positions
                // 0..2, giving "cdeab". A rotation larger than count makes remainder negative, and
                // arraycopy throws.
                if (rotation > 0) {
                    char[] wrapped = new char[count];
                    System.arraycopy(result, 0, wrapped, 0, count);
                    int remainder = count - rotation;
                    System.arraycopy(wrapped, 0, result, remainder, rotation);
                    System.arraycopy(wrapped, rotation, result, 0, remainder);
                }
                // While stateA is 0, round is 23 and odd, so each step takes result[count - i - 1]
                // and advances by one. For example, "cdeab" becomes "baedc".
                if (reverse) {
                    int next = stateA + 87;
                    stateB = next % 128;
                    int parity = next % 2;
                    char[] reversed = new char[count];
                    int j = 0;
                    while (true) {
                        position.value = j;
                        if (position.value >= count) {
                            break;
                        }
                        int round = stateA + 23;
                        stateB = round % 128;
                        if (round % 2 == 0) {
                            reversed[position.value] = result[count >> position.value];
                            j = position.value;
                            continue;
                        }
                        reversed[position.value] = result[count - position.value - 1];
                        j = position.value + 1;
                    }
                    result = reversed;
                }
                // Subtracts keySchedule[2] from every char, and the char cast wraps modulo 65536.
                // For example, a shift of 3 turns 'd' into 'a'.
                if (shift > 0) {
                    for (position.value = 0; position.value < count; position.value++) {
                        result[position.value] = (char) (result[position.value] - keySchedule[2]);
                    }
                }
                String text = new String(result);
                int next = stateA + 17;
                stateB = next % 128;
                int parity = next % 2;
                output[0] = text;
                return;
            }
            // Reflective calls wrap target exceptions in InvocationTargetException. The cause is
            // thrown when present so that callers see the underlying error; otherwise the failure
            // itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Routes every Throwable through rethrow, so checked exceptions escape even though
            // this method declares none.
            throw rethrow(undeclared);
        }
    }

    // Runs environment checks; returns {state, reported state, null, verdict}.
    public static Object[] probeContext(Context context, int state, int key) {
        // The result is always four slots: [0] an int[1] holding the input state, [1] an int[1]
        // holding the reported state, [2] null, and [3] an int[1] holding the verdict. The verdict
        // comes from one cached static method called as (key, mode, check), where mode is 0 or 16
        // and check is mixed from state. Reported state differs from the input only in the flag
        // branch (state ^ 1) and the tampered branch (state ^ 0xa), so callers can compare slots 0
        // and 1.
        try {
            // index becomes (cursor + 99) % 128. For example, after createResult leaves cursor at
            // 86, index becomes 185 % 128 = 57.
            int entryStep = cursor + 99;
            index = entryStep % 128;
            int entryParity = entryStep % 2;
            Throwable failure;
            probe: {
                // A null context returns at once with the state unchanged and mode 0, and no other
                // check runs.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] reported = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = state;
                    reported[0] = state;
                    result[2] = null;
                    // int arithmetic wraps on overflow, so check is the mixed sum modulo 2^32. It
                    // only feeds the third argument of the verdict call.
                    int check = -51148886 + (0xf9f7ffa9 | state) * -381
                            + (~(~state | 0xe9e0bca9) | 0x3937f329) * 381 - 102203394;
                    int verdict;
                    try {
                        Object[] args = new Object[3];
                        args[2] = check;
                        args[1] = 0;
                        args[0] = key;
                        // Every branch uses key 783992738 for the same (int, int, int) method, so
                        // whichever branch runs first fills the cache and the others reuse it.
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class owner = (Class) ReflectionCache.loadClass(
                                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1937,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    20 - KeyEvent.normalizeMetaState(0));
                            byte first = (byte) -1;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            // Every decodeNameTable call here passes -1 as base and 0 as sizeKey;
                            // only the third argument varies, and here it is 2.
                            decodeNameTable(first, second, (byte) (second + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        // The return value is unboxed to int, so a null result throws
                        // NullPointerException, which is caught and treated as a failure.
                        verdict = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) result[3])[0] = verdict;
                    return result;
                }
                Object info;
                // Gets an object from the context by calling a no-argument method named by a
                // decoded class name and method name. A failure here is unwrapped and rethrown
                // directly instead of jumping through the probe label.
                try {
                    int[] keys = {};
                    Object[] out = new Object[1];
                    decryptString("",
                            true, keys, out);
                    Class<?> type = Class.forName(((String) out[0]).intern());
                    int[] methodKeys = {};
                    Object[] methodOut = new Object[1];
                    decryptString("", false, methodKeys, methodOut);
                    info = type.getMethod(((String) methodOut[0]).intern()).invoke(context);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int[] typeKeys = {};
                Object[] typeOut = new Object[1];
                decryptString("",
                        true, typeKeys, typeOut);
                Class<?> infoType = Class.forName(((String) typeOut[0]).intern());
                int[] fieldKeys = {};
                Object[] fieldOut = new Object[1];
                decryptString("", true, fieldKeys, fieldOut);
                int flagSet;
                // Reads an int field, named by a decoded string, from that object. Whether bit
                // value 2 is set picks between the flag branch and the plain branch.
                if ((infoType.getField(((String) fieldOut[0]).intern()).getInt(info) & 2) != 0) {
                    int flagStep = cursor + 99;
                    index = flagStep % 128;
                    int flagParity = flagStep % 2;
                    flagSet = 1;
                } else {
                    flagSet = 0;
                }
                Object[] result;
                // Flag branch: the reported state is state ^ 1 (for example 4 becomes 5), and the
                // verdict call uses mode 16.
                if (flagSet != 0) {
                    int branchStep = cursor + 65;
                    index = branchStep % 128;
                    int branchParity = branchStep % 2;
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] reported = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = state;
                    reported[0] = state ^ 1;
                    result[2] = null;
                    int check = -1958277670 + (~(0xe5f54e76 | state) | ~(0xfefebb9f | state)) * 69
                            + (~(0xe1f54666 | state) | 0x4000810 | ~(0xfafeb38f | state)) * -69 - 1580954722;
                    int verdict;
                    try {
                        Object[] args = new Object[3];
                        args[2] = check;
                        args[1] = 16;
                        args[0] = key;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int classId = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1937;
                            char classKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 19);
                            byte first = (byte) -1;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeNameTable(first, second, (byte) (second + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        verdict = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) result[3])[0] = verdict;
                } else {
                    // Plain branch: the reported state equals the input and mode is 0. This
                    // result, and its verdict call, are dropped if control continues past the
                    // check below.
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] reported = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = state;
                    reported[0] = state;
                    result[2] = null;
                    int invertedState = ~state;
                    int check = 396031293 + (~(0xeedde85f | invertedState) | ~(state | 0x7e75588)) * 333
                            + (~(invertedState | 0x7e75588) | ~(0xeedde85f | state)) * 333;
                    int verdict;
                    try {
                        Object[] args = new Object[3];
                        args[2] = check;
                        args[1] = 0;
                        args[0] = key;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            int classId = (ViewConfiguration.getPressedStateDuration() >> 16) + 1937;
                            char classKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                            float minVolume = AudioTrack.getMinVolume();
                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                            byte first = (byte) -1;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeNameTable(first, second, (byte) (second + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        verdict = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) result[3])[0] = verdict;
                }
                // Only the flag branch changes slot 1, so only it returns here. The plain branch
                // falls through to the remaining checks.
                if (((int[]) result[1])[0] != state) {
                    return result;
                }
                Set<?> entries;
                try {
                    // A no-argument static method supplies the set that the two field values below
                    // are tested against.
                    Object method = ReflectionCache.methods.get(-2047097159);
                    if (method == null) {
                        int classId = 1453 - View.resolveSizeAndState(0, 0, 0);
                        char classKey = (char) (ExpandableListView.getPackedPositionGroup(0L) + 64574);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 17);
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeNameTable(first, second, (byte) (second + 2), name);
                        method = owner.getMethod((String) name[0]);
                        ReflectionCache.methods.put(-2047097159, method);
                    }
                    entries = (Set<?>) ((Method) method).invoke(null);
                } catch (Throwable t) {
                    failure = t;
                    break probe;
                }
                // Reads a static field value and checks whether the set contains it. A second
                // field is read and checked only when the first is absent.
                Class fieldOwner = (Class) ReflectionCache.loadClass(
                        1453 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        (char) (64574 - (ViewConfiguration.getEdgeSlop() >> 16)),
                        18 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                byte first = (byte) -1;
                byte second = (byte) (first + 1);
                Object[] fieldName = new Object[1];
                decodeNameTable(first, second, (byte) (second + 1), fieldName);
                boolean listed = entries.contains(fieldOwner.getField((String) fieldName[0]).get(null));
                if (!listed) {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    Class otherOwner = (Class) ReflectionCache.loadClass(1453
                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                            (char) (View.resolveSize(0, 0) + 64574), AndroidCharacter.getMirror('0') - 30);
                    Object[] otherName = new Object[1];
                    decodeNameTable(first, second, (byte) second, otherName);
                    listed = entries.contains(otherOwner.getField((String) otherName[0]).get(null));
                }
                // When either value is listed and SDK_INT is exactly 30, the probe returns the
                // unchanged state with its own check value and mode 0. Any other SDK level goes on
                // to the property check.
                if (listed && Build.VERSION.SDK_INT == 30) {
                    int sdkStep = index + 35;
                    cursor = sdkStep % 128;
                    int sdkParity = sdkStep % 2;
                    Object[] sdkResult = new Object[4];
                    int[] original = (int[]) (sdkResult[0] = new int[1]);
                    int[] reported = (int[]) (sdkResult[1] = new int[1]);
                    sdkResult[3] = new int[1];
                    original[0] = state;
                    reported[0] = state;
                    sdkResult[2] = null;
                    int invertedState = ~state;
                    int check = 182096936 + (0x3f3ff37f | state) * -676
                            + (~(0x383f6074 | invertedState) | 0xc0c00c80) * 676
                            + (~(state | 0xf8ff6cf4) | (~(invertedState | 0x1f35f34b) | 0x200a0034)) * 676;
                    int verdict;
                    try {
                        Object[] args = new Object[3];
                        args[2] = check;
                        args[1] = 0;
                        args[0] = key;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.loadClass(
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1936,
                                    (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                    + 1), (ViewConfiguration.getTapTimeout() >> 16) + 20);
                            Object[] name = new Object[1];
                            // Reuses first and second from just above, so the name arguments are
                            // (-1, 0, 2), as in the other verdict lookups.
                            decodeNameTable(first, second, (byte) (second + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        verdict = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) sdkResult[3])[0] = verdict;
                    return sdkResult;
                }
                // tampered stays false unless the property test below sets it; any exception while
                // reading or comparing leaves it false.
                boolean tampered = false;
                integrity: {
                    // Above SDK level 33 the property is read as a Long and mixed; at 33 and below
                    // it is read as an Object and compared for equality.
                    if (Build.VERSION.SDK_INT > 33) {
                        String propertyName;
                        try {
                            int[] keys = {};
                            Object[] out = new Object[1];
                            decryptString("",
                                    true, keys, out);
                            propertyName = ((String) out[0]).intern();
                        } catch (Exception ignored) {
                            break integrity;
                        }
                        long propertyValue;
                        try {
                            Object[] args = {propertyName};
                            Object method = ReflectionCache.methods.get(-1034668494);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1509,
                                        (char) (ViewConfiguration.getTapTimeout() >> 16),
                                        18 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                Object[] name = new Object[1];
                                decodeNameTable(first, second, (byte) second, name);
                                method = owner.getMethod((String) name[0], String.class);
                                ReflectionCache.methods.put(-1034668494, method);
                            }
                            propertyValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // The cause is unwrapped before the Exception catch, so a target
                            // exception ends the check quietly, while a non-Exception Throwable
                            // propagates.
                            try {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            } catch (Exception ignored) {
                                break integrity;
                            }
                        }
                        // Values are widened to long so the mix is computed in 64 bits. XOR with
                        // allOnes is a bitwise not.
                        long mixConstant = -1733584241;
                        long factor = -318;
                        long allOnes = -1;
                        long invertedConstant = mixConstant ^ allOnes;
                        long invertedValue = propertyValue ^ allOnes;
                        long widenedState = state;
                        long mixed = -317 * mixConstant + 319 * propertyValue
                                + ((invertedConstant | invertedValue | widenedState) ^ allOnes
                                | (widenedState ^ allOnes | mixConstant | propertyValue) ^ allOnes) * factor
                                + factor * ((mixConstant | widenedState) ^ allOnes | (invertedValue | mixConstant) ^ allOnes)
                                + 318 * (invertedValue | (invertedConstant | widenedState) ^ allOnes) + -48626021;
                        int invertedState = ~state;
                        // & binds tighter than |, so this tests (high word & first mask) | (low
                        // word & second mask) == 1, and each mask is derived from state. Only that
                        // exact value of 1 sets tampered.
                        if (((int) (mixed >> 32) & -1320242614 + (~(0xe8534825 | state) | 0x15ac95d0) * 1504
                                + ~(0xfdffddf5 | state) * -1504 + 1315667296 | (int) mixed & 430616902
                                + (~(0x97e6dd9e | invertedState) | 0xbdc3780b) * -983
                                + (~(invertedState | 0xbdc3780b) | 0x2248594) * 983) == 1) {
                            tampered = true;
                        }
                    } else {
                        String propertyName;
                        try {
                            int[] keys = {};
                            Object[] out = new Object[1];
                            decryptString("", true, keys, out);
                            propertyName = ((String) out[0]).intern();
                        } catch (Exception ignored) {
                            break integrity;
                        }
                        Object propertyValue;
                        try {
                            Object[] args = {propertyName};
                            Object method = ReflectionCache.methods.get(-419430506);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(2095 - (android.os.Process.myTid() >> 22),
                                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 51304),
                                        20 - TextUtils.getOffsetBefore("", 0));
                                // The name-table length is the third decodeNameTable argument, so
                                // the name produced depends on how many bytes nameTable holds.
                                byte nameLength = (byte) nameTable.length;
                                Object[] name = new Object[1];
                                decodeNameTable(first, second, nameLength, name);
                                method = owner.getMethod((String) name[0], String.class);
                                ReflectionCache.methods.put(-419430506, method);
                            }
                            propertyValue = ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            try {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            } catch (Exception ignored) {
                                break integrity;
                            }
                        }
                        try {
                            int[] keys = {};
                            Object[] out = new Object[1];
                            decryptString("", true, keys, out);
                            // A null property value makes equals throw NullPointerException, which
                            // lands in the catch below.
                            if (propertyValue.equals(((String) out[0]).intern())) {
                                tampered = true;
                            }
                        } catch (Exception ignored) {
                            // a failed comparison counts as a clean result
                        }
                    }
                }
                if (tampered) {
                    // Tampered branch: the reported state is state ^ 0xa (for example 5 becomes
                    // 15), and the verdict call uses mode 16.
                    int adjusted = state ^ 0xa;
                    Object[] tamperedResult = new Object[4];
                    int[] original = (int[]) (tamperedResult[0] = new int[1]);
                    int[] reported = (int[]) (tamperedResult[1] = new int[1]);
                    tamperedResult[3] = new int[1];
                    original[0] = state;
                    reported[0] = adjusted;
                    tamperedResult[2] = null;
                    int check = 416972138 + ~(~state | 0xfdfaf2dd) * 433 + (~(0xea05affa | state) | 0xfcf0e2dc) * -433
                            + (~(0xfcf0e2dc | state) | 0xe800a2d8) * 433;
                    int verdict;
                    try {
                        Object[] args = new Object[3];
                        args[2] = check;
                        args[1] = 16;
                        args[0] = key;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1938,
                                    (char) Color.blue(0), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
                            Object[] name = new Object[1];
                            decodeNameTable(first, second, (byte) (second + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        verdict = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) tamperedResult[3])[0] = verdict;
                    return tamperedResult;
                }
                // Default result: the state is unchanged and mode is 0. This is reached when the
                // SDK-30 listing test is not met and tampered is false.
                Object[] defaultResult = new Object[4];
                int[] original = (int[]) (defaultResult[0] = new int[1]);
                int[] reported = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                original[0] = state;
                reported[0] = state;
                defaultResult[2] = null;
                int masked = ~(state | 0xcadbca);
                // The mix wraps as int arithmetic. With state 0, masked is ~0xcadbca, the two ORs
                // give ~0x0a914a and ~0xc04a80, and the sum wraps to 420048168.
                int check = (0xc04a80 | masked) * -196 - 1540670848 + (masked | 0xa914a) * 196;
                int verdict;
                try {
                    Object[] args = new Object[3];
                    args[2] = check;
                    args[1] = 0;
                    args[0] = key;
                    Object method = ReflectionCache.methods.get(783992738);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 1937,
                                (char) KeyEvent.normalizeMetaState(0), KeyEvent.getDeadChar(0, 0) + 20);
                        Object[] name = new Object[1];
                        decodeNameTable(first, second, (byte) (second + 2), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(783992738, method);
                    }
                    verdict = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break probe;
                }
                ((int[]) defaultResult[3])[0] = verdict;
                return defaultResult;
            }
            // This is reached only through a break probe, and it unwraps InvocationTargetException
            // in the same way as decryptString.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a name from running sums over the string table.
    private static String decodeStringTable(short base, short start, int size) {
        // The output buffer holds 1 - 2 * size bytes, and the loop stops once written equals -2 *
        // size. With size 0, it writes one byte, 71 - base, and returns before reading the table.
        int readIndex = start * 3 + 4;
        int current = 71 - base;
        int doubled = size * 2;
        byte[] table = stringTable;
        byte[] output = new byte[1 - doubled];
        int last = 0 - doubled;
        int written = -1;
        // With a null table, the starting value is shifted by last. At size 0 the loop still
        // returns before the table is dereferenced.
        if (table == null) {
            current += last;
            readIndex++;
            written = -1;
        }
        while (true) {
            written++;
            output[written] = (byte) current;
            if (written == last) {
                // The hibyte constructor builds each char from 0 << 8 plus the unsigned byte, so
                // chars stay in 0..255.
                return new String(output, 0);
            }
            // Running sum: each next byte is the previous one plus the table byte at readIndex, so
            // the table holds differences, not characters.
            current = table[readIndex] + current;
            readIndex++;
        }
    }

    // Builds a name from running sums over the name table into out[0].
    private static void decodeNameTable(int base, byte sizeKey, byte startKey, Object[] out) {
        // size is 1 - 3 * sizeKey, reading starts after base + 4, and the first byte is 101 -
        // startKey. Every call in probeContext passes 0 as sizeKey, so size is 1 and the loop
        // writes that single byte and returns without reading the table.
        byte[] table = nameTable;
        int size = 1 - sizeKey * 3;
        int readIndex = base + 4;
        int current = 101 - startKey;
        byte[] output = new byte[size];
        int written;
        // With a null table, the first byte becomes readIndex + size instead of 101 - startKey.
        if (table == null) {
            int limit;
            size = limit = size;
            written = 0;
            current = readIndex + limit;
        } else {
            written = 0;
        }
        while (true) {
            readIndex++;
            int nextWritten = written + 1;
            output[written] = (byte) current;
            if (nextWritten == size) {
                out[0] = new String(output, 0);
                return;
            }
            // Same running-sum rule as decodeStringTable: each byte adds the next table delta to
            // the previous value.
            byte delta = table[readIndex];
            written = nextWritten;
            current += delta;
        }
    }

    /**
     * Called from the static initializer after the string table is set; it also sets seedConstant
     * to 79.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        seedConstant = 79;
    }

    /**
     * Runs first in the static initializer, so stringTable and keySeed are ready before any
     * decoding.
     */
    static void initStringTable() {
        stringTable = new byte[]{};
        keySeed = 47;
    }

    /**
     * The unchecked cast erases to Throwable, so the original object is thrown unchanged without a
     * throws clause. The RuntimeException return type lets callers write throw rethrow(x) so the
     * compiler treats the path as ended; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
