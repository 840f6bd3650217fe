/*
 * Converts the APDU responses of an offline script into decrypted APDU commands split into chunks,
 * and separately offers a static probe that returns a four-slot result array. decrypt walks the
 * responses in step with the script's command states. A PseudoRandomAuthentication entry yields a
 * SessionCrypto, and each run of fragments on a null entry is joined, unwrapped by decryptBody and
 * re-split by chainCommand. Strings for reflective lookups come from decodeChars, decodeName and
 * decodeReflectName; the Method objects found are cached in ReflectionCache under fixed integer
 * ids. The static counters flowStateA/B and decodeStateA/B are shared by all methods, and their
 * parity picks the branch at several points, so the order of earlier calls affects later branch
 * choices.
 */
package com.assaabloy.seos.access;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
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
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.PseudoRandomAuthentication;
import com.assaabloy.seos.access.internal.securechannel.SecureDataList;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.runtime.text.CharCursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SeosOfflineScriptParser {
    /**
     * Byte table that decodeName reads as a series of additive deltas; it is replaced by
     * initNameTable during static initialisation.
     */
    private static byte[] nameTable = null;
    /**
     * Its low two bits give the seed that probeDevice passes to decodeName; with the value 21 set
     * by initNameTable, 21 & 3 is 1, giving seed 1 and count 0.
     */
    private static int nameTableSelector;
    /**
     * Byte table that decodeReflectName reads as a series of subtractive deltas, starting at
     * offset index * 4 + 4.
     */
    private static byte[] reflectNameTable;
    private static int reflectNameTableSize = 0;
    /**
     * Counters that only decodeChars advances; each update takes a sum modulo 128, so they stay in
     * 0..127, and one parity test on them picks the start index of the reversal pass.
     */
    private static int decodeStateA;
    private static int decodeStateB;
    /**
     * Counters shared by every method here, each kept in 0..127 by a modulo-128 step; their parity
     * decides branches in decrypt, decryptBody and probeDevice.
     */
    private static int flowStateA;
    private static int flowStateB;
    /**
     * Passed as the second int argument to the per-character transform that decodeChars looks up
     * by reflection.
     */
    private static int reflectionSeed;

    /**
     * Holds one command state per response index; decrypt reads these states in the same order as
     * the responses.
     */
    private final SeosOfflineScript script;

    static {
        // This 0 is replaced by the 21 that initNameTable sets a few steps later, so 21 is the
        // value the rest of the class sees.
        nameTableSelector = 0;
        reflectNameTable = null;
        initReflectNameTable();
        decodeStateA = 0;
        decodeStateB = 1;
        initNameTable();
        flowStateA = 0;
        flowStateB = 1;
        reflectionSeed = 363326231;
    }

    /**
     * Builds the script state from the parameters once; every later decrypt call on this parser
     * reads the same command-state list.
     */
    public SeosOfflineScriptParser(ScriptParameters parameters) {
        script = new SeosOfflineScript(parameters);
    }

    /**
     * Returns the decrypted payloads as new APDU commands, each at most 255 bytes long, in
     * response order. Responses whose index maps to a command other than
     * PseudoRandomAuthentication produce no output and add nothing to the pending buffer. An
     * IOException can come only from chainCommand.
     */
    public List<ApduCommand> decrypt(List<ApduCommand> responses) throws IOException {
        SessionCrypto sessionCrypto = null;
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        List<ApduCommand> decryptedCommands = new ArrayList<>();

        // The command-state list is indexed by response position, so it needs at least
        // responses.size() entries; a shorter list makes get(i) fail.
        for (int i = 0; i < responses.size(); i++) {
            Command command = script.commandStates().get(i);
            // A null state marks a payload response. Its data is appended to the buffer so that a
            // run of chained fragments is joined into one body before decryption.
            if (command == null) {
                ApduCommand apduCommand = responses.get(i);
                bytesOut.write(apduCommand.getData(), 0, apduCommand.getData().length);
                // Only the last fragment of a run, the one not flagged as chained, triggers
                // decryption. A run that ends the list still flagged as chained leaves its bytes
                // in the buffer and produces nothing.
                if (!apduCommand.isChained()) {
                    // Flow counters belong to the control-flow obfuscation
                    int step = flowStateA + 21;
                    flowStateB = step % 128;
                    int parity = step % 2;
                    byte[] chainedCommandData = decryptBody(sessionCrypto, bytesOut, apduCommand);
                    // Clearing the buffer after each body keeps the next run of fragments from
                    // being joined onto bytes already emitted.
                    bytesOut.reset();
                    decryptedCommands.addAll(chainCommand(apduCommand, chainedCommandData));
                }
            } else if (command instanceof PseudoRandomAuthentication) {
                int step = flowStateB + 63;
                flowStateA = step % 128;
                if (step % 2 != 0) {
                    ((PseudoRandomAuthentication) command).initIfdRandomsFromApduCommand(responses.get(i));
                    sessionCrypto = (SessionCrypto) command.parseResponse(null);
                    int trap = 94 / 0;
                } else {
                    ((PseudoRandomAuthentication) command).initIfdRandomsFromApduCommand(responses.get(i));
                    sessionCrypto = (SessionCrypto) command.parseResponse(null);
                }
            }
        }

        return decryptedCommands;
    }

    /**
     * Returns the joined body unchanged unless it uses secure messaging, carries a CRYPTOGRAM tag
     * and a session is present; only then is the cryptogram data decrypted. If no authentication
     * response came before this body, it passes through as raw bytes.
     */
    private byte[] decryptBody(SessionCrypto sessionCrypto, ByteArrayOutputStream bytesOut, ApduCommand apduCommand) {
        // The raw body is the default result for every path that skips decryption.
        byte[] commandData = bytesOut.toByteArray();
        if (apduCommand.usesSecureMessaging()) {
            int step = flowStateB + 61;
            flowStateA = step % 128;
            if (step % 2 != 0) {
                SecureDataList.parseLenient(commandData).findByTag(SecureDataList.SecureTag.CRYPTOGRAM);
                throw null;
            }
            // Lenient parsing lets the body be scanned for the cryptogram tag without requiring it
            // to be well formed.
            SecureDataList dataList = SecureDataList.parseLenient(commandData);
            // A secure-messaging body with no cryptogram is returned as its raw bytes.
            if (dataList.findByTag(SecureDataList.SecureTag.CRYPTOGRAM) != null) {
                int next = flowStateA + 13;
                int counter = next % 128;
                flowStateB = counter;
                int parity = next % 2;
                // A null session means no PseudoRandomAuthentication response has been seen yet,
                // so the body is returned undecrypted instead of failing.
                if (sessionCrypto != null) {
                    counter += 111;
                    flowStateA = counter % 128;
                    int counterParity = counter % 2;
                    // Only the CRYPTOGRAM element is decrypted; any other secure-messaging
                    // elements in the body are not part of the result.
                    commandData = sessionCrypto.decrypt(ArrayUtils.copy(dataList.findByTag(SecureDataList.SecureTag.CRYPTOGRAM).data));
                    int after = flowStateB + 21;
                    flowStateA = after % 128;
                    int afterParity = after % 2;
                }
            }
        }
        return commandData;
    }

    /**
     * Writes a string of outLength chars into out[0]. Char i is computed as offset + str[i], put
     * through a reflected (int, int) transform together with reflectionSeed, then rotated left by
     * shift and optionally reversed. The first outLength chars of str are read, so str must be at
     * least that long. Any failure in a reflected call is unwrapped and rethrown undeclared.
     */
    private static void decodeChars(int shift, String str, int offset, boolean isReversed, int outLength, Object[] out) {
        try {
            // A null input gives a null array, so the first read of a char throws unless outLength
            // is 0.
            char[] inBytes = (str != null) ? str.toCharArray() : (char[]) null;
            CharCursor cursor = new CharCursor();
            // The output buffer has exactly outLength chars; the loop ends once cursor.index
            // reaches outLength, which relies on the reflected helper moving the index forward.
            char[] outBytes = new char[outLength];
            cursor.index = 0;
            Throwable failure;
            decode: while (true) {
                // Filling is finished; the rotate and reverse passes below run only once the whole
                // buffer holds transformed chars.
                if (cursor.index >= outLength) {
                    // Rotates left by shift. For outLength 5 and shift 2, "abcde" becomes "cdeab":
                    // aux[0..1] goes to the tail and aux[2..4] to the front. A shift of 0 or less
                    // skips the rotation, and a shift above outLength makes arraycopy throw.
                    if (shift > 0) {
                        cursor.shift = shift;
                        char[] aux = new char[outLength];
                        System.arraycopy(outBytes, 0, aux, 0, outLength);
                        // The first shift chars of the copy go to the end of the buffer.
                        System.arraycopy(aux, 0, outBytes, outLength - cursor.shift, cursor.shift);
                        // The remaining outLength - shift chars move to the front of the buffer.
                        System.arraycopy(aux, cursor.shift, outBytes, 0, outLength - cursor.shift);
                    }
                    // Reversal writes into a fresh array so that reading outBytes from the end
                    // does not overwrite chars that are still to be read.
                    if (isReversed) {
                        int step = decodeStateB + 71;
                        decodeStateA = step % 128;
                        char[] aux;
                        if (step % 2 != 0) {
                            aux = new char[outLength];
                            cursor.index = 1;
                        } else {
                            aux = new char[outLength];
                            cursor.index = 0;
                        }
                        while (cursor.index < outLength) {
                            // Mirrors the position: with outLength 4, aux[0] takes outBytes[3] and
                            // aux[3] takes outBytes[0].
                            aux[cursor.index] = outBytes[outLength - cursor.index - 1];
                            try {
                                // The reflected helper advances the cursor
                                Object[] args = {cursor, cursor};
                                Object method = ReflectionCache.methods.get(-767882933);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass((android.os.Process.myPid() >> 22) + 1353,
                                            (char) (17334 - View.MeasureSpec.getSize(0)),
                                            KeyEvent.normalizeMetaState(0) + 26);
                                    byte index = (byte) 0;
                                    byte seed = (byte) index;
                                    method = cls.getMethod(decodeReflectName(index, seed, (byte) seed), Object.class, Object.class);
                                    ReflectionCache.methods.put(-767882933, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                        // The reversed array becomes the result, so the rotation is applied before
                        // the reversal.
                        outBytes = aux;
                    }
                    // The result travels through the out array, which lets callers keep a
                    // reference to the slot while the string is built.
                    out[0] = new String(outBytes);
                    return;
                }
                // The modulo-128 update here does not affect the decoded char; it only advances
                // the shared decode counter used by the reversal branch.
                int step = decodeStateA + 125;
                decodeStateB = step % 128;
                int parity = step % 2;
                // Stores the source char on the cursor and then adds the offset, so an offset of 0
                // copies the char before the transform.
                cursor.current = inBytes[cursor.index];
                outBytes[cursor.index] = (char) (offset + cursor.current);
                int idx = cursor.index;
                char current = outBytes[idx];
                // The seed is read per char from the static field, so every char of every decode
                // uses the same second argument.
                int seedValue = SeosOfflineScriptParser.reflectionSeed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seedValue;
                    args[0] = (int) current;
                    // The transform Method is looked up once under id 827338713 and cached; later
                    // chars and later calls reuse it without reloading the class or decoding the
                    // name.
                    Object method = ReflectionCache.methods.get(827338713);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(2095 - (ViewConfiguration.getTouchSlop() >> 8),
                                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 51303),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 21);
                        byte index = (byte) 0;
                        byte seed = (byte) (index + 1);
                        method = cls.getMethod(decodeReflectName(index, seed, (byte) (seed - 1)), int.class, int.class);
                        ReflectionCache.methods.put(827338713, method);
                    }
                    // The transform returns a boxed Character, and its result replaces the offset
                    // char at the same index.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // Writes through the index saved before the transform, so the slot is correct even
                // if the cursor changed during the call.
                outBytes[idx] = charValue;
                try {
                    // Same cached helper and id as in the reversal loop; on a cache miss either
                    // site may be the one that stores it.
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.methods.get(-767882933);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 1353,
                                (char) (KeyEvent.normalizeMetaState(0) + 17334), KeyEvent.keyCodeFromString("") + 26);
                        byte index = (byte) 0;
                        byte seed = (byte) index;
                        method = cls.getMethod(decodeReflectName(index, seed, (byte) seed), Object.class, Object.class);
                        ReflectionCache.methods.put(-767882933, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Goes on to the next char only when advancing succeeded; a failure falls
                    // through to the break with failure set.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflective calls wrap errors from the target, so the underlying cause is preferred;
            // the bare throwable is thrown only when it has no cause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Routes checked throwables out of a method that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Splits a body into commands carrying at most 255 bytes each, copied from the given command
     * without its data. Every chunk except the last is flagged as chained. For 600 bytes this
     * gives 255, 255 and 90 bytes, flagged true, true and false. An empty body yields an empty
     * list, so no command is emitted for it.
     */
    private static List<ApduCommand> chainCommand(ApduCommand apduCommand, byte[] commandData) throws IOException {
        List<ApduCommand> commandList = new ArrayList<>();
        InputStream in = new ByteArrayInputStream(commandData);
        while (in.available() > 0) {
            int step = flowStateB + 45;
            flowStateA = step % 128;
            int parity = step % 2;
            // 0xFF caps each chunk at 255 bytes; the final chunk takes whatever is left.
            int bytesToRead = Math.min(0xFF, in.available());
            byte[] buf = new byte[bytesToRead];

            // Guards against a read that returns fewer bytes than requested, which would leave the
            // end of buf as zeros.
            if (in.read(buf, 0, bytesToRead) != buf.length) {
                throw new IllegalStateException("");
            }

            boolean chained;
            // Bytes remaining after this chunk mean that more chunks follow, so this one is marked
            // as chained.
            if (in.available() > 0) {
                int next = flowStateA + 119;
                flowStateB = next % 128;
                int nextParity = next % 2;
                chained = true;
            } else {
                int next = flowStateB + 61;
                flowStateA = next % 128;
                int nextParity = next % 2;
                chained = false;
            }
            // The chunk's data is set on a copy made without data, so the header of the source
            // command is shared and only the payload differs per chunk.
            ApduCommand command = apduCommand.copyWithoutData(false, chained);
            command.setData(buf);
            commandList.add(command);
        }
        return commandList;
    }

    // Result slots: [0] handle, [1] flags, [2] unused, [3] value of the reflected check
    public static Object[] probeDevice(Context context, int handle0, int handle1) {
        // Every path returns a fresh four-slot array whose slot 0 is handle0. Slot 1 holds
        // handle0, handle0 with bit 0 flipped, or handle0 XOR 0xa, depending on which checks pass.
        // Slot 3 holds the int that the reflected check (id 783992738) returns for handle1, a seed
        // derived from handle0, and a second argument of 0 or 16. Failures are unwrapped to their
        // cause and rethrown undeclared.
        try {
            Throwable failure;
            probe: {
                // With no context, none of the checks can run, so the result keeps flags equal to
                // handle0 and calls the check with a second argument of 0.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] state = (int[]) (result[0] = new int[1]);
                    int[] flags = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    state[0] = handle0;
                    flags[0] = handle0;
                    result[2] = null;
                    int inverted = ~handle0;
                    // The seed is a fixed function of handle0 built from constants and bitwise
                    // terms; each result path uses its own formula, so the seed tells the paths
                    // apart.
                    int checkSeed = 1458381072 + (~(0xd7f3a667 | inverted) | 0xf0fd1390) * 519
                            + (~(inverted | 0xf7ffb7f7) | ~(0xf8fd5b98 | handle0)) * -519 + (~(handle0 | 0xf0fd1390) | 0x280c5998) * 519;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checkSeed;
                        args[1] = 0;
                        args[0] = handle1;
                        // Every path shares cache id 783992738 for the three-int check, so the
                        // class load and name decode happen on the first call only, whichever path
                        // makes it.
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            int classId = Color.blue(0) + 1937;
                            char classKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                                    + 20);
                            byte seed = (byte) 2;
                            byte count = (byte) (seed - 2);
                            Object[] name = new Object[1];
                            decodeName(seed, count, (byte) count, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        // Unboxing assumes the reflected check returns an Integer; any other type
                        // fails with a ClassCastException inside the try and is treated as a
                        // failure.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break probe;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                int entryFlow = SeosOfflineScriptParser.flowStateB;
                int entryNext = entryFlow + 97;
                SeosOfflineScriptParser.flowStateA = entryNext % 128;
                int entryParity = entryNext % 2;
                // (f & 0x31) + (f | 0x31) equals f + 0x31, so this stores (flowStateB + 49) % 128,
                // replacing the value written two lines earlier.
                int entryMixed = (entryFlow & 0x31) + (entryFlow | 0x31);
                SeosOfflineScriptParser.flowStateA = entryMixed % 128;
                int entryMixedParity = entryMixed % 2;
                int notHandle;
                int invertedHandle;
                Object contextInfo;
                try {
                    int green = Color.green(0);
                    int notGreen = ~green;
                    notHandle = ~handle0;
                    // a ^ b | a & b equals a | b; the same identity appears throughout these
                    // expressions.
                    int greenOr = notGreen ^ notHandle | notGreen & notHandle;
                    int shiftBase = green * -432 + 6944 + ~(greenOr ^ 0x10 | greenOr & 0x10) * 433;
                    int handleMask = ~(0xffffffef ^ handle0 | ~0x10 & handle0);
                    int shiftTerm = (notGreen ^ handleMask | handleMask & notGreen) * -433;
                    // (x ^ y) + ((x & y) << 1) equals x + y; this form and ((x | y) << 1) - (x ^
                    // y) appear throughout as plain addition.
                    int shiftSum = (shiftBase ^ shiftTerm) + ((shiftTerm & shiftBase) << 1);
                    int notGreenAgain = ~green;
                    int greenHandleNor = ~(notGreenAgain & handle0 | notGreenAgain ^ handle0);
                    int greenNor = ~(green & 0x10 | green ^ 0x10);
                    int shiftTail = (greenHandleNor & greenNor | greenHandleNor ^ greenNor) * 433;
                    int classShift = (shiftSum ^ shiftTail) + ((shiftTail & shiftSum) << 1);
                    int measured = -View.combineMeasuredStates(0, 0);
                    int measuredXor = 0xffffff61 ^ measured | ~0x9e & measured;
                    int notMeasured = ~measured;
                    int measuredNor = ~(notMeasured ^ 0xffffff61 | notMeasured & ~0x9e);
                    invertedHandle = ~handle0;
                    int measuredMask = ~(0xffffff61 | invertedHandle);
                    int measuredOr = measured & 0x9e | measured ^ 0x9e;
                    int classOffset = measured * 758 - 119448 - ~((measured ^ notHandle | measured & notHandle) * -757) - 1
                            - ~-(-(~(measuredXor ^ handle0 | measuredXor & handle0) * 1514)) - 1
                            - ~((~(measuredOr & handle0 | measuredOr ^ handle0) | (measuredNor ^ measuredMask | measuredNor & measuredMask)) * 757) - 1;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int fractionSign = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                    int lengthBase = fractionSign * 141 - 6417;
                    int lengthTerm = (handle0 | 0x17) * 140;
                    int notFraction = ~fractionSign;
                    int fractionNor = ~(notFraction & 0x17 | notFraction ^ 0x17);
                    int handleNor = ~(notHandle ^ 0x17 | notHandle & 0x17);
                    int lengthSum = (lengthBase ^ lengthTerm) + ((lengthBase & lengthTerm) << 1) - ~((fractionNor ^ handleNor | fractionNor & handleNor) * -280) - 1;
                    int fractionMask = ~(~0x17 & fractionSign | 0xffffffe8 ^ fractionSign);
                    int fractionHandleNor = ~(notHandle ^ fractionSign | notHandle & fractionSign);
                    int notFractionAgain = ~fractionSign;
                    int lengthTail = -(-((~(notFractionAgain & 0x17 | notFractionAgain ^ 0x17 | handle0) | (fractionMask ^ fractionHandleNor | fractionMask & fractionHandleNor)) * 140));
                    Object[] classNameOut;
                    Object[] classNameRef = classNameOut = new Object[1];
                    // The class name, its length and its offset all depend on handle0, so the
                    // decoded string changes with handle0.
                    decodeChars(classShift, "",
                            classOffset, false, (lengthSum ^ lengthTail) + ((lengthSum & lengthTail) << 1), classNameOut);
                    // Class.forName throws if the decoded name matches no class; the catch below
                    // rethrows it, so the probe fails instead of picking a result.
                    Class<?> contextClass = Class.forName((String) classNameRef[0]);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int methodShift = 2 - ~-(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    int threadPriority = android.os.Process.getThreadPriority(0);
                    int priorityShift = -((threadPriority & 0x14) + (threadPriority | 0x14) >> 6);
                    int methodLength = KeyEvent.getDeadChar(0, 0) + 18;
                    Object[] methodNameOut;
                    Object[] methodNameRef = methodNameOut = new Object[1];
                    // The method name is decoded reversed, and its offset is priorityShift + 0xa0
                    // in the same adding form.
                    decodeChars(methodShift, "",
                            (priorityShift & 0xa0) + (priorityShift | 0xa0), true, methodLength, methodNameOut);
                    // Calls the decoded no-argument method on the given context; its return value
                    // is the object whose int field is tested below.
                    contextInfo = contextClass.getMethod((String) methodNameRef[0], null).invoke(context, null);
                } catch (Throwable e) {
                    // Reflective failures are rethrown through their cause here instead of being
                    // stored, so they bypass the failure label of the probe block.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int repeatShift = -(-(ViewConfiguration.getKeyRepeatTimeout() >> 16));
                int keyCode = -(-KeyEvent.keyCodeFromString(""));
                int infoClassLength = 34 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] infoClassOut;
                Object[] infoClassRef = infoClassOut = new Object[1];
                // ((r | 9) << 1) - (r ^ 9) equals r + 9, and the offset on the next line is
                // keyCode + 0x9c by the same identity.
                decodeChars(((repeatShift | 9) << 1) - (repeatShift ^ 9),
                        "",
                        ((keyCode | 0x9c) << 1) - (keyCode ^ 0x9c), false, infoClassLength, infoClassOut);
                // The class named here supplies the field that is read from the context-derived
                // object.
                Class<?> infoClass = Class.forName((String) infoClassRef[0]);
                float maxVolume = AudioTrack.getMaxVolume();
                int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                int fieldNor = ~(lastIndexOf | handle0);
                int fieldMask = ~(0xffffff5c ^ handle0 | ~0xa3 & handle0);
                int fieldOffset = lastIndexOf * -1335 - 108721 + (0xffffff5c ^ fieldNor | fieldNor & ~0xa3) * -668
                        + (lastIndexOf ^ fieldMask | fieldMask & lastIndexOf) * 1336
                        + (lastIndexOf & handle0 | lastIndexOf ^ handle0 | 0xffffff5c) * 668;
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int degreeSign = -(convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                int degreeTerm = degreeSign * 503;
                int degreeSum = (degreeTerm ^ 0x9d3) + ((degreeTerm & 0x9d3) << 1);
                int degreeOr = degreeSign ^ 5 | degreeSign & 5;
                int degreeScaled = degreeOr * -502;
                int degreeTotal = (degreeSum & degreeScaled) + (degreeSum | degreeScaled);
                int notDegree = ~degreeSign;
                int degreeNor = ~(notDegree ^ 0xfffffffa | notDegree & ~5);
                int notDegreeAgain = ~degreeSign;
                int degreeHandleNor = ~(notDegreeAgain ^ invertedHandle | notDegreeAgain & invertedHandle);
                int orHandleNor = ~(degreeOr & handle0 | degreeOr ^ handle0);
                int fieldLengthPart = (degreeNor ^ degreeHandleNor | degreeHandleNor & degreeNor | orHandleNor) * -502;
                int fieldLengthTotal = (degreeTotal & fieldLengthPart) + (degreeTotal | fieldLengthPart);
                int degreeHandle = notDegree | notHandle;
                int degreeHandleMask = ~(degreeHandle & 5 | degreeHandle ^ 5);
                int fieldLengthTail = (degreeHandleMask & orHandleNor | degreeHandleMask ^ orHandleNor) * 502;
                Object[] fieldNameOut;
                Object[] fieldNameRef = fieldNameOut = new Object[1];
                // The field name is reversed, rotated by volumeSign, and both its offset and its
                // length depend on handle0.
                decodeChars(volumeSign, "", fieldOffset, true, (fieldLengthTotal & fieldLengthTail) + (fieldLengthTail | fieldLengthTotal), fieldNameOut);
                Object[] result;
                // Only bit value 2 of the int field matters; when it is set, the result takes the
                // flipped-bit flags and the check gets a second argument of 16.
                if ((infoClass.getField((String) fieldNameRef[0]).getInt(contextInfo) & 2) != 0) {
                    result = new Object[4];
                    int[] state = (int[]) (result[0] = new int[1]);
                    int[] flags = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    state[0] = handle0;
                    // Flips bit 0 of handle0: 6 becomes 7 and 7 becomes 6. Because flags then
                    // differ from handle0, the test further down returns this result.
                    flags[0] = handle0 & ~1 | invertedHandle & 1;
                    result[2] = null;
                    int checkSeed = 323675272 + ~(0x44b830b | invertedHandle) * -560 + ~(0xef4b97eb | handle0) * -560
                            + (~(0x14bdea1d | invertedHandle) | 0x420102) * 560;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checkSeed;
                        // A second argument of 16 goes with modified flags on this path and the
                        // flagged path, and 0 goes with unchanged flags.
                        args[1] = 16;
                        args[0] = handle1;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 1938,
                                    (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
                            byte seed = (byte) 2;
                            byte count = (byte) (seed - 2);
                            Object[] name = new Object[1];
                            decodeName(seed, count, (byte) count, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break probe;
                    }
                    ((int[]) result[3])[0] = intValue;
                    int flow = SeosOfflineScriptParser.flowStateA;
                    // ((f | 0x19) << 1) - (f ^ 0x19) equals f + 25, so this stores (flowStateA +
                    // 25) % 128.
                    int next = ((flow | 0x19) << 1) - (flow ^ 0x19);
                    SeosOfflineScriptParser.flowStateB = next % 128;
                    int parity = next % 2;
                } else {
                    result = new Object[4];
                    int[] state = (int[]) (result[0] = new int[1]);
                    int[] flags = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    state[0] = handle0;
                    flags[0] = handle0;
                    result[2] = null;
                    int checkSeed = -2081802080 + (~(0xffdf4fee | invertedHandle) | 0xe71742e8 | ~(0x18e8b515 | handle0)) * -68
                            + ~(invertedHandle | 0xfffff7fd) * -68 + (~(0xe7174aea | invertedHandle) | 0xffdf47ec) * 68;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checkSeed;
                        args[1] = 0;
                        args[0] = handle1;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            float length = PointF.length(0.0F, 0.0F);
                            Class cls = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1936,
                                    (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), Color.rgb(0, 0, 0) + 16777236);
                            byte seed = (byte) 2;
                            byte count = (byte) (seed - 2);
                            Object[] name = new Object[1];
                            decodeName(seed, count, (byte) count, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break probe;
                    }
                    ((int[]) result[3])[0] = intValue;
                    int next = SeosOfflineScriptParser.flowStateA + 29;
                    SeosOfflineScriptParser.flowStateB = next % 128;
                    int parity = next % 2;
                }
                // Changed flags end the probe here; only results whose flags still equal handle0
                // go on to the set and SDK checks below.
                if (((int[]) result[1])[0] != handle0) {
                    int next = SeosOfflineScriptParser.flowStateB + 25;
                    SeosOfflineScriptParser.flowStateA = next % 128;
                    int parity = next % 2;
                    return result;
                }
                Set valueSet;
                try {
                    // A static no-argument method found by reflection returns the Set that both
                    // field values are tested against.
                    Object method = ReflectionCache.methods.get(-2047097159);
                    if (method == null) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class cls = (Class) ReflectionCache.loadClass((degrees > 0.0 ? 1
                                : degrees == 0.0 ? 0 : -1) + 1453,
                                (char) (Drawable.resolveOpacity(0, 0) + 64574),
                                18 - (ViewConfiguration.getPressedStateDuration() >> 16));
                        byte seed = (byte) 2;
                        byte count = (byte) (seed - 2);
                        Object[] name = new Object[1];
                        decodeName(seed, count, (byte) count, name);
                        method = cls.getMethod((String) name[0], null);
                        ReflectionCache.methods.put(-2047097159, method);
                    }
                    valueSet = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable e) {
                    failure = e;
                    break probe;
                }
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                // The static value of a field on this class, named through decodeName, is the
                // first candidate looked up in the set.
                Class fieldClass = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                        + 1454, (char) (64573 - TextUtils.indexOf("", '0', 0, 0)), View.MeasureSpec.getSize(0) + 18);
                // With nameTableSelector at 21, the seed is 1 and the count is 0, so decodeName
                // writes a one-char name and never reads the table.
                byte tableSeed = (byte) (nameTableSelector & 3);
                byte tableCount = (byte) (tableSeed - 1);
                Object[] fieldName = new Object[1];
                decodeName(tableSeed, tableCount, (byte) tableCount, fieldName);
                platformCheck: {
                    // If the first field value is absent, a second class's field is tried; only if
                    // both are absent does the code skip the SDK 30 shortcut.
                    if (!valueSet.contains(fieldClass.getField((String) fieldName[0]).get(null))) {
                        int flow = SeosOfflineScriptParser.flowStateB;
                        int next = (flow ^ 0x47) + ((flow & 0x47) << 1);
                        SeosOfflineScriptParser.flowStateA = next % 128;
                        if (next % 2 != 0) {
                            Class otherClass = (Class) ReflectionCache.loadClass(1453 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 64574),
                                    TextUtils.lastIndexOf("", '0') + 19);
                            byte seed = (byte) 0;
                            byte count = (byte) seed;
                            Object[] name = new Object[1];
                            decodeName(seed, count, (byte) count, name);
                            boolean contains = valueSet.contains(otherClass.getField((String) name[0]).get(null));
                            int trap = 30 / 0;
                            if (!contains) {
                                break platformCheck;
                            }
                        } else {
                            Class otherClass = (Class) ReflectionCache.loadClass(1453 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (char) (64573 - android.os.Process.getGidForName("")),
                                    TextUtils.lastIndexOf("", '0') + 19);
                            byte seed = (byte) 0;
                            byte count = (byte) seed;
                            Object[] name = new Object[1];
                            decodeName(seed, count, (byte) count, name);
                            // An absent second value leaves platformCheck and goes on to the
                            // property checks below.
                            if (!valueSet.contains(otherClass.getField((String) name[0]).get(null))) {
                                break platformCheck;
                            }
                        }
                    }
                    // The shortcut applies only on API level 30 and only after one of the two set
                    // lookups succeeded; it returns flags equal to handle0.
                    if (Build.VERSION.SDK_INT == 30) {
                        int flow = SeosOfflineScriptParser.flowStateB;
                        int next = (flow ^ 0x1b) + ((flow & 0x1b) << 1);
                        SeosOfflineScriptParser.flowStateA = next % 128;
                        int parity = next % 2;
                        Object[] sdkResult = new Object[4];
                        int[] state = (int[]) (sdkResult[0] = new int[1]);
                        int[] flags = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        state[0] = handle0;
                        // Flags stay equal to handle0 here, as on the clean path, but the check
                        // seed has its own formula.
                        flags[0] = handle0;
                        sdkResult[2] = null;
                        int checkSeed = -446632418 + (~(0xfef5ffae | handle0) | ~(0x17ff6cd7 | handle0)) * 69
                                + (~(handle0 | 0x39e0cd5) | (~(0xea949fac | handle0) | 0x14616002)) * -69 - 1310236780;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = checkSeed;
                            args[1] = 0;
                            args[0] = handle1;
                            Object method = ReflectionCache.methods.get(783992738);
                            if (method == null) {
                                int classId = 1937 - TextUtils.indexOf("", "");
                                char classKey = (char) TextUtils.getTrimmedLength("");
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20);
                                byte seed = (byte) 2;
                                byte count = (byte) (seed - 2);
                                Object[] name = new Object[1];
                                decodeName(seed, count, (byte) count, name);
                                method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methods.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break probe;
                        }
                        ((int[]) sdkResult[3])[0] = intValue;
                        return sdkResult;
                    }
                }
                clean: {
                    flagged: {
                        checkFailed: {
                            Exception error;
                            try {
                                // On API levels up to 33 a decoded key is looked up through a
                                // reflected static String method and compared with a decoded
                                // expected string; higher levels use the numeric property test
                                // after this block.
                                if (Build.VERSION.SDK_INT <= 33) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    int timeSign = currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int cpuSign = -(-(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    int keyLength = 12 - MotionEvent.axisFromString("");
                                    Object[] keyOut;
                                    Object[] keyRef = keyOut = new Object[1];
                                    // The key's rotation depends only on the thread time sign, and
                                    // its offset is cpuSign + 0x9b by the adding identity.
                                    decodeChars(timeSign, "",
                                            (cpuSign & 0x9b) + (cpuSign | 0x9b), false, keyLength, keyOut);
                                    String key = (String) keyRef[0];
                                    Object value;
                                    try {
                                        Object[] args = {key};
                                        Object method = ReflectionCache.methods.get(-419430506);
                                        if (method == null) {
                                            int classId = 2095 - (android.os.Process.myPid() >> 22);
                                            float minVolume = AudioTrack.getMinVolume();
                                            Class cls = (Class) ReflectionCache.loadClass(classId,
                                                    (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 51303),
                                                    (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                                            byte seed = (byte) nameTable.length;
                                            byte count = (byte) (seed - 4);
                                            Object[] name = new Object[1];
                                            decodeName(seed, count, (byte) count, name);
                                            method = cls.getMethod((String) name[0], String.class);
                                            ReflectionCache.methods.put(-419430506, method);
                                        }
                                        // The lookup result is an Object, and equals is called on
                                        // it; a null result throws a NullPointerException, which
                                        // the catch below treats as a failed check.
                                        value = ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    int red = Color.red(0);
                                    int redScaled = red * -51;
                                    int redSum = ((redScaled | 0x35) << 1) - (redScaled ^ 0x35);
                                    int redOr = invertedHandle ^ red | invertedHandle & red;
                                    int redTerm = -(-(~(redOr & 1 | redOr ^ 1) * 52));
                                    int redTotal = (redSum ^ redTerm) + ((redTerm & redSum) << 1);
                                    int redMask = ~(0xfffffffe | invertedHandle);
                                    int redNor = ~(~1 & red | 0xfffffffe ^ red);
                                    int redPart = -(-((redNor & redMask | redMask ^ redNor | ~(invertedHandle | red)) * -52));
                                    int redAccum = ((redTotal | redPart) << 1) - (redPart ^ redTotal);
                                    int notRed = ~red;
                                    int redHandleNor = ~(notRed | notHandle);
                                    int redOneNor = ~(notRed | 1);
                                    int redTail = -(-((redOneNor & redHandleNor | redHandleNor ^ redOneNor) * 52));
                                    int expectedShift = (redAccum & redTail) + (redTail | redAccum);
                                    int emptyIndex = TextUtils.lastIndexOf("", '0', 0);
                                    int indexScaled = emptyIndex * -445;
                                    int notIndex = ~emptyIndex;
                                    int indexNor = ~(notIndex ^ 0xffffff94 | notIndex & ~0x6b);
                                    int indexMask = ~(0xffffff94 | notHandle);
                                    int indexSum = ((indexScaled | 0xffff4601) << 1) - (indexScaled ^ 0xffff4601)
                                            + (indexNor & indexMask | indexNor ^ indexMask) * 446;
                                    int notIndexAgain = ~emptyIndex;
                                    int indexOr = emptyIndex | 0xffffff94;
                                    int indexTerm = (~(notIndexAgain & 0x6b | notIndexAgain ^ 0x6b) | ~(indexOr & handle0 | indexOr ^ handle0)) * 446;
                                    int indexTotal = (indexSum ^ indexTerm) + ((indexTerm & indexSum) << 1);
                                    int indexTail = -(-(~(notIndex & ~0x6b | notIndex ^ 0xffffff94) * 446));
                                    int expectedLength = -TextUtils.indexOf("", '0');
                                    Object[] expected = new Object[1];
                                    // The expected string's offset and rotation depend on handle0,
                                    // so the comparison string is different for each handle.
                                    decodeChars(expectedShift, "", (indexTotal & indexTail) + (indexTail | indexTotal), false, expectedLength, expected);
                                    // A match selects the flagged result and a mismatch selects
                                    // the clean one; on API levels up to 33 these are the only two
                                    // outcomes besides an exception.
                                    if (value.equals((String) expected[0])) {
                                        break flagged;
                                    }
                                    break clean;
                                }
                            } catch (Exception e) {
                                error = e;
                                break checkFailed;
                            }
                            // Reached only on API levels above 33, since the branch above always
                            // leaves the block.
                            int flow = SeosOfflineScriptParser.flowStateA;
                            int next = (flow ^ 0xd) + ((flow & 0xd) << 1);
                            SeosOfflineScriptParser.flowStateB = next % 128;
                            int parity = next % 2;
                            try {
                                int gid = -android.os.Process.getGidForName("");
                                int gidBase = gid * 1773 - 22125;
                                int notGid = ~gid;
                                int gidNor = ~(notGid & ~0x19 | notGid ^ 0xffffffe6);
                                int handleMask = ~(~0x19 & handle0 | 0xffffffe6 ^ handle0);
                                int gidOr = gidNor & handleMask | gidNor ^ handleMask;
                                int gidHandle = notHandle ^ gid | notHandle & gid;
                                int gidHandleNor = ~(gidHandle & 0x19 | gidHandle ^ 0x19);
                                int gidTerm = -(-((gidOr & gidHandleNor | gidOr ^ gidHandleNor) * 886));
                                int handleNor = ~(invertedHandle ^ 0x19 | invertedHandle & 0x19);
                                int gidSum = (gidBase ^ gidTerm) + ((gidBase & gidTerm) << 1) - ~((handleNor & gid | gid ^ handleNor) * -1772) - 1;
                                int gidTail = ~(gid | notHandle) * 886;
                                int mirror = -AndroidCharacter.getMirror('0');
                                int mirrorScaled = mirror * 980;
                                int mirrorBase = (mirrorScaled & ~0x2f83d) + (mirrorScaled | 0xfffd07c2);
                                int mirrorTerm = -(-(~(0xffffff38 ^ invertedHandle | ~0xc7 & invertedHandle) * 979));
                                int mirrorMask = ~(~0xc7 & handle0 | 0xffffff38 ^ handle0);
                                int mirrorNor = ~(mirror | invertedHandle);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int frictionSign = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                Object[] propertyOut;
                                Object[] propertyRef = propertyOut = new Object[1];
                                // The property name's length is frictionSign + 0x1d by the adding
                                // identity, and its rotation and offset depend on handle0.
                                decodeChars(((gidSum | gidTail) << 1) - (gidTail ^ gidSum),
                                        "",
                                        ((mirrorBase | mirrorTerm) << 1) - (mirrorTerm ^ mirrorBase) - ~-(-((mirror ^ handle0 | mirror & handle0) * -979)) - 1
                                        - ~((mirrorNor & mirrorMask | mirrorMask ^ mirrorNor) * 979) - 1, false, (frictionSign & 0x1d) + (frictionSign | 0x1d), propertyOut);
                                String property = (String) propertyRef[0];
                                long longValue;
                                try {
                                    Object[] args = {property};
                                    Object method = ReflectionCache.methods.get(-1034668494);
                                    if (method == null) {
                                        long childPosition = ExpandableListView.getPackedPositionForChild(0,
                                                0);
                                        Class cls = (Class) ReflectionCache.loadClass((childPosition < 0L ? -1
                                                : childPosition == 0L ? 0 : 1) + 1509,
                                                (char) TextUtils.getOffsetAfter("", 0), KeyEvent.getDeadChar(0, 0) + 18);
                                        byte seed = (byte) 0;
                                        byte count = (byte) seed;
                                        Object[] name = new Object[1];
                                        decodeName(seed, count, (byte) count, name);
                                        method = cls.getMethod((String) name[0], String.class);
                                        ReflectionCache.methods.put(-1034668494, method);
                                    }
                                    // A reflected static String-to-long lookup gives the value;
                                    // unboxing assumes it returns a Long.
                                    longValue = (Long) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                long mixConstant = -397573489;
                                long factor = 52;
                                long allBits = -1;
                                long invertedLong = handle0 ^ allBits;
                                long invertedMix = invertedLong | mixConstant;
                                long invertedValue = longValue ^ allBits;
                                long invertedConstant = mixConstant ^ allBits;
                                // Mixes the property value with handle0 through fixed constants
                                // into one 64-bit number; its high and low halves are then masked
                                // separately.
                                long combined = -51 * mixConstant + 53 * longValue + ((invertedMix | longValue) ^ allBits) * factor
                                        + -52 * ((invertedValue | invertedLong) ^ allBits | (invertedValue | mixConstant) ^ allBits | invertedMix ^ allBits)
                                        + ((longValue | invertedConstant) ^ allBits | (invertedLong | invertedConstant) ^ allBits) * factor + -1384636773;
                                int maskNor = ~(0x383b2711 | handle0);
                                // The property counts as flagged only when the high half ANDed
                                // with one handle-derived mask, ORed with the low half ANDed with
                                // another, equals exactly 1.
                                if (((int) (combined >> 32) & -70205182 + (0x42008042 | maskNor) * -280
                                        + (maskNor | ~(0x721a8343 | handle0)) * 140
                                        + (~(0x7a3ba753 | handle0) | ~(0xbdff7fbd | invertedHandle) | ~(0xf7dedbef | invertedHandle)) * 140
                                        | (int) combined & 923996842 + ~(0x689dd3f0 | invertedHandle) * 979 + (0x12f37e46 | handle0) * -979
                                        + (~(0x689dd3f0 | handle0) | ~(0x12f37e46 | invertedHandle)) * 979) == 1) {
                                    break flagged;
                                }
                            } catch (Exception e) {
                                error = e;
                                break checkFailed;
                            }
                            int finalStep = SeosOfflineScriptParser.flowStateB + 1;
                            SeosOfflineScriptParser.flowStateA = finalStep % 128;
                            int finalParity = finalStep % 2;
                        }
                        // Both a failed check and a numeric test that does not give 1 end up in
                        // the clean result.
                        break clean;
                    }
                    // ~(h & 0xa) & (h | 0xa) equals h ^ 0xa, so bits 1 and 3 are flipped: 0
                    // becomes 10 and 10 becomes 0.
                    int flaggedValue = ~(handle0 & 0xa) & (handle0 | 0xa);
                    Object[] flaggedResult = new Object[4];
                    int[] state = (int[]) (flaggedResult[0] = new int[1]);
                    int[] flags = (int[]) (flaggedResult[1] = new int[1]);
                    flaggedResult[3] = new int[1];
                    state[0] = handle0;
                    flags[0] = flaggedValue;
                    flaggedResult[2] = null;
                    int handleTerm = ~(0x17dde425 | invertedHandle);
                    int checkSeed = 199031062 + (~(0x12b8903 | invertedHandle) | 0x16d46424) * -1188
                            + (~(handle0 | 0xfed476fc) | 0x16d46424 | handleTerm) * 594
                            + (~(0xfed476fc | invertedHandle) | 0x220902 | handleTerm) * 594;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checkSeed;
                        // The flagged result, like the flipped-bit result earlier, calls the check
                        // with a second argument of 16.
                        args[1] = 16;
                        args[0] = handle1;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            int classId = Color.green(0) + 1937;
                            char classKey = (char) View.getDefaultSize(0, 0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 19);
                            byte seed = (byte) 2;
                            byte count = (byte) (seed - 2);
                            Object[] name = new Object[1];
                            decodeName(seed, count, (byte) count, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break probe;
                    }
                    ((int[]) flaggedResult[3])[0] = intValue;
                    int next = SeosOfflineScriptParser.flowStateA + 63;
                    SeosOfflineScriptParser.flowStateB = next % 128;
                    int parity = next % 2;
                    // The flagged result is returned with flags different from handle0, so callers
                    // can tell it apart from the clean result by comparing slot 1 with slot 0.
                    return flaggedResult;
                }
                // The clean result keeps flags equal to handle0 and calls the check with a second
                // argument of 0 and its own seed formula.
                Object[] cleanResult = new Object[4];
                int[] state = (int[]) (cleanResult[0] = new int[1]);
                int[] flags = (int[]) (cleanResult[1] = new int[1]);
                cleanResult[3] = new int[1];
                state[0] = handle0;
                flags[0] = handle0;
                cleanResult[2] = null;
                int checkSeed = -470410336 + (~(0xdbd911b3 | invertedHandle) | ~(0xb1d8123 | invertedHandle)) * -867
                        + (~(0xdbd911b3 | handle0) | 0x24226e4c | ~(0xb1d8123 | handle0)) * -1734
                        + (~(handle0 | 0x2f3fef6f) | (~(0xdbdd91b3 | invertedHandle) | ~(0xfffb7fff | handle0))) * 867;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = checkSeed;
                    args[1] = 0;
                    args[0] = handle1;
                    Object method = ReflectionCache.methods.get(783992738);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(1937 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                (char) Gravity.getAbsoluteGravity(0, 0), 20 - Color.blue(0));
                        byte seed = (byte) 2;
                        byte count = (byte) (seed - 2);
                        Object[] name = new Object[1];
                        decodeName(seed, count, (byte) count, name);
                        method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(783992738, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break probe;
                }
                ((int[]) cleanResult[3])[0] = intValue;
                return cleanResult;
            }
            // Reached only through break probe from a failed reflective call; the cause is
            // preferred because Method.invoke wraps errors thrown by the target.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string of length * 4 + 1 chars. The first char comes from 73 - seed * 3, and each
     * later char subtracts the next table byte from the previous one. With length 0 the result is
     * a single char and the table is never read.
     */
    private static String decodeReflectName(byte index, byte seed, short length) {
        byte[] table = reflectNameTable;
        // Each seed step lowers the starting value by 3, so seeds 0 and 1 start 3 apart.
        int value = 73 - seed * 3;
        // Index i starts reading at table offset 4i + 4, so each index owns a block of four
        // deltas.
        int position = index * 4 + 4;
        // The output size grows in steps of four per length unit: length 0 gives 1 char and length
        // 1 gives 5.
        int size = length * 4 + 1;
        byte[] chars = new byte[size];
        int written;
        // A null table moves the start by one and reflects the start value around size; the loop
        // then reads the table on any length above 0.
        if (table == null) {
            position++;
            value = -value + size;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            // Each value is cut to a byte before it is stored, so the running subtraction wraps
            // modulo 256.
            chars[written] = (byte) value;
            if (++written == size) {
                // The String(byte[], int) constructor puts the given high byte, here 0, above each
                // byte, so each char is the byte's unsigned value.
                return new String(chars, 0);
            }
            // Deltas are consumed one per extra char, in table order starting at the computed
            // position.
            byte delta = table[position];
            position++;
            value = -delta + value;
        }
    }

    /**
     * Builds a string of 1 - 2 * count chars, so count must be 0 or negative. The first char comes
     * from 101 - seed, and each later char adds the next table byte. For count -1 the result has 3
     * chars and the first read is at index 4 - 4 * position. With count 0 it has one char and the
     * table is never read.
     */
    private static void decodeName(int seed, short count, short position, Object[] out) {
        int value = 101 - seed;
        // The read index starts one below the first delta, because it is incremented before each
        // read.
        int index = 3 - position * 4;
        byte[] table = nameTable;
        int doubled = count * 2;
        // A positive count gives a zero or negative array size, and array creation then throws.
        byte[] chars = new byte[1 - doubled];
        int last = 0 - doubled;
        int written = -1;
        // A null table shifts the start value by the index of the last char; any longer name then
        // fails on the first table read.
        if (table == null) {
            value += last;
            written = -1;
        }
        while (true) {
            written++;
            chars[written] = (byte) value;
            // last is the index of the final char, so the loop writes exactly -2 * count + 1 chars
            // before it returns.
            if (written == last) {
                out[0] = new String(chars, 0);
                return;
            }
            index++;
            // Adds each delta to the running value; the cast to byte on store wraps the sum modulo
            // 256.
            value = table[index] + value;
        }
    }

    /**
     * Runs from the static initialiser after the decode counters are set, so the value 0 given to
     * nameTableSelector earlier is replaced by 21.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSelector = 21;
    }

    /**
     * Runs first in the static initialiser, before either decode counter is set.
     */
    static void initReflectNameTable() {
        reflectNameTable = new byte[]{};
        reflectNameTableSize = 232;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the throwable leaves exactly as it
        // was passed in, checked or not. Callers write throw rethrow(x), so their code compiles as
        // ending there, and the declared return value is never produced.
        throw (T) thrown;
    }
}
