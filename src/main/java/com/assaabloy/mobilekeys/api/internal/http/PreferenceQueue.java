/*
 * Stores at most one Credential in an Android SharedPreferences file and exposes it through the
 * Queue interface. offer writes the value, label and kind under three keys, peek and iterator read
 * them back, poll deletes the value and label keys, and size reports 0 or 1 from the value key
 * alone. Each preference key and the file name are kept as packed int arrays and become strings
 * through decode. decode runs a 16-round block routine whose round keys come from keyTable through
 * reflective helper methods cached in ReflectionCache. The static initializer must fill keyTable
 * before any decode call.
 */
package com.assaabloy.mobilekeys.api.internal.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.block.BlockCipher;

import java.lang.reflect.Method;
import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Queue;

/**
 * Queue holding at most one credential, backed by shared preferences.
 */
public final class PreferenceQueue extends AbstractQueue implements Queue {

    /**
     * Byte source for methodName; with the arguments decode passes, methodName returns before it
     * reads any entry.
     */
    private static byte[] methodNameBytes = null;
    private static int seedValue = 0;
    /**
     * Raw keys for decode; each entry goes through a reflective int-to-int helper before use, so
     * these numbers are not the round keys themselves.
     */
    private static int[] keyTable;
    /**
     * stepA and stepB are static counters kept in 0 to 127 by decode and its loops; the round loop
     * picks its branch from the parity of stepB + 55.
     */
    private static int stepA = 0;
    private static int stepB = 1;
    /**
     * indexA and indexB are static counters that the queue methods advance modulo 128, and several
     * methods branch on their parity; they are shared by every instance.
     */
    private static int indexA = 0;
    private static int indexB = 1;

    static {
        // Runs before any instance method can reach decode, which needs keyTable to be non-null
        // for its length and for System.arraycopy.
        initData();
        initKeyTable();
        Color.red(0);
        TextUtils.indexOf("", '0');
        ExpandableListView.getPackedPositionGroup(0L);
        android.os.Process.getElapsedCpuTime();
        int step = indexA + 113;
        indexB = step % 128;
        int parity = step % 2;
    }

    /**
     * Used only to open the preferences file; preferences() fetches the file again by name on each
     * call.
     */
    private final Context context;

    public PreferenceQueue(Context context) {
        this.context = context;
    }

    /**
     * Casts the argument to Credential, so any other type fails with ClassCastException before
     * storage is touched; otherwise returns whatever putEntry reports.
     */
    @Override
    public final boolean offer(Object credential) {
        int step = indexB + 53;
        indexA = step % 128;
        int parity = step % 2;
        boolean added = putEntry((Credential) credential);
        int next = indexB + 31;
        indexA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return added;
    }

    /**
     * Calls dispatch with an op and a selector that sum to 1, which picks the branch that reads
     * the entry and deletes its value and label keys; the result is null when nothing is stored.
     */
    @Override
    public final Object poll() {
        int step = indexA + 11;
        indexB = step % 128;
        int parity = step % 2;
        Credential credential = (Credential) PreferenceQueue.dispatch(new Object[]{this}, -1674092191, 1674092192, System.identityHashCode(this));
        int next = indexA + 67;
        indexB = next % 128;
        int nextParity = next % 2;
        return credential;
    }

    /**
     * Reads the stored entry through loadEntry without removing it; null means the value key is
     * absent.
     */
    @Override
    public final Object peek() {
        int step = indexA + 75;
        indexB = step % 128;
        Credential credential;
        if (step % 2 == 0) {
            credential = loadEntry();
            int trap = 82 / 0;
        } else {
            credential = loadEntry();
        }
        int next = indexB + 113;
        indexA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return credential;
    }

    /**
     * Calls dispatch with an op and a selector that sum to 0, so firstIterator builds the result:
     * a snapshot of zero or one Credential taken at this call.
     */
    @Override
    public final Iterator<Credential> iterator() {
        return (Iterator) PreferenceQueue.dispatch(new Object[]{this}, -1473310184, 1473310184, System.identityHashCode(this));
    }

    /**
     * Clears every key in the preferences file with a synchronous commit, not only the three entry
     * keys.
     */
    @Override
    public final void clear() {
        int step = indexB + 87;
        indexA = step % 128;
        if (step % 2 != 0) {
            this.preferences().edit().clear().commit();
            throw null;
        }
        this.preferences().edit().clear().commit();
    }

