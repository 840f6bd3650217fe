/*
 * Turns a JSON setup command into its matching SetupCommand DTO. parseType reads a type field from
 * the JSON object and maps it to a SetupCommandType, and parseCommand then looks up the registered
 * class in commandClasses and deserializes the whole JSON into it with Gson. The field key and the
 * unknown-type error prefix are stored as int arrays and recovered at runtime by decodeString, a
 * 16-round Feistel-like transform keyed by keySchedule whose helper steps are called reflectively
 * and cached in ReflectionCache. seqIndex, seqBase, stepCounterA and stepCounterB are shared
 * static counters kept modulo 128 that steer branches. The static initializer must fill
 * encodedStrings and keySchedule before any decode runs.
 */
package com.assaabloy.mobilekeys.api.internal.setup;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.Personalize;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.RunCdmSession;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommandType;
import com.decoder.cipher.BlockCipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

final class SetupCommandParser {

    /**
     * Read by decodeLookupName as a table of byte deltas; it is set to an empty array, which is
     * safe only because every caller here passes a count of 0.
     */
    private static byte[] encodedStrings;
    private static int keyConstant;
    /**
     * Round keys for decodeString: entries 0 to 15 feed the 16 rounds and entries 16 and 17 are
     * XORed in after the final swap, so the array needs at least 18 entries.
     */
    private static int[] keySchedule;
    // Maps each setup command type to the DTO class it is deserialized into
    private static final Map<SetupCommandType, Class<? extends SetupCommand>> commandClasses;
    /**
     * seqIndex and seqBase advance each other modulo 128 on every parse, and the parity of the
     * result picks the branch taken in parseCommand.
     */
    private static int seqIndex;
    /**
     * stepCounterA and stepCounterB are updated modulo 128 inside decodeString, and their parity
     * picks which key-transform path runs.
     */
    private static int stepCounterB;
    private static int stepCounterA;
    private static int seqBase;

    static {
        // This must run before any decodeString call, because decodeString reads keySchedule and
        // decodeLookupName reads encodedStrings.
        initEncodedStrings();
        stepCounterA = 0;
        stepCounterB = 1;
        seqIndex = 0;
        seqBase = 1;
        resetKeySchedule();

        MotionEvent.axisFromString("");

        // An EnumMap keeps the four registered types in declaration order; any SetupCommandType
        // not added here maps to null, and parseCommand rejects it.
        commandClasses = new EnumMap<>(SetupCommandType.class);
        commandClasses.put(SetupCommandType.PERSONALIZE, Personalize.class);
        commandClasses.put(SetupCommandType.CDM, RunCdmSession.class);
        commandClasses.put(SetupCommandType.POLL, PollForMoreData.class);
        commandClasses.put(SetupCommandType.AKE, AkeCommand.class);
        seqIndex = (seqBase + 125) % 128;

    }

    /**
     * Returns the DTO for the JSON's command type. Malformed JSON, a missing type field or an
     * unknown type name fail inside parseType. A type with no registered class raises
     * IllegalArgumentException with the decoded prefix followed by the type.
     */
    public static SetupCommand parseCommand(String json) {
        seqBase = (seqIndex + 89) % 128;
        if ((seqIndex + 89) % 128 % 2 == 0) {
            SetupCommandType commandType = parseType(json);
            Class<? extends SetupCommand> commandClass = commandClasses.get(commandType);
            throw null;
        } else {
            SetupCommandType commandType = parseType(json);
            Class<? extends SetupCommand> commandClass = commandClasses.get(commandType);
            // commandType is never null here, since Enum.valueOf throws instead of returning null.
            // So null means only that the enum constant has no entry in commandClasses.
            if (commandClass == null) {
                // Twenty-six ints decode to a buffer of 52 chars, and messageLength chooses how
                // many of them form the message.
                int[] encodedMessage = {1662676363, 1360903729, 1666149987, 1362541899, 1666543521, 1366540084, 1666477961, 1363066416, 1666609087, 1366539279, 1662676630, 1361100287, 1666281209, 1361100014, 1666477400, 1362934937, 1665691262, 1362476763, 1666673668, 1362148691, 1667133070, 1362279822, 1665822554, 1361558565, 1664773620, 1365884625};
                // View.resolveSize(0, 0) returns 0 for an unspecified measure spec, so the length
                // works out to 50, within the 52 chars available.
                int messageLength = 50 - View.resolveSize(0, 0);
                Object[] decoded = new Object[1];
                decodeString(encodedMessage, messageLength, decoded);
                // Interning lets repeated failures share one String instance for the prefix.
                String intern = ((String) decoded[0]).intern();
                throw new IllegalArgumentException(new StringBuilder().append(intern).append((Object) commandType).toString());
            } else {
                // Gson fills the chosen DTO class from the whole JSON object, including the type
                // field that parseType already read.
                SetupCommand command = new Gson().fromJson(json, commandClass);
                seqIndex = (seqBase + 43) % 128;
                if (!((seqBase + 43) % 128 % 2 != 0)) {
                    return command;
                }
                throw null;
            }
        }
    }

