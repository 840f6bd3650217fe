package com.assaabloy.mobilekeys.api.internal.session;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.EnvironmentInfo;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.PersonalEndpointInfo;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge;
import com.assaabloy.mobilekeys.api.internal.setup.KnownEnvironments;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.internal.util.CommandResultValidator;
import com.assaabloy.mobilekeys.api.internal.util.SessionCloser;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.decoding.support.PairCursor;

import java.lang.reflect.Method;

public final class EndpointInfoLoader {
    private final SecureElementBridge sessionOpener;
    private final Credential endpointSettings;
    private final Environment environment;

    public EndpointInfoLoader(SecureElementBridge sessionOpener, Credential endpointSettings, Environment environment) {
        this.sessionOpener = sessionOpener;
        this.endpointSettings = endpointSettings;
        this.environment = environment;
    }

    public EndpointInfo load() throws SessionException {
        int counter = toLowerCase + 35;
        substring = counter % 128;
        Session session = null;
        try {
            try {
                if (counter % 2 == 0) {
                    session = this.sessionOpener.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
                    int next = substring + 53;
                    toLowerCase = next % 128;
                } else {
                    session = this.sessionOpener.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
                    // Counter-dependent branch that always fails after the session is opened.
                    ((Object) null).hashCode();
                    throw null;
                }
            } catch (SessionException openSessionError) {
                session = this.sessionOpener.openSession(new SessionParameters.Builder()
                        .setSelection(Select.selectEmptySeos())
                        .setPrivacyKeyset(new GenesisPrivacyKeyset())
                        .build());
            }
            return buildEndpointInfo(session);
        } finally {
            SessionCloser.close(session);
        }
    }