    /**
     * Either removes and returns the stored entry or returns an iterator over it,
     * depending on the combination of the three selector values.
     */
    public static Object dispatch(Object[] args, int op, int selector, int identityHash) {
        // The condition reduces to op + selector != 1 for any identityHash: checked per bit over
        // all eight combinations of op, selector and identityHash bits, the 381-weighted terms
        // cancel, and only op + selector is left. Example: poll passes -1674092191 and 1674092192,
        // which sum to 1, so the else branch removes the entry; iterator passes -1473310184 and
        // 1473310184, which sum to 0, so firstIterator runs.
        int inverted = ~op;
        Object result;
        if (op * -380 + selector * 382 + (selector | identityHash | inverted) * -381
                + (~(op | selector) | (~(~identityHash | selector) | ~(~selector | inverted))) * 381
                + ~(inverted | selector) * 381 != 1) {
            result = firstIterator(args);
        } else {
            // Only args[0] is read, and it must be the PreferenceQueue.
            PreferenceQueue self = (PreferenceQueue) args[0];
            // The entry is read before its keys are removed, so the caller gets what was stored.
            Credential credential = self.loadEntry();
            if (credential != null) {
                int step = indexA + 123;
                indexB = step % 128;
                int parity = step % 2;
                // The value and label keys are removed through one editor and committed
                // synchronously; the kind key stays, and presence is decided by the value key
                // alone.
                SharedPreferences.Editor editor = self.preferences().edit();
                int[] valueKeyData = {-623561556, -2078996677, -624675738, -2079128249, -627165190, -2078865867, -624609862, -2078865492};
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // Evaluates to 16 while elapsedRealtimeNanos is positive, which matches the 16
                // chars the eight data ints decode to, so the key is the same value key putEntry
                // writes.
                int valueKeyLength = 17 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                Object[] valueKey = new Object[1];
                decode(valueKeyData, valueKeyLength, valueKey);
                SharedPreferences.Editor withoutValue = editor.remove(((String) valueKey[0]).intern());
                int[] labelKeyData = {-623561556, -2078996677, -624675738, -2079128249, -621202206, -2078865948};
                // getCapsMode with no requested modes returns 0, so the length is 12, the full
                // output of the six data ints.
                int labelKeyLength = 12 - TextUtils.getCapsMode("", 0, 0);
                Object[] labelKey = new Object[1];
                decode(labelKeyData, labelKeyLength, labelKey);
                withoutValue.remove(((String) labelKey[0]).intern()).commit();
                int next = indexB + 57;
                indexA = next % 128;
                int nextParity = next % 2;
            }
            int step = indexB + 109;
            indexA = step % 128;
            int parity = step % 2;
            result = credential;
        }
        return result;
    }

    /**
     * Returns 1 when a string is stored under the value key and 0 otherwise; the inherited isEmpty
     * checks size() == 0, and putEntry relies on isEmpty to keep the queue to one entry.
     */
    @Override
    public final int size() {
        int step = indexB + 79;
        indexA = step % 128;
        if (step % 2 != 0) {
            SharedPreferences prefs = this.preferences();
            int[] valueKeyData = {};
            int valueKeyLength = ViewConfiguration.getTouchSlop() - 48;
            Object[] valueKey = new Object[1];
            decode(valueKeyData, valueKeyLength, valueKey);
            if (prefs.getString(((String) valueKey[0]).intern(), null) == null) {
                return 0;
            }
        } else {
            SharedPreferences prefs = this.preferences();
            int[] valueKeyData = {-623561556, -2078996677, -624675738, -2079128249, -627165190, -2078865867, -624609862, -2078865492};
            // Touch slop below 256 shifts to 0, so the length is 16, the same value key putEntry
            // writes.
            int valueKeyLength = 16 - (ViewConfiguration.getTouchSlop() >> 8);
            Object[] valueKey = new Object[1];
            decode(valueKeyData, valueKeyLength, valueKey);
            if (prefs.getString(((String) valueKey[0]).intern(), null) == null) {
                return 0;
            }
        }
        int next = indexB + 39;
        indexA = next % 128;
        if (next % 2 != 0) {
            int trap = 22 / 0;
        }
        return 1;
    }

