/*
 * Reports which door-opening features a device can use by combining local BLE and NFC capability
 * with per-device ThunderhoofStatistics. create pairs the local flags with default statistics.
 * createVerified goes through dispatch to loadVerified, which picks a region from storage, then
 * the endpoint's personalization flag, then the locale country; for US it fetches statistics over
 * HTTP in fetchEligibility. The query methods filter OpeningType values through the held
 * statistics and BLE flag. decryptString, decipherString and decodeName rebuild embedded strings
 * through helper methods found by reflection and kept in ReflectionCache, and they read keyBytes,
 * xorKey and keyInts, which the static initializer must fill first.
 */
package com.assaabloy.mobilekeys.api.internal.storage;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.ServiceUrls;
import com.assaabloy.mobilekeys.api.internal.http.EnvironmentLogger;
import com.assaabloy.mobilekeys.api.internal.http.HttpClient;
import com.assaabloy.mobilekeys.api.internal.http.TaggedId;
import com.assaabloy.mobilekeys.api.internal.statistics.ThunderhoofStatistics;
import com.decoder.state.BlockCipher;
import com.decoder.state.DecodeState;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class DeviceEligibilityImpl implements DeviceEligibility {

    /**
     * Statistics for objects built by create, made from an empty map and the NORMAL sensitivity's
     * name; all such objects share this one instance.
     */
    final static private ThunderhoofStatistics defaultStatistics = new ThunderhoofStatistics(
            Collections.emptyMap(),
            RssiSensitivity.NORMAL.name());

    /**
     * Step table read by decodeName; initKeyBytes sets it to a non-null empty array.
     */
    private static byte[] keyBytes;

    /**
     * Mixed with a fixed constant and XORed into each decoded value in decryptString.
     */
    private static long xorKey;

    /**
     * Raw key words; decipherString passes each through a reflective int-to-int helper before
     * using them as round keys, and its loop indexes up to 17, so at least 18 words are needed.
     */
    private static int[] keyInts;

    /**
     * Cloud-loaded statistics, or defaultStatistics when built by create.
     */
    final private ThunderhoofStatistics statistics;

    /**
     * Local NFC capability captured when the object is built; nfcVerified also requires the
     * statistics to agree.
     */
    final private boolean nfcSupported;

    /**
     * Local BLE capability; when false, verifiedBleOpeningTypes ignores the statistics entirely.
     */
    final private boolean bleSupported;

    static {
        // Runs once at class load, so the decoders find their tables set before any static method
        // can call them.
        initKeyBytes();
        initStatics();
    }

    /**
     * Only create and fetchEligibility build instances.
     */
    private DeviceEligibilityImpl(final ThunderhoofStatistics statistics, final boolean bleSupported, final boolean nfcSupported) {
        this.statistics = statistics;
        this.bleSupported = bleSupported;
        this.nfcSupported = nfcSupported;
    }

    // Routes to the tap check or to the verified creation, depending on the mixed arguments.
    public static Object dispatch(Object[] args, int x, int y, int z) {
        // The arithmetic reduces bit by bit to x + y, with z having no effect; checking all eight
        // bit combinations of x, y and z gives 0, 0, 1, 1, 1, 1, 2, 2, which is the sum of the x
        // and y bits. supportsTap's pair sums to 0, so it reaches checkTapSupport.
        // createVerified's pair sums to 1, so it reaches loadVerified.
        int notX = ~x;
        int mixed = ~(notX | z) | ~(~y | notX);
        return x * -495 + y * -495 + mixed * 992 + (~(x | ~z | y) | mixed) * -496 + (y | z) * 496 != 1
                ? checkTapSupport(args) : loadVerified(args);
    }

    @Override
    public RssiSensitivity recommendedRssiSensitivity() {
        // Delegates to the statistics, so objects from create report whatever defaultStatistics
        // yields.
        return statistics.rssiCompensation();
    }

    @Override
    public Set<OpeningType> verifiedBleOpeningTypes() {
        // Without local BLE the result is the immutable empty set, while the other path builds a
        // fresh HashSet on each call.
        if (!bleSupported) return Collections.emptySet();

        Set<OpeningType> bleOpeningTypes = new HashSet<OpeningType>();
        for (OpeningType bleOpeningType : OpeningType.values()) {
            if (statistics.supportsOpeningType(bleOpeningType)) {
                bleOpeningTypes.add(bleOpeningType);
            }
        }
        return bleOpeningTypes;
    }


	private boolean verifiedBleOpeningTypesAreAllSupported() {
		// BLE counts as verified only when every OpeningType constant passed the statistics
		// filter, so a single missing type makes bleVerified false.
		return verifiedBleOpeningTypes().size() == OpeningType.values().length;
	}

    @Override
    public boolean nfcVerified() {
        // Both the hardware and the statistics must allow NFC.
        return nfcSupported && statistics.supportsNfc();
    }

    @Override
    public boolean bleVerified() {
        return verifiedBleOpeningTypesAreAllSupported();
    }

    private boolean supportsProximity() {
        // Proximity counts only if BLE is present and the statistics accept it.
        return verifiedBleOpeningTypes().contains(OpeningType.PROXIMITY);
    }

    private static Object checkTapSupport(Object[] args) {
        // args[0] is the instance supportsTap wrapped, so tap is reported when either NFC or BLE
        // proximity is verified.
        DeviceEligibilityImpl eligibility = (DeviceEligibilityImpl) args[0];
        return eligibility.nfcVerified() || eligibility.supportsProximity();
    }

    /**
     * Produces a path suffix of the form manufacturer/model/release/code/, which fetchEligibility
     * appends to the endpoint path.
     */
    private static String buildUserAgent() {
        Object[] out = new Object[1];
        // elapsedRealtime counts up from boot and is positive, so the length is 1 + 7 = 8, which
        // is every character the four encoded ints yield.
        decipherString(new int[] { 181804596, 117267971, 181542319, 116285430 }, Long.signum(SystemClock.elapsedRealtime()) + 7, out);
        return Build.MANUFACTURER + '/' + Build.MODEL + '/' + Build.VERSION.RELEASE + '/'
                + ((String) out[0]).intern() + '/';
    }

    // Decodes an encrypted string into out[0].
    private static void decryptString(String str, int initialKey, Object[] out) {
        try {
            // A null input leaves charArray null, so reading its length throws, and the outer
            // catch rethrows that.
            char[] charArray = str != null ? str.toCharArray() : null;

            // The shared state carries the running key and position; nothing in the first loop
            // changes state.index except the second reflective call, so that call must advance it
            // or the loop never ends.
            DecodeState state = new DecodeState();
            state.key = initialKey;
            int length = charArray.length;
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < charArray.length) {
                int index = state.index;
                char current = charArray[state.index];
                long value;
                try {
                    Object[] args = new Object[] { (int) current, state, state };
                    // The resolved Method is cached under a fixed id, so the class lookup and
                    // getMethod happen only on first use.
                    Object method = ReflectionCache.cache.get(233512389);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 874,
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                17 - KeyEvent.normalizeMetaState(0)))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(233512389, method);
                    }
                    // The helper turns the character and the current state into a long value.
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Reflection wraps the helper's exception in an InvocationTargetException;
                    // unwrapping it rethrows the helper's own exception.
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
                // The per-character value is XORed with xorKey combined with a fixed constant.
                decoded[index] = value ^ (xorKey ^ 0x26710208eb7e5f3bL);

                try {
                    Object[] args = new Object[] { state, state };
                    Object method = ReflectionCache.cache.get(562398442);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(1758 - TextUtils.lastIndexOf("", '0'),
                                (char) (Long.signum(SystemClock.uptimeMillis()) - 1),
                                20 - Gravity.getAbsoluteGravity(0, 0));
                        // decodeName builds the helper's method name.
                        method = type.getMethod(decodeName(13, 0, (byte) 0), Object.class, Object.class);
                        ReflectionCache.cache.put(562398442, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
            }

            // The second pass narrows each long to its low 16 bits to get a char, and again relies
            // on the reflective call to advance state.index.
            char[] result = new char[length];
            state.index = 0;
            while (state.index < charArray.length) {
                result[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = new Object[] { state, state };
                    Object method = ReflectionCache.cache.get(562398442);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 1759,
                                (char) Color.argb(0, 0, 0, 0),
                                21 - Long.signum(SystemClock.elapsedRealtimeNanos()));
                        method = type.getMethod(decodeName(13, 0, (byte) 0), Object.class, Object.class);
                        ReflectionCache.cache.put(562398442, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
            }

            out[0] = new String(result);
        } catch (Throwable t) {
            // Lets checked exceptions escape this method, which declares none.
            throw sneakyThrow(t);
        }
    }

    /**
     * Called only from the static initializer.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
    }

    /**
     * Sets the XOR key and the 18 key words that decryptString and decipherString depend on.
     */
    static void initStatics() {
        xorKey = -194737414657442519L;
        keyInts = new int[] { 2014531666, -1852270937, 756742985, -587467776, 198103458, -1632998703, 1010283804, -1492909023, -328209363, 1529746687, 264431511, -186183214, 711959698, 1883553178, 1477934871, 1948181303, 2119233088, 1577576226 };
    }

    // Builds a method name for a reflective lookup from the key bytes.
    static private String decodeName(int key1, int length, byte key2) {
        // Every caller passes length 0, so last is 0 and bytes has one slot; with keyBytes
        // non-null the method writes the single byte 115 - key1 and returns before reading the
        // table. String(byte[], 0) maps each byte to the char with the same unsigned value.
        int index = key2 * 4 + 4;
        int doubled = length * 2;
        byte[] source = keyBytes;
        int current = 115 - key1;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int position;
        int step;
        // A null table uses index as the first step, and the loop then fills positions from 0.
        if (source == null) {
            step = index;
            position = 0;
        } else {
            bytes[0] = (byte) current;
            position = 1;
            if (last == 0) {
                return new String(bytes, 0);
            }
            step = source[index];
        }
        // Each further character is the previous one minus the next step byte, until position
        // passes last.
        while (true) {
            index++;
            current += -step;
            int at = position;
            bytes[at] = (byte) current;
            position = at + 1;
            if (at == last) {
                break;
            }
            step = source[index];
        }
        return new String(bytes, 0);
    }

    // Decodes a block-encrypted string of the given length into out[0].
    private static void decipherString(int[] encoded, int len, Object[] out) {
        try {
            // Each pair of ints is one 64-bit block, split into left and right 32-bit halves, and
            // each block yields four chars, so cr holds twice as many chars as there are ints.
            BlockCipher cipher = new BlockCipher();
            final int blocksize = 2;
            char[] xtea = new char[4];
            char[] cr = new char[encoded.length * blocksize];

            // The transformed copy sets keyLength; the round keys themselves come from the second
            // transformation below.
            int[] dwKey = keyInts;
            if (dwKey != null) {
                int[] dwKeyN = new int[dwKey.length];
                for (int i = 0; i < dwKey.length; i++) {
                    int value;
                    try {
                        Object[] args = new Object[] { dwKey[i] };
                        Object method = ReflectionCache.cache.get(3630833);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(1673 - KeyEvent.keyCodeFromString(""),
                                    (char) (1259 - (ViewConfiguration.getTapTimeout() >> 16)),
                                    AndroidCharacter.getMirror('0') - 28);
                            method = type.getMethod(decodeName(2, 0, (byte) 0), int.class);
                            ReflectionCache.cache.put(3630833, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                    dwKeyN[i] = value;
                }
                dwKey = dwKeyN;
            }

            // roundKeys gets exactly keyLength words, which is 18 from keyInts: 16 round keys plus
            // the two used after the rounds.
            int keyLength = dwKey.length;
            int[] roundKeys = new int[keyLength];
            int[] dwKeyN1 = keyInts;
            if (dwKeyN1 != null) {
                int[] decodedKeys = new int[dwKeyN1.length];
                for (int i = 0; i < dwKeyN1.length; i++) {
                    int value;
                    try {
                        Object[] args = new Object[] { dwKeyN1[i] };
                        Object method = ReflectionCache.cache.get(3630833);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                    1673 - ExpandableListView.getPackedPositionType(0L),
                                    (char) (1259 - View.MeasureSpec.getMode(0)),
                                    21 - Long.signum(android.os.Process.getElapsedCpuTime()));
                            method = type.getMethod(decodeName(2, 0, (byte) 0), int.class);
                            ReflectionCache.cache.put(3630833, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                    decodedKeys[i] = value;
                }
                dwKeyN1 = decodedKeys;
            }
            System.arraycopy(dwKeyN1, 0, roundKeys, 0, keyLength);

            // Sixteen rounds; roundKeys[16] and roundKeys[17] are used once each after them.
            int cl = 16;
            cipher.offset = 0;
            // The loop reads encoded[offset + 1], so the input needs an even length. Only the
            // final reflective call moves cipher.offset, and the cr indexing lines up only if it
            // adds 2 per block; for example, the block at offset 2 fills cr[4] to cr[7].
            while (cipher.offset < encoded.length) {
                xtea[0] = (char) (encoded[cipher.offset] >> 16);
                xtea[1] = (char) encoded[cipher.offset];
                xtea[2] = (char) (encoded[cipher.offset + 1] >> 16);
                xtea[3] = (char) encoded[cipher.offset + 1];

                // Splitting into 16-bit chars and recombining rebuilds each int exactly; for
                // example, 0x12345678 becomes 0x1234 and 0x5678 and then 0x12345678 again.
                cipher.left = (xtea[0] << 16) + xtea[1];
                cipher.right = (xtea[2] << 16) + xtea[3];

                // reverseKeys runs once before the rounds and once after, so each block starts
                // from the key order the previous block left.
                BlockCipher.reverseKeys(roundKeys);

                for (int count = 0; count < cl; count++) {
                    // Each round XORs the left half with its key, applies roundFunction, and has
                    // the reflective helper combine the cipher state with that result; the halves
                    // then shift so the old right becomes the new left.
                    cipher.left ^= roundKeys[count];
                    int mixed = BlockCipher.roundFunction(cipher.left);
                    int value;
                    try {
                        Object[] args = new Object[] { cipher, mixed, cipher, cipher };
                        Object method = ReflectionCache.cache.get(-574226075);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 978,
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                    17 - TextUtils.getOffsetBefore("", 0));
                            method = type.getMethod(decodeName(0, 0, (byte) 0), Object.class, int.class,
                                    Object.class, Object.class);
                            ReflectionCache.cache.put(-574226075, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                    cipher.left = cipher.right;
                    cipher.right = value;
                }

                // Undoes the swap from the last round before the final two keys are XORed in.
                int f = cipher.left;
                cipher.left = cipher.right;
                cipher.right = f;

                cipher.right ^= roundKeys[cl];
                cipher.left ^= roundKeys[cl + 1];

                // The unsigned shift keeps the high half free of sign bits before the narrowing to
                // char.
                xtea[0] = (char) (cipher.left >>> 16);
                xtea[1] = (char) cipher.left;
                xtea[2] = (char) (cipher.right >>> 16);
                xtea[3] = (char) cipher.right;

                BlockCipher.reverseKeys(roundKeys);

                cr[cipher.offset * blocksize] = xtea[0];
                cr[cipher.offset * blocksize + 1] = xtea[1];
                cr[cipher.offset * blocksize + 2] = xtea[2];
                cr[cipher.offset * blocksize + 3] = xtea[3];

                try {
                    Object[] args = new Object[] { cipher, cipher };
                    Object method = ReflectionCache.cache.get(-873561387);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 2016,
                                (char) (TextUtils.getTrimmedLength("") + 49682),
                                Long.signum(SystemClock.elapsedRealtime()) + 18);
                        method = type.getMethod(decodeName(1, 0, (byte) 0), Object.class, Object.class);
                        ReflectionCache.cache.put(-873561387, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
            }
            // Only the first len chars are kept; a len larger than cr's size throws, and that is
            // rethrown below.
            out[0] = new String(cr, 0, len);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static private Region detectRegion() {
        // Only the locale's country code decides the region; the language is ignored.
        String country = Locale.getDefault().getCountry();
        int match = -1;
        Object[] out = new Object[1];

        // The hashCode switch pre-filters cheaply, and the equals check rejects other strings
        // whose hash happens to match.
        switch (country.hashCode()) {
        case 2155:
            // Two ints give four chars, and Color.alpha(0) + 2 keeps the first two.
            decipherString(new int[] { 1176368088, -303166418 }, Color.alpha(0) + 2, out);
            if (country.equals(((String) out[0]).intern())) {
                match = 0;
            }
            break;
        case 2307:
            decipherString(new int[] { 500257995, -1993699263 }, 2 - View.MeasureSpec.getMode(0), out);
            if (country.equals(((String) out[0]).intern())) {
                match = 1;
            }
            break;
        case 2466:
            decipherString(new int[] { 194571780, -1414293345 }, Color.red(0) + 2, out);
            if (country.equals(((String) out[0]).intern())) {
                match = 2;
            }
            break;
        case 48786:
            decryptString("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 25031, out);
            if (country.equals(((String) out[0]).intern())) {
                match = 3;
            }
            break;
        case 50675:
            decipherString(new int[] { 1801459831, 1586236054 }, Long.signum(SystemClock.uptimeMillis()) + 2, out);
            if (country.equals(((String) out[0]).intern())) {
                match = 4;
            }
            break;
        case 51638:
            decipherString(new int[] { -539307465, 1492320947 }, ExpandableListView.getPackedPositionGroup(0L) + 3, out);
            if (country.equals(((String) out[0]).intern())) {
                match = 5;
            }
            break;
        default:
            break;
        }

        // Every matched country maps to CN; any other country code falls to US.
        switch (match) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            return Region.CN;
        default:
            return Region.US;
        }
    }

    @Override
    public boolean supportsTwistAndGo() {
        // Twist-and-go corresponds to the MOTION opening type passing the statistics filter.
        return verifiedBleOpeningTypes().contains(OpeningType.MOTION);
    }

    @Override
    public boolean supportsTap() {
        // The two constants sum to 0 and the identity hash has no effect, so dispatch always calls
        // checkTapSupport for this instance.
        return (boolean) dispatch(new Object[] { this }, 1494865427, -1494865427, System.identityHashCode(this));
    }

    @Override
    public boolean supportsSeamless() {
        // Seamless opening needs the SEAMLESS type to pass the statistics filter.
        return verifiedBleOpeningTypes().contains(OpeningType.SEAMLESS);
    }


    /**
     * Creates a {@link DeviceEligibility} instance, containing device details and static configuration.
     * To get more details, including support for cloud-verified openings types, use {@link #createVerified(Context)} instead.
     *
     * @param context the context
     * @return static device capability information
     */
    public static DeviceEligibility create(final Context context) {
        // Reads BLE and NFC capability on each call and never contacts the network.
        return new DeviceEligibilityImpl(defaultStatistics, BleSupportHelper.supportsBle(context),
                NfcSupportHelper.supportsNfc(context));
    }

    /**
     * Creates a {@link DeviceEligibility} instance using statistics loaded from the cloud.
     *
     * This method should be called in a background thread.
     *
     * @param context the context
     * @return runtime device information
     * @throws DeviceEligibilityException if cloud call fails for some reason
     * @throws UnsupportedOperationException if the device's region is not supported
     */
    public static DeviceEligibility createVerified(final Context context)
            throws DeviceEligibilityException, UnsupportedOperationException {
        // The constants sum to 1, so dispatch always goes to loadVerified; the checked exceptions
        // reach the caller through sneakyThrow there.
        return (DeviceEligibility) dispatch(new Object[] { context }, -1267880173, 1267880174,
                (int) System.currentTimeMillis());
    }

    private static Object loadVerified(Object[] args) {
        try {
            // args[0] is the Context that createVerified wrapped.
            Context context = (Context) args[0];

            // use the stored region if there is one
            DeviceHelper deviceHelper = new DeviceHelper(context);
            Region region = deviceHelper.readRegion();

            // if there is no stored region, a personalized endpoint means US
            if (region == null) {
                try {
                    // Failures while reading the endpoint info are swallowed so region detection
                    // can go on from the locale.
                    boolean personalized = MobileKeysApi.getInstance().getMobileKeys().getEndpointInfo().isPersonalized();
                    if (personalized)
                        region = Region.US;
                } catch (MobileKeysException e) {
                    // do nothing, next step
                } catch (IllegalStateException e) {
                    // do nothing, next step
                }
            }

            // if still no value, to detect region
            if (region == null) {
                region = detectRegion();
            }

            // Only US leads to a network request; CN, and any other region read from storage, ends
            // in UnsupportedOperationException.
            if (region == Region.US) {
                // EnvironmentLogger is passed as the HttpClient that performs the request.
                EnvironmentLogger logger = new EnvironmentLogger((byte) 0);
                String endpoint = ServiceUrls.thunderhoofUrl();
                return fetchEligibility(context, logger, endpoint);
            } else {
                Object[] out = new Object[1];
                decryptString("", ExpandableListView.getPackedPositionChild(0L) + 32970, out);
                throw new UnsupportedOperationException(((String) out[0]).intern());
            }
        } catch (Throwable t) {
            // Rethrows DeviceEligibilityException and UnsupportedOperationException unchanged,
            // without wrapping them.
            throw sneakyThrow(t);
        }
    }

    private static DeviceEligibility fetchEligibility(final Context context, HttpClient httpClient, String ThunderhoofUrl)
            throws DeviceEligibilityException {
        // Capability flags are read before the request and stored as they are, whatever the
        // statistics say.
        final boolean bleSupported = BleSupportHelper.supportsBle(context);
        final boolean nfcSupported = NfcSupportHelper.supportsNfc(context);

        TaggedId response;
        try {
            URL urlRaw = new URL(ThunderhoofUrl);
            // Rebuilding through URI keeps scheme, host, port and path and drops any query or
            // fragment of the configured URL. The multi-argument URI constructor quotes characters
            // that are illegal in a path, such as spaces in a model name, and a port of -1 stays
            // undefined.
            URI uri = new URI(urlRaw.getProtocol(), null, urlRaw.getHost(), urlRaw.getPort(),
                    urlRaw.getPath() + buildUserAgent(), null, null);
            URL fullUrl = uri.toURL();

            String fullUrlStr = fullUrl.toExternalForm();

            Object[] out = new Object[1];
            decipherString(new int[] { 180821891, 117070907, 181804778, 116546829, 182000834, 116546901, 181608265, 116219120, 180624547, 117071600, 182131855, 117071268, 180559813, 115498044, 181608410, 116284578, 181935196, 115956742, 180625229, 117268295, 182328615, 117071089, 181673111, 116350553, 176562000, 112549655, 182263162, 111894375, 176955126, 116677785, 181804967, 116940296, 180559015, 115891276, 181476450, 116285288, 179772699, 111369527 }, 72 - TextUtils.lastIndexOf("", '0', 0, 0), out);
            // A GET with an empty header map; the decoded string goes in as the second argument.
            response = httpClient.execute(fullUrlStr, ((String) out[0]).intern(), null, HttpClient.HttpMethod.GET, null,
                    new HashMap());
        } catch (Exception e) {
            // Any failure while building the URL or running the request is wrapped, with the
            // original kept as the cause.
            Object[] out = new Object[1];
            decipherString(new int[] { 180493659, 114843022, 182001382, 117399101, 180690626, 116350507, 182394816, 117071063, 181542426, 116350942, 180690216, 115891916, 179773097, 117333733 }, 26 - View.resolveSize(0, 0), out);
            throw new DeviceEligibilityException(((String) out[0]).intern(), e);
        }

        // Only 200, 201, 202 and 204 are accepted; any other code puts the code and the response
        // label into the exception message.
        if (response.code != HttpURLConnection.HTTP_OK && response.code != HttpURLConnection.HTTP_CREATED
                && response.code != HttpURLConnection.HTTP_ACCEPTED && response.code != HttpURLConnection.HTTP_NO_CONTENT) {
            Object[] prefix = new Object[1];
            decryptString("\ue23c\ue21b\ue20e\ue21b\ue206\ue21c\ue21b\ue206\ue20c\ue21c\ue24f\ue21d\ue20a\ue21e\ue21a\ue20a\ue21c\ue21b\ue24f\ue209\ue20e\ue206\ue203\ue20a\ue20b\ue24f\ue218\ue206\ue21b\ue207\ue24f\ue227\ue23b\ue23b\ue23f\ue24f", KeyEvent.getDeadChar(0, 0) + 49277, prefix);
            Object[] separator = new Object[1];
            decipherString(new int[] { 181739345, 112680708, 177020927, 117399510 }, 9 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), separator);
            throw new DeviceEligibilityException(((String) prefix[0]).intern() + response.code
                    + ((String) separator[0]).intern() + response.label);
        }

        // The response label is parsed as the JSON statistics that drive every verified query.
        ThunderhoofStatistics statistics = ThunderhoofStatistics.fromJson(response.label);

        return new DeviceEligibilityImpl(statistics, bleSupported, nfcSupported);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