    /**
     * Parses json with JsonParser. It throws JsonSyntaxException on malformed text,
     * IllegalStateException if the root is not an object, NullPointerException if the decoded key
     * is absent, and IllegalArgumentException if the value names no SetupCommandType.
     */
    private static SetupCommandType parseType(String json) {
        seqBase = (seqIndex + 93) % 128;
        JsonObject commandObject = JsonParser.parseString(json).getAsJsonObject();
        // Six ints form three 64-bit blocks, which decode to 12 chars.
        int[] encodedKey = {1666673668, 1362148691, 1667132419, 1362279746, 1667198505, 1361755713};
        float volume = AudioTrack.getMinVolume();
        // The sign of AudioTrack.getMinVolume (0.0 on Android) is subtracted from 11, so keyLength
        // is 11 and stays within the 12 decoded chars.
        int keyLength = 11 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decodeString(encodedKey, keyLength, decoded);
        SetupCommandType parsedSetupCommandType = SetupCommandType.valueOf(commandObject.get(((String) decoded[0]).intern()).getAsString());
        seqIndex = (seqBase + 47) % 128;
        return parsedSetupCommandType;
    }

    // Decodes an obfuscated string by running the encoded blocks through the block cipher
    private static void decodeString(int[] encoded, int length, Object[] result) {
        try {
            BlockCipher state = new BlockCipher();
            char[] chars = new char[4];
            char[] dest = new char[encoded.length * 2];
            // This first pass maps each keySchedule entry through a reflected int-to-int method,
            // but only its array length is used afterwards, as scheduleLength.
            int[] schedule = keySchedule;
            if (schedule != null) {
                int count = schedule.length;
                int[] transformed = new int[count];
                for (int index = 0; index < count; index++) {
                    int value = schedule[index];
                    int transformedValue;
                    try {
                        Object[] args = {value};
                        Object cached = ReflectionCache.methodCache.get(3630833);
                        // The Method is resolved once and cached under a fixed id, so later calls
                        // skip the class load and the lookup.
                        if (cached == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class<?> target = (Class<?>) ReflectionCache.loadClass(
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1672,
                                    (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 1259),
                                    Color.argb(0, 0, 0, 0) + 20);
                            byte nameIndex = (byte) 0;
                            byte nameBase = (byte) nameIndex;
                            cached = target.getMethod(decodeLookupName(nameIndex, nameBase, (byte) nameBase), int.class);
                            ReflectionCache.methodCache.put(3630833, cached);
                        }
                        transformedValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[index] = transformedValue;
                }
                schedule = transformed;
            }
            int scheduleLength = schedule.length;
            int[] keys = new int[scheduleLength];
            // The second pass builds the round keys that are actually used, again from keySchedule
            // passed through the same reflected method.
            int[] source = keySchedule;
            if (source != null) {
                int step = stepCounterA + 101;
                stepCounterB = step % 128;
                int count;
                int[] transformed;
                if (step % 2 == 0) {
                    count = source.length;
                    transformed = new int[count];
                } else {
                    count = source.length;
                    transformed = new int[count];
                }
                int index = 0;
                while (index < count) {
                    int branch = stepCounterA + 69;
                    stepCounterB = branch % 128;
                    if (branch % 2 == 0) {
                        int value = source[index];
                        int transformedValue;
                        try {
                            Object[] args = {value};
                            Object cached = ReflectionCache.methodCache.get(3630833);
                            if (cached == null) {
                                Class<?> target = (Class<?>) ReflectionCache.loadClass(1673 - TextUtils.indexOf("", ""),
                                        (char) (1259 - Color.argb(0, 0, 0, 0)),
                                        (KeyEvent.getMaxKeyCode() >> 16) + 20);
                                byte nameIndex = (byte) 0;
                                byte nameBase = (byte) nameIndex;
                                cached = target.getMethod(decodeLookupName(nameIndex, nameBase, (byte) nameBase), int.class);
                                ReflectionCache.methodCache.put(3630833, cached);
                            }
                            transformedValue = (Integer) ((Method) cached).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        transformed[index] = transformedValue;
                        continue;
                    }
                    int value = source[index];
                    int transformedValue;
                    try {
                        Object[] args = {value};
                        Object cached = ReflectionCache.methodCache.get(3630833);
                        if (cached == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class<?> target = (Class<?>) ReflectionCache.loadClass(
                                    1673 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1259),
                                    Color.red(0) + 20);
                            byte nameIndex = (byte) 0;
                            byte nameBase = (byte) nameIndex;
                            cached = target.getMethod(decodeLookupName(nameIndex, nameBase, (byte) nameBase), int.class);
                            ReflectionCache.methodCache.put(3630833, cached);
                        }
                        transformedValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[index] = transformedValue;
                    index++;
                }
                source = transformed;
            }
            // Copies the transformed schedule into keys so that BlockCipher.transformKeys works on
            // a private array rather than the shared keySchedule.
            System.arraycopy(source, 0, keys, 0, scheduleLength);
            state.position = 0;
            // This method never changes state.position, so the loop ends only if the cached
            // two-argument method called at the end of each block advances it.
            while (state.position < encoded.length) {
                // Each int holds two 16-bit chars. For example, 0x12345678 splits into 0x1234 and
                // 0x5678, and the next line reassembles them into the same 32-bit left half.
                chars[0] = (char) (encoded[state.position] >> 16);
                chars[1] = (char) encoded[state.position];
                chars[2] = (char) (encoded[state.position + 1] >> 16);
                chars[3] = (char) encoded[state.position + 1];
                state.left = (chars[0] << 16) + chars[1];
                state.right = (chars[2] << 16) + chars[3];
                BlockCipher.transformKeys(keys);
                // Each round XORs a key into left, mixes it through roundFunction and a reflected
                // combiner that also takes the state, and then swaps the halves, moving right into
                // left and the combiner result into right.
                for (int round = 0; round < 16; round++) {
                    state.left ^= keys[round];
                    int mixed = BlockCipher.roundFunction(state.left);
                    int roundResult;
                    try {
                        Object[] args = new Object[4];
                        args[3] = state;
                        args[2] = state;
                        args[1] = mixed;
                        args[0] = state;
                        Object cached = ReflectionCache.methodCache.get(-574226075);
                        if (cached == null) {
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int classId = 977 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                            char mirror = (char) (48 - AndroidCharacter.getMirror('0'));
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            Class<?> target = (Class<?>) ReflectionCache.loadClass(classId, mirror,
                                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 17);
                            byte nameIndex = (byte) 0;
                            byte nameBase = (byte) (nameIndex + 2);
                            cached = target.getMethod(decodeLookupName(nameIndex, nameBase, (byte) (nameBase - 2)),
                                    Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(-574226075, cached);
                        }
                        roundResult = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    state.left = state.right;
                    state.right = roundResult;
                    stepCounterA = (stepCounterB + 101) % 128;
                }
                // The final swap undoes the swap from the last round, and keys[16] and keys[17]
                // are then XORed into the halves as output whitening.
                int j = state.left;
                state.left = state.right;
                state.right = j;
                state.right ^= keys[16];
                state.left ^= keys[17];
                int q = state.left;
                int p = state.right;
                // The unsigned shift keeps the high char correct when a half is negative.
                chars[0] = (char) (state.left >>> 16);
                chars[1] = (char) state.left;
                chars[2] = (char) (state.right >>> 16);
                chars[3] = (char) state.right;
                BlockCipher.transformKeys(keys);
                // Block n writes chars 2n to 2n+3 of dest, matching the two input ints at
                // positions n and n+1.
                dest[state.position * 2] = chars[0];
                dest[(state.position * 2) + 1] = chars[1];
                dest[(state.position * 2) + 2] = chars[2];
                dest[(state.position * 2) + 3] = chars[3];
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object cached = ReflectionCache.methodCache.get(-873561387);
                    if (cached == null) {
                        Class<?> target = (Class<?>) ReflectionCache.loadClass(2016 - ImageFormat.getBitsPerPixel(0),
                                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 49682),
                                19 - (ViewConfiguration.getTapTimeout() >> 16));
                        byte nameIndex = (byte) 0;
                        byte nameBase = (byte) (nameIndex + 1);
                        cached = target.getMethod(decodeLookupName(nameIndex, nameBase, (byte) (nameBase - 1)),
                                Object.class, Object.class);
                        ReflectionCache.methodCache.put(-873561387, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Only the first length chars are kept, and the rest of the padded buffer is dropped.
            result[0] = new String(dest, 0, length);
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions from reflection leave this method without a throws
            // clause.
            throw rethrow(undeclared);
        }

    }

    // Builds a reflective method name from the encoded byte table
    private static String decodeLookupName(int count, short base, byte start) {
        byte[] table = encodedStrings;
        int last = count * 4;
        int position = 4 - start * 4;
        int value = base + 113;
        byte[] name = new byte[last + 1];
        int index = -1;
        if (table == null) {
            position++;
            value = last + value;
            index = -1;
        }
        while (true) {
            index++;
            name[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor makes each byte the low 8 bits of a char with a zero high
                // byte.
                return new String(name, 0);
            }
            byte delta = table[position];
            position++;
            value += delta;
        }
    }


    static void initEncodedStrings() {
        encodedStrings = new byte[]{};
        keyConstant = 254;
    }

    static void resetKeySchedule() {
        // Eighteen entries, matching the 16 rounds plus the two whitening keys in decodeString.
        keySchedule = new int[]{-524730961, -1640288649, -509033682, -239333620, 1815446452, 899244517, -1428570496, -47371340, -167770033, -1666148901, 1578296263, 1124759654, -716822667, 1274057782, -272205987, -2067446738, -1882035926, 1600689666};
    }

    // Throws a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast passes the compiler
        // check and any Throwable is thrown unchanged. Declaring a RuntimeException return type
        // lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