    /**
     * Uses the same dispatch arguments as poll, so calling it also deletes the stored entry's
     * value and label keys.
     */
    private Credential head() {
        return (Credential) PreferenceQueue.dispatch(new Object[]{this}, -1674092191, 1674092192, System.identityHashCode(this));
    }

    /**
     * Writes the value, the label and kind.toString() under three keys through one editor with a
     * synchronous commit. Returns false without writing when an entry already exists. kind must be
     * non-null because toString is called on it. A null value leaves no value key, so that entry
     * would read back as absent.
     */
    private boolean putEntry(Credential credential) {
        int step = indexA + 47;
        indexB = step % 128;
        int parity = step % 2;
        if (credential != null) {
            // Single-slot rule: a second offer is refused rather than overwriting the stored
            // entry.
            if (!isEmpty()) {
                int next = indexA + 5;
                indexB = next % 128;
                int nextParity = next % 2;
                return false;
            }
            SharedPreferences.Editor editor = this.preferences().edit();
            int[] valueKeyData = {-623561556, -2078996677, -624675738, -2079128249, -627165190, -2078865867, -624609862, -2078865492};
            // 16 while touch slop is below 256, giving the full 16-char value key.
            int valueKeyLength = 16 - (ViewConfiguration.getTouchSlop() >> 8);
            Object[] valueKey = new Object[1];
            decode(valueKeyData, valueKeyLength, valueKey);
            SharedPreferences.Editor withValue = editor.putString(((String) valueKey[0]).intern(), credential.value);
            int[] labelKeyData = {-623561556, -2078996677, -624675738, -2079128249, -621202206, -2078865948};
            // 12 while the tap timeout is below 65536, the full output of the six label ints.
            int labelKeyLength = (ViewConfiguration.getTapTimeout() >> 16) + 12;
            Object[] labelKey = new Object[1];
            decode(labelKeyData, labelKeyLength, labelKey);
            SharedPreferences.Editor withLabel = withValue.putString(((String) labelKey[0]).intern(), credential.label);
            int[] kindKeyData = {-623561556, -2078996677, -624675738, -2079128249, -627165685, -2078865901, -623561664, -2079390405, -623561286, -2078865760};
            float minVolume = AudioTrack.getMinVolume();
            // With a minimum volume of 0.0 the length is 19, one short of the 20 chars that the
            // ten data ints decode to; decode keeps only the first 19.
            int kindKeyLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19;
            Object[] kindKey = new Object[1];
            decode(kindKeyData, kindKeyLength, kindKey);
            // All three puts go out in a single commit on the chained editor.
            withLabel.putString(((String) kindKey[0]).intern(), credential.kind.toString()).commit();
            return true;
        }
        int[] messageData = {};
        int messageLength = 32 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] message = new Object[1];
        decode(messageData, messageLength, message);
        String text = ((String) message[0]).intern();
        throw new IllegalArgumentException(text);
    }

    /**
     * Reads the three keys and builds a Credential only when the value key holds a string. The
     * kind string goes through CredentialModes.Mode.valueOf, so whenever a value is stored the
     * kind must be present and must name a constant of that enum; putEntry writes them together.
     */
    private Credential loadEntry() {
        int step = indexB + 93;
        indexA = step % 128;
        int parity = step % 2;
        SharedPreferences valuePrefs = this.preferences();
        int[] valueKeyData = {-623561556, -2078996677, -624675738, -2079128249, -627165190, -2078865867, -624609862, -2078865492};
        // Scroll bar sizes below 256 shift to 0, giving the 16-char value key.
        int valueKeyLength = (ViewConfiguration.getScrollBarSize() >> 8) + 16;
        Object[] valueKey = new Object[1];
        decode(valueKeyData, valueKeyLength, valueKey);
        String value = valuePrefs.getString(((String) valueKey[0]).intern(), null);
        SharedPreferences labelPrefs = this.preferences();
        int[] labelKeyData = {-623561556, -2078996677, -624675738, -2079128249, -621202206, -2078865948};
        // indexOf of an empty string within an empty string is 0, so the label key length is 12.
        int labelKeyLength = TextUtils.indexOf("", "", 0) + 12;
        Object[] labelKey = new Object[1];
        decode(labelKeyData, labelKeyLength, labelKey);
        String label = labelPrefs.getString(((String) labelKey[0]).intern(), null);
        SharedPreferences kindPrefs = this.preferences();
        int[] kindKeyData = {-623561556, -2078996677, -624675738, -2079128249, -627165685, -2078865901, -623561664, -2079390405, -623561286, -2078865760};
        // Process ids below 4194304 shift to 0, giving 19 as in putEntry.
        int kindKeyLength = (android.os.Process.myPid() >> 22) + 19;
        Object[] kindKey = new Object[1];
        decode(kindKeyData, kindKeyLength, kindKey);
        String kind = kindPrefs.getString(((String) kindKey[0]).intern(), null);
        if (value != null) {
            // label may be null here and is passed through unchanged.
            return new Credential(label, value, CredentialModes.Mode.valueOf(kind));
        }
        int next = indexB + 85;
        indexA = next % 128;
        int nextParity = next % 2;
        return null;
    }

    /**
     * Opens the preferences file whose name decode produces from two ints, using mode 0, which
     * keeps the file private to the app.
     */
    private SharedPreferences preferences() {
        int step = indexA + 91;
        indexB = step % 128;
        int parity = step % 2;
        Context appContext = this.context;
        int[] nameData = {-623036730, -2080241916};
        // lastIndexOf on an empty string finds nothing and returns -1, so the file name keeps 3 of
        // the 4 chars that the two ints decode to.
        int nameLength = TextUtils.lastIndexOf("", '0') + 4;
        Object[] name = new Object[1];
        decode(nameData, nameLength, name);
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(((String) name[0]).intern(), 0);
        int next = indexB + 85;
        indexA = next % 128;
        int nextParity = next % 2;
        return sharedPreferences;
    }

    /**
     * Returns an empty iterator when size() is 0; otherwise returns an iterator over a one-element
     * list holding the loaded entry. A list from Arrays.asList cannot shrink, so removing through
     * this iterator throws UnsupportedOperationException.
     */
    private static Object firstIterator(Object[] args) {
        PreferenceQueue self = (PreferenceQueue) args[0];
        if (self.isEmpty()) {
            int step = indexB + 51;
            indexA = step % 128;
            int parity = step % 2;
            return Collections.emptyList().iterator();
        }
        Iterator iterator = Arrays.asList(new Credential[]{self.loadEntry()}).iterator();
        int step = indexB + 59;
        indexA = step % 128;
        if (step % 2 != 0) {
            int trap = 8 / 0;
        }
        return iterator;
    }

    /**
     * Sets an empty array rather than null, so methodName takes its non-null branch and its first
     * byte is second + 113.
     */
    static void initData() {
        methodNameBytes = new byte[]{};
        seedValue = 37;
    }

    /**
     * Eighteen entries: decode uses indices 0 to 15 for the sixteen rounds and 16 and 17 for the
     * final XOR.
     */
    static void initKeyTable() {
        keyTable = new int[]{-601480789, -992331712, 1409177190, -1468525362, 544409530, -1085973503, -1676085700, -204858887, -1634797398, 1467524913, 890721884, 1569539046, -1332197879, -102679242, 1257624745, 1434318810, 1843335778, -686105297};
    }

    /**
     * Builds a reflective method name from the packed byte table.
     */
    private static String methodName(short first, short second, byte third) {
        // The length is 1 - 2 * third, and the first byte is second + 113. Further bytes would add
        // successive table entries from index 4 on, because index starts at 3 - 3 * first and is
        // incremented before use. decode always passes third = 0, so the length is 1 and the loop
        // returns after writing the first byte, without indexing the table. The bytes become chars
        // through the high-byte String constructor with a high byte of 0.
        int length = 1 - third * 2;
        int index = 3 - first * 3;
        int value = second + 113;
        byte[] source = methodNameBytes;
        byte[] result = new byte[length];
        int pos;
        if (source == null) {
            value = index + value;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            int next = pos + 1;
            result[pos] = (byte) value;
            if (next == length) {
                return new String(result, 0);
            }
            value += source[index];
            pos = next;
        }
    }

    /**
     * Decrypts the packed string data and stores the first {@code length} characters in {@code out[0]}.
     */
    private static void decode(int[] data, int length, Object[] out) {
        // Turns each pair of data ints into four chars. The ints are split into 16-bit halves, run
        // through 16 rounds keyed by the transformed keyTable, and written to chars starting at
        // position * 2. After the last block, the first length chars become out[0]. A failure in a
        // reflective helper is unwrapped to its cause and rethrown unchecked.
        try {
            BlockCipher blockCipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] decodeKeyTable = keyTable;
            Throwable failure;
            decoding: {
                if (decodeKeyTable != null) {
                    int keyCount = decodeKeyTable.length;
                    int[] newKeyTable = new int[keyCount];
                    int loopIndex = 0;
                    while (loopIndex < keyCount) {
                        int key = decodeKeyTable[loopIndex];
                        int intValue;
                        try {
                            Object[] callArgs = {key};
                            // The int-to-int helper is looked up once and cached under id 3630833;
                            // both key loops share that slot, so the first lookup serves every
                            // later decode.
                            Object method = ReflectionCache.cache.get(3630833);
                            if (method == null) {
                                int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1673;
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) (1258
                                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                        21 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                byte zero = (byte) 0;
                                byte sameZero = (byte) zero;
                                // Three zero arguments give methodName a one-char name; the method
                                // looked up takes a single int.
                                method = type.getMethod(methodName(zero, sameZero, (byte) sameZero), int.class);
                                ReflectionCache.cache.put(3630833, method);
                            }
                            // invoke wraps any exception from the helper in
                            // InvocationTargetException; the catch records it and leaves the
                            // labelled block so that its cause is rethrown below.
                            intValue = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        newKeyTable[loopIndex] = intValue;
                        loopIndex++;
                        int step = stepA + 77;
                        stepB = step % 128;
                        int parity = step % 2;
                    }
                    decodeKeyTable = newKeyTable;
                }
                int keyCount = decodeKeyTable.length;
                int[] roundKeys = new int[keyCount];
                // keyTable is transformed again entry by entry into a new array, so the static
                // table keeps its raw values for later decodes.
                int[] table = keyTable;
                if (table != null) {
                    int step = stepA + 81;
                    stepB = step % 128;
                    int tableCount;
                    int[] newTable;
                    if (step % 2 == 0) {
                        tableCount = table.length;
                        newTable = new int[tableCount];
                    } else {
                        tableCount = table.length;
                        newTable = new int[tableCount];
                    }
                    int tableIndex = 0;
                    while (tableIndex < tableCount) {
                        int key = table[tableIndex];
                        int intValue;
                        try {
                            Object[] callArgs = {key};
                            Object method = ReflectionCache.cache.get(3630833);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.loadClass(1674
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (char) (View.MeasureSpec.getMode(0) + 1259),
                                        20 - TextUtils.getCapsMode("", 0, 0));
                                byte zero = (byte) 0;
                                byte sameZero = (byte) zero;
                                method = type.getMethod(methodName(zero, sameZero, (byte) sameZero), int.class);
                                ReflectionCache.cache.put(3630833, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        newTable[tableIndex] = intValue;
                        tableIndex++;
                        int next = stepA + 77;
                        stepB = next % 128;
                        int nextParity = next % 2;
                    }
                    table = newTable;
                }
                // Copies keyCount entries, 18 for the current table, so roundKeys[16] and
                // roundKeys[17] exist for the final XOR.
                System.arraycopy(table, 0, roundKeys, 0, keyCount);
                // position counts ints in data and starts at 0, because each decode call uses a
                // new BlockCipher.
                blockCipher.position = 0;
                blocks: while (true) {
                    if (blockCipher.position < data.length) {
                        int step = stepA + 53;
                        stepB = step % 128;
                        int parity = step % 2;
                        // Example: an int of 0x00410042 gives block[0] = 0x0041 and block[1] =
                        // 0x0042, and rebuilding left from these halves restores 0x00410042, so
                        // left and right equal data[position] and data[position + 1].
                        block[0] = (char) (data[blockCipher.position] >> 16);
                        block[1] = (char) data[blockCipher.position];
                        block[2] = (char) (data[blockCipher.position + 1] >> 16);
                        block[3] = (char) data[blockCipher.position + 1];
                        blockCipher.left = (block[0] << 16) + block[1];
                        blockCipher.right = (block[2] << 16) + block[3];
                        // reverseKeys is applied to roundKeys once before each block's rounds and
                        // once after them.
                        BlockCipher.reverseKeys(roundKeys);
                        int round = 0;
                        while (round < 16) {
                            int roundStep = stepB + 55;
                            stepA = roundStep % 128;
                            if (roundStep % 2 != 0) {
                                blockCipher.left ^= roundKeys[round];
                                int mixed = BlockCipher.mix(blockCipher.left);
                                int intValue;
                                try {
                                    Object[] callArgs = new Object[4];
                                    callArgs[3] = blockCipher;
                                    callArgs[2] = blockCipher;
                                    callArgs[1] = mixed;
                                    callArgs[0] = blockCipher;
                                    Object method = ReflectionCache.cache.get(-574226075);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(977 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                                (char) View.resolveSizeAndState(0, 0, 0),
                                                TextUtils.indexOf("", "", 0, 0) + 17);
                                        byte zero = (byte) 0;
                                        byte two = (byte) (zero + 2);
                                        method = type.getMethod(methodName(zero, two, (byte) (two - 2)), Object.class, int.class,
                                                Object.class, Object.class);
                                        ReflectionCache.cache.put(-574226075, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break blocks;
                                }
                                blockCipher.left = blockCipher.right;
                                blockCipher.right = intValue;
                                round += 43;
                                continue;
                            }
                            // Each round XORs the left half with its round key and passes it
                            // through BlockCipher.mix. The mixed value and the cipher state go to
                            // a reflective helper cached under id -574226075. The helper's int
                            // result becomes the new right half, and the old right half moves to
                            // the left.
                            blockCipher.left ^= roundKeys[round];
                            int mixed = BlockCipher.mix(blockCipher.left);
                            int intValue;
                            try {
                                Object[] callArgs = new Object[4];
                                callArgs[3] = blockCipher;
                                callArgs[2] = blockCipher;
                                callArgs[1] = mixed;
                                callArgs[0] = blockCipher;
                                Object method = ReflectionCache.cache.get(-574226075);
                                if (method == null) {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class type = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 976,
                                            (char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                                            17 - View.MeasureSpec.getSize(0));
                                    byte zero = (byte) 0;
                                    byte two = (byte) (zero + 2);
                                    method = type.getMethod(methodName(zero, two, (byte) (two - 2)), Object.class, int.class,
                                            Object.class, Object.class);
                                    ReflectionCache.cache.put(-574226075, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            blockCipher.left = blockCipher.right;
                            blockCipher.right = intValue;
                            round++;
                        }
                        // After the rounds the halves are swapped back, and the last two keys are
                        // XORed in: roundKeys[16] into the right half and roundKeys[17] into the
                        // left.
                        int swap = blockCipher.left;
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = swap;
                        blockCipher.right ^= roundKeys[16];
                        blockCipher.left ^= roundKeys[17];
                        int finalLeft = blockCipher.left;
                        int finalRight = blockCipher.right;
                        block[0] = (char) (blockCipher.left >>> 16);
                        block[1] = (char) blockCipher.left;
                        block[2] = (char) (blockCipher.right >>> 16);
                        block[3] = (char) blockCipher.right;
                        BlockCipher.reverseKeys(roundKeys);
                        // Each block writes four chars starting at chars[position * 2], which is
                        // why chars has data.length * 2 slots.
                        chars[blockCipher.position * 2] = block[0];
                        chars[blockCipher.position * 2 + 1] = block[1];
                        chars[blockCipher.position * 2 + 2] = block[2];
                        chars[blockCipher.position * 2 + 3] = block[3];
                        try {
                            // The loop never advances position itself; this helper, cached under
                            // id -873561387 and given the cipher state, must move it forward or
                            // the loop does not end.
                            Object[] callArgs = {blockCipher, blockCipher};
                            Object method = ReflectionCache.cache.get(-873561387);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(2017 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (Color.rgb(0, 0, 0) + 16826898),
                                        (ViewConfiguration.getTapTimeout() >> 16) + 19);
                                byte zero = (byte) 0;
                                byte one = (byte) (zero + 1);
                                method = type.getMethod(methodName(zero, one, (byte) (one - 1)), Object.class, Object.class);
                                ReflectionCache.cache.put(-873561387, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // Only the first length chars are kept, for example 19 of the 20 decoded for
                    // the kind key.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Reached only through a break after a caught failure: the wrapped cause is thrown
            // when there is one, else the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow passes the original Throwable on, checked or not, without wrapping it.
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked cast to a type parameter lets a checked Throwable leave a method that has no
     * throws clause; the RuntimeException return type only lets callers write throw rethrow(x),
     * since the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
