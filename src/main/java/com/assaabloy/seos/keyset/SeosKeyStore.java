package com.assaabloy.seos.keyset;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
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
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AkeCertificate;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.InterfacePermission;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.PrivacyKeysetFlags;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.util.Channel;
import com.assaabloy.seos.util.KeyMaterial;
import com.assaabloy.seos.util.KeysetTags;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.reflect.TlvParser;
import com.runtime.support.Callback;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SeosKeyStore implements CardRecord {

    private static byte[] nameTable = null;

    private static int nameSeed = 0;

    private static int tickA;

    private static int tickB;

    private static int stateIndex;

    private static int stateCounter;

    private static char[] key;

    private static long value;

    private final KeyFactory2 context;

    private final AkeKeysetObject akeKeyset;

    static {
        try {
            initKeys();
            tickA = 0;
            tickB = 1;
            stateIndex = 0;
            stateCounter = 1;
            char[] table = new char[1015];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1015);
            key = table;
            value = -4387673461580359499L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Routes to the shared implementation of getDataForTag or updateState.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int notFirst = ~first;
        int notThird = ~third;
        return first * -665 + second * 334 + notFirst * -333 + (~(notFirst | notThird) | ~(second | third)) * 333
                + (~(notFirst | third) | ~(second | notThird)) * 333 != 1
                ? dataForTag(args) : withState(args);
    }

    public SeosKeyStore(KeyFactory2 context, AkeKeysetObject akeKeyset) {
        this.context = context;
        this.akeKeyset = akeKeyset;
    }

    public static CardRecord parseKeyset(KeyFactory2 factory, byte[] encoded) {
        int next = stateCounter + 83;
        stateIndex = next % 128;
        invalid: {
            Result<List<TlvParser.TlvElement>> parsed;
            if (next % 2 != 0) {
                parsed = TlvParser.parseElements(encoded, encoded.length, 19327);
                if (!parsed.isPresent()) {
                    break invalid;
                }
            } else {
                parsed = TlvParser.parseElements(encoded, encoded.length, 160);
                if (!parsed.isPresent()) {
                    break invalid;
                }
            }
            List elements = (List) Result.dispatch(new Object[]{parsed}, 584704872, -584704872,
                    System.identityHashCode(parsed));
            if (elements.size() == 3 && ((TlvParser.TlvElement) elements.get(0)).tag == 128
                    && ((TlvParser.TlvElement) elements.get(1)).tag == 161) {
                int branch = stateCounter + 99;
                stateIndex = branch % 128;
                int parity = branch % 2;
                if (((TlvParser.TlvElement) elements.get(2)).tag == 130) {
                    Object publicKeyTag = AkeKeysetObject.PUBLIC_KEY_TAG;
                    KeyNumber number = KeyNumber.KEY_0;
                    AuthenticationKeysetFlags flags = new AuthenticationKeysetFlags.Builder().withContact(true)
                            .withContactless(true).withKekMode(AuthenticationKeysetFlags.KekMode.DYNAMIC).build();
                    TlvParser.TlvElement privateElement = (TlvParser.TlvElement) elements.get(0);
                    Object[] privateArgs = {privateElement, encoded};
                    byte[] privateBytes = (byte[]) TlvParser.TlvElement.dispatchCopy(privateArgs, -573862491, 573862491,
                            System.identityHashCode(privateElement));
                    EncodedPrivateKey privateKey = new EncodedPrivateKey(privateBytes);
                    TlvParser.TlvElement certificateElement = (TlvParser.TlvElement) elements.get(1);
                    Object[] certificateArgs = {certificateElement, encoded};
                    AkeCertificate certificate = AkeCertificate.parse((byte[]) TlvParser.TlvElement.dispatchCopy(
                            certificateArgs, -573862491, 573862491, System.identityHashCode(certificateElement)));
                    TlvParser.TlvElement publicElement = (TlvParser.TlvElement) elements.get(2);
                    Object[] publicArgs = {publicElement, encoded};
                    EccPublicKey publicKey = factory.createPublicKey((byte[]) TlvParser.TlvElement.dispatchCopy(
                            publicArgs, -573862491, 573862491, System.identityHashCode(publicElement)));
                    AkeKeysetObject keyset = new AkeKeysetObject(number, flags, privateKey, certificate, publicKey);
                    return new SeosKeyStore(factory, keyset);
                }
            }
            char seed = (char) (KeyEvent.getMaxKeyCode() >> 16);
            int length = 69 - View.MeasureSpec.getMode(0);
            int offset = TextUtils.getOffsetBefore("", 0) + 40;
            Object[] out = new Object[1];
            decodeString(seed, length, offset, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        }
        char seed = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        int length = 40 - View.MeasureSpec.makeMeasureSpec(0, 0);
        int offset = Drawable.resolveOpacity(0, 0);
        Object[] out = new Object[1];
        decodeString(seed, length, offset, out);
        String message = ((String) out[0]).intern();
        throw new IllegalArgumentException(message);
    }

    // Decodes an entry of the obfuscated character table into out[0].
    private static void decodeString(char seed, int length, int offset, Object[] out) {
        try {
            Callback counter = new Callback();
            long[] decoded = new long[length];
            counter.index = 0;
            Throwable failure;
            while (true) {
                if (counter.index >= length) {
                    char[] chars = new char[length];
                    counter.index = 0;
                    while (true) {
                        if (counter.index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        int tick = tickB + 123;
                        tickA = tick % 128;
                        if (tick % 2 != 0) {
                            chars[counter.index] = (char) (int) decoded[counter.index];
                            try {
                                Object[] args = {counter, counter};
                                Object method = ReflectionCache.methods.get(2015911931);
                                if (method == null) {
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    Class type = (Class) ReflectionCache.loadClass((threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1) + 1758,
                                            (char) KeyEvent.keyCodeFromString(""),
                                            20 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                    byte low = (byte) -1;
                                    byte high = (byte) (low + 1);
                                    method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                            Object.class);
                                    ReflectionCache.methods.put(2015911931, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            throw null;
                        }
                        chars[counter.index] = (char) (int) decoded[counter.index];
                        try {
                            Object[] args = {counter, counter};
                            Object method = ReflectionCache.methods.get(2015911931);
                            if (method == null) {
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                Class type = (Class) ReflectionCache.loadClass(1760
                                        - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        19 - TextUtils.lastIndexOf("", '0', 0, 0));
                                byte low = (byte) -1;
                                byte high = (byte) (low + 1);
                                method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                        Object.class);
                                ReflectionCache.methods.put(2015911931, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                int tick = tickA + 55;
                tickB = tick % 128;
                if (tick % 2 == 0) {
                    int slot = counter.index;
                    char encodedChar = key[offset - counter.index];
                    long charValue;
                    try {
                        Object[] args = {(int) encodedChar};
                        Object method = ReflectionCache.methods.get(1115995825);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 1138,
                                    (char) (47300 - View.MeasureSpec.getSize(0)),
                                    18 - Gravity.getAbsoluteGravity(0, 0));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) high), int.class);
                            ReflectionCache.methods.put(1115995825, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    long position = counter.index;
                    long seedValue = SeosKeyStore.value;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = seedValue;
                        args[1] = position;
                        args[0] = charValue;
                        Object method = ReflectionCache.methods.get(609854218);
                        if (method == null) {
                            int classId = AndroidCharacter.getMirror('0') + 1515;
                            float minVolume = AudioTrack.getMinVolume();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 9505),
                                    19 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high + 5)), long.class, long.class,
                                    long.class, int.class);
                            ReflectionCache.methods.put(609854218, method);
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    decoded[slot] = result;
                    try {
                        Object[] args = {counter, counter};
                        Object method = ReflectionCache.methods.get(2015911931);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 1759,
                                    (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 20);
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                    Object.class);
                            ReflectionCache.methods.put(2015911931, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                } else {
                    int slot = counter.index;
                    char encodedChar = key[offset + counter.index];
                    long charValue;
                    try {
                        Object[] args = {(int) encodedChar};
                        Object method = ReflectionCache.methods.get(1115995825);
                        if (method == null) {
                            int classId = 1136 - TextUtils.indexOf("", '0');
                            char classKey = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 47300);
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    19 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) high), int.class);
                            ReflectionCache.methods.put(1115995825, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    long position = counter.index;
                    long seedValue = SeosKeyStore.value;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = seedValue;
                        args[1] = position;
                        args[0] = charValue;
                        Object method = ReflectionCache.methods.get(609854218);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1564,
                                    (char) (9505 - Color.blue(0)), TextUtils.indexOf("", "", 0) + 19);
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high + 5)), long.class, long.class,
                                    long.class, int.class);
                            ReflectionCache.methods.put(609854218, method);
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    decoded[slot] = result;
                    try {
                        Object[] args = {counter, counter};
                        Object method = ReflectionCache.methods.get(2015911931);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 1759,
                                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    20 - KeyEvent.getDeadChar(0, 0));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                    Object.class);
                            ReflectionCache.methods.put(2015911931, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Oid oid() {
        float minVolume = AudioTrack.getMinVolume();
        char seed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8;
        int offset = Color.blue(0) + 109;
        Object[] out = new Object[1];
        decodeString(seed, length, offset, out);
        byte[] bytes = HexUtils.toBytes(((String) out[0]).intern());
        Oid oid = new Oid(bytes);
        int next = stateCounter + 55;
        stateIndex = next % 128;
        int parity = next % 2;
        return oid;
    }

    @Override
    public final Diversifier diversifier() {
        Diversifier diversifier = new Diversifier(KeysetTags.emptyBytes);
        int next = stateIndex + 79;
        stateCounter = next % 128;
        int parity = next % 2;
        return diversifier;
    }

    @Override
    public final Map<SeosTag, WritableSeosObject> getSeosObjects() {
        int next = stateIndex + 89;
        stateCounter = next % 128;
        int parity = next % 2;
        Map<SeosTag, WritableSeosObject> emptyMap = Collections.emptyMap();
        int after = stateIndex + 85;
        stateCounter = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return emptyMap;
    }

    @Override
    public final Result<PrivacyKeyset2> privacyKey(KeyNumber keyNumber) {
        int next = stateCounter + 65;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            KeyNumber expected = KeyNumber.KEY_0;
            int unused = 39 / 0;
            if (keyNumber != expected) {
                return (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                        (int) System.currentTimeMillis());
            }
        } else if (keyNumber != KeyNumber.KEY_0) {
            return (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                    (int) System.currentTimeMillis());
        }
        EncryptionAlgorithm alg = EncryptionAlgorithm.AES_128;
        byte[] data = KeyMaterial.randomBytes(alg.blockSize());
        Result result = (Result) Result.dispatch(new Object[]{new PrivacyKeyset2(KeyNumber.KEY_0,
                new PrivacyKeysetFlags.Builder().withContact(true).withContactless(false).build(), alg, data, data,
                data, context, KeyGenerator2.INSTANCE)}, 1256756747, -1256756746, (int) System.currentTimeMillis());
        int after = stateCounter + 23;
        stateIndex = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    @Override
    public final Result<AuthenticationKeyset> authenticationKey(KeyNumber keyNumber) {
        int next = stateCounter + 51;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            Result empty = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                    (int) System.currentTimeMillis());
            throw null;
        }
        return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
    }

    @Override
    public final Result<AkeKeysetObject> akeKey(KeyNumber keyNumber) {
        int next = stateCounter + 15;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            KeyNumber expected = KeyNumber.KEY_GENESIS_AKE;
            throw null;
        }
        if (keyNumber == KeyNumber.KEY_GENESIS_AKE) {
            Result<AkeKeysetObject> ake = akeKeysetResult();
            int after = stateIndex + 7;
            stateCounter = after % 128;
            if (after % 2 == 0) {
                int unused = 10 / 0;
            }
            return ake;
        }
        return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
    }

    @Override
    public final AccessListObject getPermissions() {
        AccessListObject accessObject = new AccessListObject(AccessListObject.AccessType.GET);
        int next = stateIndex + 1;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int unused = 98 / 0;
        }
        return accessObject;
    }

    @Override
    public final AccessListObject putPermissions() {
        AccessListObject accessObject = new AccessListObject(AccessListObject.AccessType.PUT);
        accessObject.setPermissionsForTag(new SeosTag(Channel.ChannelState.tagHolder.tag),
                Collections.singletonList(InterfacePermission.ALWAYS_ACCESS));
        int next = stateIndex + 87;
        stateCounter = next % 128;
        int parity = next % 2;
        return accessObject;
    }

    private static Object dataForTag(Object[] args) {
        SeosKeyStore store = (SeosKeyStore) args[0];
        SeosTag tag = (SeosTag) args[1];
        int next = stateCounter + 103;
        stateIndex = next % 128;
        int parity = next % 2;
        Result empty = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                (int) System.currentTimeMillis());
        int after = stateIndex + 53;
        stateCounter = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return empty;
    }

    private static Object withState(Object[] args) {
        SeosKeyStore store = (SeosKeyStore) args[0];
        Oid.State state = (Oid.State) args[1];
        int next = stateCounter + 63;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return store;
    }

    private Result<AkeKeysetObject> akeKeysetResult() {
        int next = stateCounter + 55;
        stateIndex = next % 128;
        int parity = next % 2;
        Result akeCertKeyset = (Result) Result.dispatch(new Object[]{akeKeyset}, 1256756747, -1256756746,
                (int) System.currentTimeMillis());
        int after = stateIndex + 7;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return akeCertKeyset;
    }

    public static AkeKeysetObject createDefaultKeyset(KeyFactory2 factory) {
        Object publicKeyTag = AkeKeysetObject.PUBLIC_KEY_TAG;
        KeyNumber number = KeyNumber.KEY_0;
        AuthenticationKeysetFlags flags = new AuthenticationKeysetFlags.Builder().withContact(true)
                .withContactless(true).withKekMode(AuthenticationKeysetFlags.KekMode.DYNAMIC).build();
        char privateSeed = (char) TextUtils.indexOf("", "", 0);
        int privateLength = 63 - android.os.Process.getGidForName("");
        long cpuTime = android.os.Process.getElapsedCpuTime();
        int privateOffset = 118 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
        Object[] privateOut = new Object[1];
        decodeString(privateSeed, privateLength, privateOffset, privateOut);
        byte[] privateBytes = HexUtils.toBytes(((String) privateOut[0]).intern());
        EncodedPrivateKey privateKey = new EncodedPrivateKey(privateBytes);
        char certificateSeed = (char) (TextUtils.getOffsetBefore("", 0) + 25051);
        int certificateLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 316;
        int certificateOffset = 181 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] certificateOut = new Object[1];
        decodeString(certificateSeed, certificateLength, certificateOffset, certificateOut);
        AkeCertificate certificate = AkeCertificate.parse(HexUtils.toBytes(((String) certificateOut[0]).intern()));
        char publicSeed = (char) TextUtils.getTrimmedLength("");
        int publicLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 130;
        int publicOffset = 497 - (android.os.Process.myTid() >> 22);
        Object[] publicOut = new Object[1];
        decodeString(publicSeed, publicLength, publicOffset, publicOut);
        EccPublicKey publicKey = factory.createPublicKey(HexUtils.toBytes(((String) publicOut[0]).intern()));
        AkeKeysetObject createAkeKeyset = new AkeKeysetObject(number, flags, privateKey, certificate, publicKey);
        int next = stateIndex + 105;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return createAkeKeyset;
    }

    public static AkeKeysetObject createAkeKeyset(KeyFactory2 factory) {
        char privateSeed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int privateLength = 64 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        int privateOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 627;
        Object[] privateOut = new Object[1];
        decodeString(privateSeed, privateLength, privateOffset, privateOut);
        EccPrivateKey privateKey = factory.createPrivateKey(HexUtils.toBytes(((String) privateOut[0]).intern()));
        char verifyingSeed = (char) TextUtils.getOffsetAfter("", 0);
        int verifyingLength = (android.os.Process.myTid() >> 22) + 130;
        int verifyingOffset = -16776525 - Color.rgb(0, 0, 0);
        Object[] verifyingOut = new Object[1];
        decodeString(verifyingSeed, verifyingLength, verifyingOffset, verifyingOut);
        EccPublicKey verifyingKey = factory.createPublicKey(HexUtils.toBytes(((String) verifyingOut[0]).intern()));
        char secretSeed = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 49159);
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int secretLength = 64 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        int secretOffset = 820 - TextUtils.lastIndexOf("", '0');
        Object[] secretOut = new Object[1];
        decodeString(secretSeed, secretLength, secretOffset, secretOut);
        byte[] secret = HexUtils.toBytes(((String) secretOut[0]).intern());
        EncodedPrivateKey encodedSecret = new EncodedPrivateKey(secret);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        char publicSeed = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        int publicLength = 130 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int publicOffset = View.getDefaultSize(0, 0) + 885;
        Object[] publicOut = new Object[1];
        decodeString(publicSeed, publicLength, publicOffset, publicOut);
        byte[] publicBytes = HexUtils.toBytes(((String) publicOut[0]).intern());
        AkeCertificate certificate = AkeCertificate.create(verifyingKey, privateKey);
        AkeKeysetObject createAkeKeyset = new AkeKeysetObject(KeyNumber.KEY_4,
                new AuthenticationKeysetFlags.AkeBuilder().withContact(true).withContactless(true).withDynamicKek(true)
                .build(), encodedSecret, certificate, factory.createPublicKey(publicBytes));
        int next = stateIndex + 9;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int unused = 12 / 0;
        }
        return createAkeKeyset;
    }

    @Override
    public final CardRecord updateState(Oid.State state) {
        return (CardRecord) dispatch(new Object[]{this, state}, -707458036, 707458037, System.identityHashCode(this));
    }

    @Override
    public final Result<WritableSeosObject> getDataForTag(SeosTag tag) {
        return (Result) dispatch(new Object[]{this, tag}, -1456643999, 1456643999, System.identityHashCode(this));
    }

    // Builds a reflective method name from the name table.
    private static String methodName(short start, short half, int base) {
        int doubled = half * 2;
        byte[] table = nameTable;
        int current = base + 112;
        int position = start + 4;
        byte[] result = new byte[1 - doubled];
        int last = 0 - doubled;
        int index;
        if (table == null) {
            index = 0;
            current = last + -current;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) current;
            if (index == last) {
                return new String(result, 0);
            }
            position++;
            index++;
            current += -table[position];
        }
    }

    static void initKeys() {
        nameTable = new byte[]{};
        nameSeed = 249;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