    private EndpointInfo buildEndpointInfo(Session session) {
        int counter = toLowerCase + 23;
        substring = counter % 128;
        CommandResult endpointParameters = session.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        int length = (ViewConfiguration.getEdgeSlop() >> 16) + 17;
        byte shift = (byte) (69 - TextUtils.getOffsetBefore("", 0));
        Object[] decoded = new Object[1];
        decodeInto(length, shift, "\u0028\u0046\u0055\u0001\u0046\u004f\u0045\u0051\u0050\u004a\u004f\u0055\u0001\u0045\u0042\u0055\u3640", decoded);
        CommandResultValidator.validate(endpointParameters, ((String) decoded[0]).intern());
        CommandResult sessionInfo = session.execute(Commands.getSeosObject(SeosObjects.dataObject(EnvironmentInfo.OBJECT_ID)));
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int length2 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 14;
        byte shift2 = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 79);
        Object[] decoded2 = new Object[1];
        decodeInto(length2, shift2, "\u0028\u0046\u0055\u0001\u0046\u004f\u0057\u004a\u0053\u0050\u004f\u004e\u0046\u004f\u363d", decoded2);
        CommandResultValidator.validate(sessionInfo, ((String) decoded2[0]).intern());
        EnvironmentInfo decoder;
        Environment environment;
        if (sessionInfo.hasResponseData()) {
            decoder = EnvironmentInfo.parse(((DataObject) sessionInfo.responseData()).seosData());
            Region region = this.endpointSettings.getRegion();
            if (region == null) {
                int regionCounter = substring + 35;
                toLowerCase = regionCounter % 128;
                if (regionCounter % 2 == 0) {
                    region = EndpointSetupConfiguration.DEFAULT_REGION;
                    int guard = 93 / 0;
                } else {
                    region = EndpointSetupConfiguration.DEFAULT_REGION;
                }
            }
            environment = resolveEnvironment(decoder, region);
        } else {
            decoder = EnvironmentInfo.NONE;
            environment = null;
        }
        if (endpointParameters.hasResponseData()) {
            return new PersonalEndpointInfo(
                    decoder,
                    environment,
                    (EndpointParameters) endpointParameters.responseData(),
                    session.selectionResult(),
                    this.endpointSettings.getEndpointData(),
                    this.endpointSettings);
        }
        int length3 = View.MeasureSpec.getSize(0) + 39;
        float minVolume = AudioTrack.getMinVolume();
        byte shift3 = (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 92);
        Object[] decoded3 = new Object[1];
        decodeInto(length3, shift3, "", decoded3);
        String message = ((String) decoded3[0]).intern();
        throw new SecureElementException(message);
    }

    private Environment resolveEnvironment(EnvironmentInfo sessionInfo, Region region) {
        int counter = substring + 119;
        toLowerCase = counter % 128;
        int endpointEnvironmentCode = sessionInfo.environmentCode();
        Environment configured = this.environment;
        if (configured != null && configured.code() != endpointEnvironmentCode) {
            InternalErrorCode code = InternalErrorCode.ENDPOINT_ERROR;
            int length = 92 - View.resolveSize(0, 0);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            byte shift = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 78);
            Object[] objects = new Object[1];
            decodeInto(length, shift, "", objects);
            String message = ((String) objects[0]).intern();
            throw new ApiException(code, message);
        }
        Environment resolved = this.environment;
        if (resolved == null && endpointEnvironmentCode == 4) {
            InternalErrorCode code = InternalErrorCode.ENDPOINT_ERROR;
            int length = TextUtils.getOffsetAfter("", 0) + 82;
            byte shift = (byte) (Color.alpha(0) + 65);
            Object[] objects2 = new Object[1];
            decodeInto(length, shift, "", objects2);
            String message = ((String) objects2[0]).intern();
            throw new ApiException(code, message);
        }
        if (endpointEnvironmentCode == 4) {
            int next = toLowerCase + 81;
            int nextValue = next % 128;
            substring = nextValue;
            if (next % 2 != 0) {
                throw null;
            }
            nextValue += 21;
            toLowerCase = nextValue % 128;
        } else {
            resolved = KnownEnvironments.fromCode(sessionInfo.environmentCode(), region);
        }
        return resolved;
    }

    private static void decodeInto(int length, byte shift, String encoded, Object[] out) {
        try {
            int counter = RemoteException + 95;
            int next = counter % 128;
            ClonedCursor = next;
            char[] input;
            if (encoded != null) {
                next += 61;
                RemoteException = next % 128;
                input = encoded.toCharArray();
            } else {
                input = null;
            }
            PairCursor cursor = new PairCursor();
            char[] alphabet = table;
            Throwable failure;
            decode: {
                if (alphabet != null) {
                    int tableLength = alphabet.length;
                    char[] mapped = new char[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        int loopCounter = RemoteException + 35;
                        ClonedCursor = loopCounter % 128;
                        if (loopCounter % 2 != 0) {
                            char original = alphabet[index];
                            char converted;
                            try {
                                Object[] args = {(int) original};
                                Object method = ReflectionCache.methodCache.get(-896453491);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class<?> target = (Class<?>) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                            : complexToFloat == 0.0F ? 0 : -1) + 1353,
                                            (char) (17334 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                            26 - View.MeasureSpec.getMode(0));
                                    byte first = (byte) -1;
                                    byte second = (byte) -first;
                                    method = target.getMethod(decodeString(first, second, (byte) (second - 1)), int.class);
                                    ReflectionCache.methodCache.put(-896453491, method);
                                }
                                converted = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                            mapped[index] = converted;
                            continue;
                        }
                        char original = alphabet[index];
                        char converted;
                        try {
                            Object[] args = {(int) original};
                            Object method = ReflectionCache.methodCache.get(-896453491);
                            if (method == null) {
                                Class<?> target = (Class<?>) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 1353,
                                        (char) (17333 - TextUtils.indexOf("", '0', 0, 0)),
                                        26 - View.resolveSizeAndState(0, 0, 0));
                                byte first = (byte) -1;
                                byte second = (byte) -first;
                                method = target.getMethod(decodeString(first, second, (byte) (second - 1)), int.class);
                                ReflectionCache.methodCache.put(-896453491, method);
                            }
                            converted = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                        mapped[index] = converted;
                        index++;
                    }
                    int doneCounter = RemoteException + 71;
                    ClonedCursor = doneCounter % 128;
                    alphabet = mapped;
                }
                char rawKey = charKey;
                char key;
                try {
                    Object[] args = {(int) rawKey};
                    Object method = ReflectionCache.methodCache.get(-896453491);
                    if (method == null) {
                        Class<?> target = (Class<?>) ReflectionCache.loadClass(1352 - TextUtils.lastIndexOf("", '0', 0),
                                (char) (17334 - (android.os.Process.myTid() >> 22)),
                                26 - View.combineMeasuredStates(0, 0));
                        byte first = (byte) -1;
                        byte second = (byte) -first;
                        method = target.getMethod(decodeString(first, second, (byte) (second - 1)), int.class);
                        ReflectionCache.methodCache.put(-896453491, method);
                    }
                    key = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break decode;
                }
                char[] result = new char[length];
                int limit;
                if (length % 2 != 0) {
                    int oddCounter = ClonedCursor + 73;
                    RemoteException = oddCounter % 128;
                    if (oddCounter % 2 == 0) {
                        limit = length + 88;
                        result[limit] = (char) (input[limit] << shift);
                    } else {
                        limit = length - 1;
                        result[limit] = (char) (input[limit] - shift);
                    }
                } else {
                    limit = length;
                }
                if (limit > 1) {
                    cursor.position = 0;
                    while (cursor.position < limit) {
                        cursor.first = input[cursor.position];
                        cursor.second = input[cursor.position + 1];
                        if (cursor.first == cursor.second) {
                            result[cursor.position] = (char) (cursor.first - shift);
                            result[cursor.position + 1] = (char) (cursor.second - shift);
                        } else {
                            int computedColumn;
                            try {
                                Object[] args = new Object[13];
                                args[12] = cursor;
                                args[11] = (int) key;
                                args[10] = cursor;
                                args[9] = cursor;
                                args[8] = (int) key;
                                args[7] = cursor;
                                args[6] = cursor;
                                args[5] = (int) key;
                                args[4] = cursor;
                                args[3] = cursor;
                                args[2] = (int) key;
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(1782410651);
                                if (method == null) {
                                    int classIndex = 182 - KeyEvent.normalizeMetaState(0);
                                    char classKey = (char) View.combineMeasuredStates(0, 0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class<?>) ReflectionCache.loadClass(classIndex, classKey,
                                            55 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1782410651, method);
                                }
                                computedColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                            if (computedColumn == cursor.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = cursor;
                                    args[9] = (int) key;
                                    args[8] = cursor;
                                    args[7] = (int) key;
                                    args[6] = (int) key;
                                    args[5] = cursor;
                                    args[4] = cursor;
                                    args[3] = (int) key;
                                    args[2] = (int) key;
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = ReflectionCache.methodCache.get(-151160653);
                                    if (method == null) {
                                        Class<?> target = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 1638,
                                                (char) (Color.argb(0, 0, 0, 0) + 313),
                                                TextUtils.getTrimmedLength("") + 16);
                                        byte first = (byte) -1;
                                        byte second = (byte) (first + 1);
                                        method = target.getMethod(decodeString(first, second, (byte) second), Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(-151160653, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    failure = error;
                                    break decode;
                                }
                                int secondIndex = cursor.secondRow * key + cursor.secondColumn;
                                result[cursor.position] = alphabet[firstIndex];
                                result[cursor.position + 1] = alphabet[secondIndex];
                            } else if (cursor.firstRow == cursor.secondRow) {
                                cursor.firstColumn = (cursor.firstColumn + key - 1) % key;
                                cursor.secondColumn = (cursor.secondColumn + key - 1) % key;
                                int firstIndex = cursor.firstRow * key + cursor.firstColumn;
                                int secondIndex = cursor.secondRow * key + cursor.secondColumn;
                                result[cursor.position] = alphabet[firstIndex];
                                result[cursor.position + 1] = alphabet[secondIndex];
                            } else {
                                int firstIndex = cursor.firstRow * key + cursor.secondColumn;
                                int secondIndex = cursor.secondRow * key + cursor.firstColumn;
                                result[cursor.position] = alphabet[firstIndex];
                                result[cursor.position + 1] = alphabet[secondIndex];
                            }
                        }
                        cursor.position += 2;
                    }
                }
                int index = 0;
                while (index < length) {
                    result[index] ^= 0x359a;
                    index++;
                    int xorCounter = ClonedCursor + 115;
                    RemoteException = xorCounter % 128;
                }
                out[0] = new String(result);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    static {
        initKeys();
        ClonedCursor = 0;
        RemoteException = 1;
        substring = 0;
        toLowerCase = 1;
        table = new char[]{'\u35ba', '\u35bb', '\u35b8', '\u35b9', '\u35be', '\u35bf', '\u35bc', '\u35bd', '\u35b2', '\u35b3', '\u35b0', '\u35b1', '\u35b6', '\u35b7', '\u35b4', '\u35b5', '\u35aa', '\u35ab', '\u35a8', '\u35a9', '\u35ae', '\u35af', '\u35ac', '\u35ad', '\u35a2', '\u35a3', '\u35a0', '\u35a1', '\u35a6', '\u35a7', '\u35a4', '\u35a5', '\u35da', '\u35db', '\u35d8', '\u35d9', '\u35de', '\u35df', '\u35dc', '\u35dd', '\u35d2', '\u35d3', '\u35d0', '\u35d1', '\u35d6', '\u35d7', '\u35d4', '\u35d5', '\u35ca', '\u35cb', '\u35c8', '\u35c9', '\u35ce', '\u35cf', '\u35cc', '\u35cd', '\u35c2', '\u35c3', '\u35c0', '\u35c1', '\u35c6', '\u35c7', '\u35c4', '\u35c5', '\u35fa', '\u35fb', '\u35f8', '\u35f9', '\u35fe', '\u35ff', '\u35fc', '\u35fd', '\u35f2', '\u35f3', '\u35f0', '\u35f1', '\u35f6', '\u35f7', '\u35f4', '\u35f5', '\u35ea', '\u35eb', '\u35e8', '\u35e9', '\u35ee', '\u35ef', '\u35ec', '\u35ed', '\u35e2', '\u35e3', '\u35e0', '\u35e1', '\u35e6', '\u35e7', '\u35e4'};
        charKey = '\u8403';
    }

    private static String decodeString(int offset, int seed, short halfLength) {
        int value = 121 - seed * 3;
        int last = halfLength * 2;
        int position = offset + 4;
        byte[] source = keyTable;
        byte[] bytes = new byte[last + 1];
        int index = 0;
        if (source == null) {
            value = -position + value;
        }
        while (true) {
            position++;
            bytes[index] = (byte) value;
            if (index == last) {
                return new String(bytes, 0);
            }
            index++;
            value = -source[position] + value;
        }
    }

    static void initKeys() {
        keyTable = new byte[]{};
        keyIndex = 193;
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static byte[] keyTable;
    private static int keyIndex;
    private static int ClonedCursor;
    private static int RemoteException;
    private static int substring;
    private static int toLowerCase;
    private static char[] table;
    private static char charKey;
}
