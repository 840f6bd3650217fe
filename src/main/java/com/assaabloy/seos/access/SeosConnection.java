/*
 * Runs card sessions over one ApduConnection. readAlgorithmInfo answers from the current session
 * or from a short-lived SessionImpl that sends selection commands. establishSession and
 * resumeSession build a SessionImpl and store it in currentSession, and close shuts that session
 * and the connection. Whenever the connection reports requiresSelectAid, the AID select command
 * goes first on each new SessionImpl. Static helpers turn packed tables into strings, and
 * lookupSystemValues uses them to resolve classes, fields and methods by reflection, caching each
 * Method in ReflectionCache.methodCache under a fixed int key; four static counters are advanced
 * modulo 128 along most paths and shared by all instances.
 */
package com.assaabloy.seos.access;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.SelectionCommands;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.domain.AlgorithmInfo;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.util.SeosException;
import com.decoder.state.IndexHolder;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Holds at most one session reference at a time; a new session can be opened only when that
 * reference is null or no longer open.
 */
public class SeosConnection {
    /**
     * Every SessionImpl built here sends its commands through this connection; close also closes
     * it when it implements Closeable.
     */
    private final ApduConnection apduConnection;
    /**
     * Set only after establishSession or resumeSession succeeds and never cleared, so after close
     * it still points at the closed session.
     */
    private Session currentSession;

    public SeosConnection(ApduConnection apduConnection) {
        this.apduConnection = apduConnection;
    }

    /**
     * Returns the algorithm info of a selection already made, or performs a fresh selection
     * without keeping the session. With a current session no command is sent. Otherwise the
     * temporary SessionImpl selects by AID when required, then sends selectGdfWithPrivacy with a
     * new GenesisPrivacyKeyset, whose response data must be a SelectionResult. Failures here
     * surface as SeosException rather than SessionException.
     */
    public AlgorithmInfo readAlgorithmInfo() {
        // sequenceMarker becomes (sequenceCursor + 41) mod 128, staying in 0..127; with a current
        // session it is overwritten again below.
        int cursor = sequenceCursor;
        int i = cursor + 41;
        sequenceMarker = i % 128;
        int i1 = i % 2;
        // Unlike the session methods, this path does not ask isOpen, so a closed current session
        // still answers from its stored selection result.
        Session currentSession = this.currentSession;
        if (currentSession != null) {
            cursor += 85;
            sequenceMarker = cursor % 128;
            if (cursor % 2 != 0) {
                currentSession.selectionResult().algorithmInfo();
                ((Object) null).hashCode();
                throw null;
            }
            return currentSession.selectionResult().algorithmInfo();
        }

        // The second constructor argument is the same flag establishSession derives from
        // isRequireSecureMessaging; here it is false. The object is dropped when the method
        // returns, so currentSession stays unchanged.
        final SessionImpl sessionImpl = new SessionImpl(apduConnection, false);
        // Because of &&, execute runs only when requiresSelectAid is true; a non-SUCCESS status
        // then stops the method before the GDF command is sent.
        if (apduConnection.requiresSelectAid() && sessionImpl.execute(SelectionCommands.selectSeosByAID()).status() != CommandResult.Status.SUCCESS) {
            throw new SeosException("Could not select Seos");
        }

        // Each call builds a new GenesisPrivacyKeyset, so no keyset state carries over between
        // reads.
        CommandResult commandResult = sessionImpl.execute(SelectionCommands.selectGdfWithPrivacy(new GenesisPrivacyKeyset()));
        if (commandResult.status() == CommandResult.Status.SUCCESS) {
            int i2 = sequenceCursor + 89;
            sequenceMarker = i2 % 128;
            if (i2 % 2 != 0) {
                commandResult.hasResponseData();
                ((Object) null).hashCode();
                throw null;
            }
            // A SUCCESS status alone is not enough; without response data the method falls through
            // to the exception below.
            if (commandResult.hasResponseData()) {
                // The cast expects the response data of selectGdfWithPrivacy to be a
                // SelectionResult; any other type raises ClassCastException.
                return ((SelectionResult) commandResult.responseData()).algorithmInfo();
            }
        }

        // Reached when the GDF select does not succeed or returns no data.
        throw new SeosException("Failed to read Seos algorithm info");
    }

    /**
     * Rebuilds a session from an earlier selection and establishment result instead of running the
     * full handshake. The boolean z goes both to the SessionImpl constructor and to
     * SessionImpl.resumeSession. An open current session makes the call fail with
     * IllegalStateException before anything is sent; a closed or null one is replaced.
     */
    public Session resumeSession(SelectionResult selectionResult, SessionEstablishmentResult sessionEstablishmentResult, boolean z) throws SessionException {
        Session session = currentSession;
        // isOpen is consulted, so a session that was closed does not block a resume.
        if (session != null && session.isOpen()) {
            throw new IllegalStateException("There is already an open session on this ApduConnection");
        }

        SessionImpl sessionImpl = new SessionImpl(apduConnection, z);
        // Both branches send the same select and pass the result to verifyCommandResult, which
        // throws SessionException with phase SELECT_SEOS on failure.
        if (apduConnection.requiresSelectAid()) {
            int i = sequenceMarker + 35;
            sequenceCursor = i % 128;
            if (i % 2 == 0) {
                verifyCommandResult(sessionImpl.execute(SelectionCommands.selectSeosByAID()), "Could not select Seos");
                int i1 = 67 / 0;
            } else {
                verifyCommandResult(sessionImpl.execute(SelectionCommands.selectSeosByAID()), "Could not select Seos");
            }
        }
        // If this throws, currentSession is not reassigned and keeps its previous value.
        sessionImpl.resumeSession(selectionResult, sessionEstablishmentResult, z);
        // Stored only after a successful resume, so a later establishSession or resumeSession sees
        // it and is refused while it stays open.
        currentSession = sessionImpl;
        int i = sequenceCursor + 71;
        sequenceMarker = i % 128;
        if (i % 2 != 0) {
            int i1 = 37 / 0;
        }
        return sessionImpl;
    }

    /**
     * Public entry for a plain session: delegates to the private overload with no
     * TerminalAkeParameters, so secure messaging is required only when sessionParameters asks for
     * it.
     */
    public Session establishSession(SessionParameters sessionParameters) throws SessionException {
        int i = sequenceMarker + 101;
        sequenceCursor = i % 128;
        if (i % 2 == 0) {
            establishSession(sessionParameters, null);
            throw null;
        }
        // Exceptions from the overload, including IllegalStateException for an already open
        // session, propagate unchanged.
        Session establishSession = establishSession(sessionParameters, null);
        int i1 = sequenceMarker + 59;
        sequenceCursor = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return establishSession;
    }

    /**
     * Shared by establishSession and establishCardSession. Refuses with IllegalStateException if
     * the current session is open; otherwise builds a SessionImpl, selects by AID when the
     * connection requires it, runs SessionImpl.establishSession and records the session. The two
     * return paths differ only in that select step.
     */
    private Session establishSession(SessionParameters sessionParameters, TerminalAkeParameters terminalAkeParameters) throws SessionException {
        Session session = currentSession;
        if (session == null || !session.isOpen()) {
            // Secure messaging is forced on whenever terminal AKE parameters are supplied; for
            // example isRequireSecureMessaging false with non-null terminalAkeParameters still
            // gives true.
            SessionImpl sessionImpl = new SessionImpl(apduConnection, sessionParameters.isRequireSecureMessaging() || terminalAkeParameters != null);
            // Without the select requirement the handshake starts at once on whatever application
            // the connection currently has selected.
            if (!apduConnection.requiresSelectAid()) {
                sessionImpl.establishSession(sessionParameters, terminalAkeParameters);
                currentSession = sessionImpl;
                return sessionImpl;
            }

            // A failed select throws before establishSession runs, leaving currentSession as it
            // was.
            verifyCommandResult(sessionImpl.execute(SelectionCommands.selectSeosByAID()), "Could not select Seos");
            sessionImpl.establishSession(sessionParameters, terminalAkeParameters);
            // Assigned only after the handshake returns normally; a SessionException from it
            // leaves the old reference in place.
            currentSession = sessionImpl;
            return sessionImpl;
        }
        // Reached only when a current session exists and reports isOpen.
        throw new IllegalStateException("There is already an open session on this ApduConnection");
    }

    // Decodes an obfuscated string from the char table into objArr[0].
    private static void decryptString(int[] numArr, String str, boolean z, Object[] objArr) {
        // Every Throwable, checked or not, is caught at the end and rethrown through sneakyThrow,
        // so callers receive it as is although the method declares nothing.
        try {
            Object source = str;
            int i = cipherCounter;
            int i1 = i + 119;
            cipherCursor = i1 % 128;
            int i2 = i1 % 2;
            // str supplies one flag byte per output character. ISO-8859-1 maps each char to
            // exactly one byte, which keeps flag indexes aligned with character indexes. A null
            // str leaves flags null and skips the per-character step.
            if (str != null) {
                i += 95;
                cipherCursor = i % 128;
                if (i % 2 == 0) {
                    source = str.getBytes("ISO-8859-1");
                    int i3 = 86 / 0;
                } else {
                    source = str.getBytes("ISO-8859-1");
                }
            }
            byte[] flags = (byte[]) source;
            IndexHolder indexHolder = new IndexHolder();
            // numArr layout: [0] start offset in charTable, [1] number of characters, [2] amount
            // subtracted from each character at the end, [3] left rotation. offset + count must
            // not exceed the table length and rotation must not exceed count, or System.arraycopy
            // throws.
            int offset = numArr[0];
            int count = numArr[1];
            int shift = numArr[2];
            int rotation = numArr[3];
            // The conversion works on a new array, so the static charTable itself is never
            // modified.
            char[] table = charTable;
            Throwable e;
            // Any reflective failure breaks out of this block to the code after it, which rethrows
            // the wrapped cause when one is present.
            decode: {
                if (table != null) {
                    int tableLength = table.length;
                    char[] converted = new char[tableLength];
                    // The first pass maps every table character through a reflected static
                    // int-to-char method, resolved once and cached under its key, before any
                    // slicing.
                    for (int i7 = 0; i7 < tableLength; i7++) {
                        char c = table[i7];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.methodCache.get(494414940);
                            if (method == null) {
                                Class clazz = (Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 958,
                                        (char) TextUtils.indexOf("", "", 0, 0), AndroidCharacter.getMirror('0') - 29);
                                byte b1 = (byte) (decodeOffset - 3);
                                byte b2 = (byte) b1;
                                // The method name comes from decodeMethodName, with the length
                                // argument derived from decodeOffset.
                                method = clazz.getMethod(decodeMethodName(b1, b2, (byte) b2), int.class);
                                ReflectionCache.methodCache.put(494414940, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break decode;
                        }
                        converted[i7] = charValue;
                    }
                    table = converted;
                }
                // Only the count characters starting at offset are kept for the remaining steps.
                char[] chars = new char[count];
                System.arraycopy(table, offset, chars, 0, count);
                // Per-character pass: each character is combined with the previously produced
                // output character by one of two reflected two-int methods, the first when its
                // flag byte is 1 and the second otherwise. previous starts at '\0' for the first
                // character.
                if (flags != null) {
                    int i7 = cipherCounter + 15;
                    cipherCursor = i7 % 128;
                    int i8 = i7 % 2;
                    char[] buffer = new char[count];
                    indexHolder.value = 0;
                    char previous = '\0';
                    // The loop body never increments indexHolder.value itself; the reflected call
                    // on indexHolder at the end of each iteration has to advance it, otherwise the
                    // loop does not end.
                    while (indexHolder.value < count) {
                        int i9 = cipherCursor + 111;
                        cipherCounter = i9 % 128;
                        int i10 = i9 % 2;
                        if (flags[indexHolder.value] == 1) {
                            int i11 = cipherCounter + 53;
                            cipherCursor = i11 % 128;
                            int i12 = i11 % 2;
                            int index = indexHolder.value;
                            char current = chars[indexHolder.value];
                            char charValue;
                            try {
                                // args[0] is the current character and args[1] the previous output
                                // character, both widened to int.
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-2009456443);
                                if (method == null) {
                                    int i13 = 840 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    char ch = (char) KeyEvent.getDeadChar(0, 0);
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = ((Class) ReflectionCache.loadClass(i13, ch,
                                            16
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methodCache.put(-2009456443, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break decode;
                            }
                            buffer[index] = charValue;
                        } else {
                            int index = indexHolder.value;
                            char current = chars[indexHolder.value];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(4395986);
                                if (method == null) {
                                    Class clazz = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') + 1052,
                                            (char) (Color.green(0) + 19191),
                                            19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                    byte b1 = (byte) (decodeOffset - 3);
                                    byte b2 = (byte) b1;
                                    method = clazz.getMethod(decodeMethodName(b1, b2, (byte) (b2 + 2)), int.class, int.class);
                                    ReflectionCache.methodCache.put(4395986, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break decode;
                            }
                            buffer[index] = charValue;
                        }
                        // Feeding the produced character back chains each output to the one before
                        // it, so a change at one position alters every later position.
                        previous = buffer[indexHolder.value];
                        try {
                            Object[] args = {indexHolder, indexHolder};
                            Object method = ReflectionCache.methodCache.get(1430748430);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int i11 = 959 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                char ch = (char) TextUtils.indexOf("", "", 0, 0);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class clazz = (Class) ReflectionCache.loadClass(i11, ch,
                                        20 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                byte b1 = (byte) (decodeOffset - 3);
                                byte b2 = (byte) b1;
                                method = clazz.getMethod(decodeMethodName(b1, b2, (byte) (b2 + 5)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430748430, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break decode;
                        }
                    }
                    chars = buffer;
                }
                // Left rotation by rotation places. Example: count 5, rotation 2, chars "abcde":
                // buffer holds a copy, the first 2 move to positions 3..4 and positions 2..4 move
                // to 0..2, giving "cdeab".
                if (rotation > 0) {
                    char[] buffer = new char[count];
                    System.arraycopy(chars, 0, buffer, 0, count);
                    int i7 = count - rotation;
                    System.arraycopy(buffer, 0, chars, i7, rotation);
                    System.arraycopy(buffer, rotation, chars, 0, i7);
                }
                // When z is true the array is reversed; continuing the example, "cdeab" becomes
                // "baedc".
                if (z) {
                    int i7 = cipherCursor + 51;
                    cipherCounter = i7 % 128;
                    int i8 = i7 % 2;
                    char[] buffer = new char[count];
                    int i9 = 0;
                    while (true) {
                        indexHolder.value = i9;
                        if (indexHolder.value >= count) {
                            break;
                        }
                        // Reads from the far end: for count 5, position 0 takes chars[4] and
                        // position 4 takes chars[0].
                        buffer[indexHolder.value] = chars[count - indexHolder.value - 1];
                        i9 = indexHolder.value + 1;
                    }
                    int i10 = cipherCounter + 25;
                    cipherCursor = i10 % 128;
                    int i11 = i10 % 2;
                    chars = buffer;
                }
                // The last step subtracts numArr[2] from each character; for shift 3, 'd' (100)
                // becomes 'a' (97). The cast to char wraps below zero, so 'a' minus 98 becomes
                // 65535.
                if (shift > 0) {
                    int i7 = 0;
                    while (true) {
                        indexHolder.value = i7;
                        if (indexHolder.value >= count) {
                            break;
                        }
                        int i8 = cipherCursor + 49;
                        cipherCounter = i8 % 128;
                        int i9 = i8 % 2;
                        chars[indexHolder.value] = (char) (chars[indexHolder.value] - numArr[2]);
                        i7 = indexHolder.value + 1;
                    }
                }
                // The result leaves only through objArr[0], so callers must pass an array with at
                // least one slot.
                objArr[0] = new String(chars);
                return;
            }
            // Reflective failures arrive wrapped; the cause is thrown when present so the
            // underlying exception reaches the caller.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens a session with the card session parameters carried by terminalAkeParameters and passes
     * those parameters on, which also forces secure messaging. A null terminalAkeParameters throws
     * NullPointerException before any command is sent.
     */
    Session establishCardSession(TerminalAkeParameters terminalAkeParameters) throws SessionException {
        int i = sequenceCursor + 53;
        sequenceMarker = i % 128;
        int i1 = i % 2;
        // The same open-session rule as establishSession applies: an open current session gives
        // IllegalStateException.
        Session session = establishSession(terminalAkeParameters.getCardSessionParameters(), terminalAkeParameters);
        int i2 = sequenceMarker + 75;
        sequenceCursor = i2 % 128;
        int i3 = i2 % 2;
        return session;
    }

    /**
     * Turns a non-SUCCESS select result into SessionException with phase SELECT_SEOS and the given
     * message; on SUCCESS it only advances the counters. The session paths use it, while
     * readAlgorithmInfo throws SeosException itself.
     */
    private void verifyCommandResult(CommandResult commandResult, String str) throws SessionException {
        int i = sequenceMarker + 43;
        sequenceCursor = i % 128;
        int i1 = i % 2;
        if (commandResult.status() != CommandResult.Status.SUCCESS) {
            throw new SessionException(SessionException.Phase.SELECT_SEOS, str);
        }
        int i2 = sequenceCursor + 93;
        sequenceMarker = i2 % 128;
        int i3 = i2 % 2;
    }

    // Builds a four-slot result {int[]{value}, int[]{value'}, null, int[]{computed}} from values read through reflection.
    public static Object[] lookupSystemValues(Context context, int value, int input) {
        // Every path returns a new four-slot array: slot 0 is value, slot 1 is value or value with
        // some bits flipped, slot 2 is null, and slot 3 is the int returned by one reflected
        // static method taking input, 0 or 16, and a number derived from value. The variant
        // depends on a null context, one int field read via the context, membership tests on a
        // reflected Set, the SDK level and a reflected string or long lookup.
        try {
            int marker = sequenceMarker;
            int i2 = ((marker | 0x71) << 1) - (marker ^ 0x71);
            int i3 = i2 % 128;
            sequenceCursor = i3;
            int i4 = i2 % 2;
            Throwable e;
            reflect: {
                // A null context skips every reflective lookup on the context and builds the plain
                // variant with both value slots equal.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    // The third argument depends only on value; it mixes value with fixed masks
                    // through OR, NOT and multiplication, wrapping in 32-bit int arithmetic.
                    int i5 = 1797244448 + (0xfb9fbb6f | value) * -627 + (~(0x5616791 | value) | 0x1e6ad4ba) * -627
                            + (~(value | 0x1e6ad4ba) | ~(~value | 0xfa9e986e)) * 627;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i5;
                        args[1] = 0;
                        args[0] = input;
                        // All six result paths share cache key 783992738 for the same three-int
                        // method, so whichever path runs first resolves it and later calls reuse
                        // it.
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class clazz = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                    : packedPositionForChild == 0L ? 0 : 1) + 1938,
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (android.os.Process.myTid() >> 22) + 20);
                            byte b = (byte) -obfuscationKeyA[1];
                            Object[] nameOut = new Object[1];
                            decodeMemberName((byte) 0, b, (byte) (b - 2), nameOut);
                            method = clazz.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        // Unboxing expects an Integer return; a null return throws
                        // NullPointerException, which the outer handler rethrows.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break reflect;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                i3 += 79;
                int i5 = sequenceMarker = i3 % 128;
                int i6 = i3 % 2;
                int i7 = i5 + 53;
                sequenceCursor = i7 % 128;
                int i8 = i7 % 2;
                Object contextInfo;
                // Resolves a class by a decoded name and invokes a decoded no-argument method on
                // the context; the returned object is the target of the field read below.
                try {
                    int[] classSpec = {};
                    Object[] classOut = new Object[1];
                    decryptString(classSpec, "",
                            false, classOut);
                    Class<?> infoClass = Class.forName((String) classOut[0]);
                    int[] methodSpec = {};
                    Object[] methodOut = new Object[1];
                    decryptString(methodSpec, "", true,
                            methodOut);
                    contextInfo = infoClass.getMethod((String) methodOut[0], null).invoke(context, null);
                } catch (Throwable e1) {
                    // The invoked method's own exception arrives wrapped; its cause is rethrown so
                    // the outer catch hands it on.
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                int[] classSpec = {};
                Object[] classOut = new Object[1];
                decryptString(classSpec, "",
                        false, classOut);
                // A second decoded class name supplies the declaration of the int field read from
                // that object.
                Class<?> fieldClass = Class.forName((String) classOut[0]);
                int[] fieldSpec = {};
                Object[] fieldOut = new Object[1];
                decryptString(fieldSpec, "", false, fieldOut);
                Object[] result;
                // Tests bit 2 of that int field; a set bit selects the variant with the low bit
                // flipped and middle argument 16.
                if ((fieldClass.getField((String) fieldOut[0]).getInt(contextInfo) & 2) != 0) {
                    int cursor = sequenceCursor;
                    int i9 = (cursor ^ 0x6d) + ((cursor & 0x6d) << 1);
                    sequenceMarker = i9 % 128;
                    int i10 = i9 % 2;
                    int i11 = (cursor ^ 0x61) + ((cursor & 0x61) << 1);
                    sequenceMarker = i11 % 128;
                    int i12 = i11 % 2;
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    // The expression equals value ^ 1, flipping the lowest bit: value 6 gives 7
                    // and value 7 gives 6.
                    second[0] = ~(value & 1) & (value | 1);
                    result[2] = null;
                    int i13 = ~value;
                    int i14 = 1791679917 + ~(0xf93fbdff | i13) * -783 + (~(i13 | 0x93d29fe) | 0xf033bcd5) * 783;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i14;
                        // 16 here, against 0 in the plain variants, is the only other difference
                        // in the arguments passed on.
                        args[1] = 16;
                        args[0] = input;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class clazz = (Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 1937,
                                    (char) View.MeasureSpec.getMode(0), 20 - Color.argb(0, 0, 0, 0));
                            byte b = (byte) -obfuscationKeyA[1];
                            Object[] nameOut = new Object[1];
                            decodeMemberName((byte) 0, b, (byte) (b - 2), nameOut);
                            method = clazz.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break reflect;
                    }
                    ((int[]) result[3])[0] = intValue;
                } else {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    int i9 = ~value;
                    int i10 = 1219047672 + (~(0xe94ee07b | i9) | ~(0xfda7b25b | value)) * -370
                            + (~(i9 | 0xfda7b25b) | ~(0xe94ee07b | value) | 0xe906a05b) * -370 - 879508602;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i10;
                        args[1] = 0;
                        args[0] = input;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class clazz = (Class) ReflectionCache.loadClass(1937 - ExpandableListView.getPackedPositionGroup(0L),
                                    (char) (-16777216 - Color.rgb(0, 0, 0)), 20 - TextUtils.getCapsMode("", 0, 0));
                            byte b = (byte) -obfuscationKeyA[1];
                            Object[] nameOut = new Object[1];
                            decodeMemberName((byte) 0, b, (byte) (b - 2), nameOut);
                            method = clazz.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break reflect;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                // Slot 1 differs from value only in the bit-set branch, since value ^ 1 never
                // equals value; that result returns here, and the later checks run only for the
                // other branch.
                if (((int[]) result[1])[0] != value) {
                    int currentMarker = sequenceMarker;
                    int i9 = (currentMarker & 9) + (currentMarker | 9);
                    sequenceCursor = i9 % 128;
                    if (i9 % 2 == 0) {
                        throw null;
                    }
                    return result;
                }
                Set set;
                try {
                    // A reflected static no-argument method supplies the Set; two static field
                    // values are looked up in it below.
                    Object method = ReflectionCache.methodCache.get(-2047097159);
                    if (method == null) {
                        Class clazz = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1453,
                                (char) (64574 - (ViewConfiguration.getTouchSlop() >> 8)),
                                18 - KeyEvent.normalizeMetaState(0));
                        byte b = (byte) -obfuscationKeyA[1];
                        Object[] nameOut = new Object[1];
                        decodeMemberName((byte) 0, b, (byte) (b - 2), nameOut);
                        method = clazz.getMethod((String) nameOut[0], null);
                        ReflectionCache.methodCache.put(-2047097159, method);
                    }
                    set = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable e1) {
                    e = e1;
                    break reflect;
                }
                Class holderClass = (Class) ReflectionCache.loadClass(-16775763 - Color.rgb(0, 0, 0),
                        (char) (TextUtils.getOffsetAfter("", 0) + 64574), 18 - Color.blue(0));
                byte b = (byte) 0;
                byte b1 = (byte) (b + 1);
                Object[] memberOut = new Object[1];
                decodeMemberName(b, b1, (byte) (b1 - 1), memberOut);
                // If the first field value is in the set, control goes straight to the SDK check;
                // otherwise the second value decides, and when neither is present the SDK check is
                // skipped.
                setCheck: {
                    // get(null) reads the field without an instance, so it has to be a static
                    // field of the holder class.
                    if (!set.contains(holderClass.getField((String) memberOut[0]).get(null))) {
                        int i9 = sequenceCursor + 67;
                        sequenceMarker = i9 % 128;
                        if (i9 % 2 != 0) {
                            Class otherClass = (Class) ReflectionCache.loadClass(1453 - TextUtils.getTrimmedLength(""),
                                    (char) (AndroidCharacter.getMirror('0') + 64526),
                                    18 - (android.os.Process.myTid() >> 22));
                            byte b2 = (byte) b;
                            Object[] nameOut = new Object[1];
                            decodeMemberName(b, b2, (byte) b2, nameOut);
                            set.contains(otherClass.getField((String) nameOut[0]).get(null));
                            throw null;
                        }
                        int i10 = TextUtils.indexOf("", '0') + 1454;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class otherClass = (Class) ReflectionCache.loadClass(i10,
                                (char) (64575 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                ExpandableListView.getPackedPositionChild(0L) + 19);
                        byte b2 = (byte) b;
                        Object[] nameOut = new Object[1];
                        decodeMemberName(b, b2, (byte) b2, nameOut);
                        if (!set.contains(otherClass.getField((String) nameOut[0]).get(null))) {
                            break setCheck;
                        }
                    }
                    // Only SDK level 30 returns this variant; at any other level control continues
                    // to the checks below even when a set member was found.
                    if (Build.VERSION.SDK_INT == 30) {
                        int i9 = sequenceMarker + 27;
                        sequenceCursor = i9 % 128;
                        int i10 = i9 % 2;
                        Object[] versionResult = new Object[4];
                        int[] first = (int[]) (versionResult[0] = new int[1]);
                        int[] second = (int[]) (versionResult[1] = new int[1]);
                        versionResult[3] = new int[1];
                        first[0] = value;
                        second[0] = value;
                        versionResult[2] = null;
                        int i11 = ~value;
                        int i12 = ~(0xdcf7f8f6 | i11);
                        int i13 = 1772947512 + (~(0x23080709 | value) | ~(0x3c117432 | i11) | i12) * -516
                                + (~(value | 0xe3ee8fcd) | ~(0xdffffbff | i11)) * 516 + (0x20000400 | i12) * 516;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = i13;
                            args[1] = 0;
                            args[0] = input;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class clazz = (Class) ReflectionCache.loadClass(1936 - TextUtils.lastIndexOf("", '0'),
                                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        (ViewConfiguration.getTapTimeout() >> 16) + 20);
                                byte b2 = (byte) -obfuscationKeyA[1];
                                Object[] nameOut = new Object[1];
                                decodeMemberName(b, b2, (byte) (b2 - 2), nameOut);
                                method = clazz.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break reflect;
                        }
                        ((int[]) versionResult[3])[0] = intValue;
                        return versionResult;
                    }
                }
                // Nested labels route the checks: breaking flagged builds the variant that flips
                // bits with mask 0xa, while breaking checkFailed, notFlagged or useDefault all end
                // in the default variant after this block.
                useDefault: {
                    notFlagged: {
                        flagged: {
                            checkFailed: {
                                String longKey;
                                Exception e1;
                                readLong: {
                                    try {
                                        // Above SDK 33 a decoded key is looked up as a long; at 33
                                        // and below a decoded key is looked up as an object and
                                        // compared with a decoded string. A failure while decoding
                                        // here falls back to the default variant.
                                        if (Build.VERSION.SDK_INT > 33) {
                                            int[] keySpec = {};
                                            Object[] keyOut = new Object[1];
                                            decryptString(keySpec, "",
                                                    false, keyOut);
                                            longKey = (String) keyOut[0];
                                            break readLong;
                                        }
                                    } catch (Exception e2) {
                                        break useDefault;
                                    }
                                    String stringKey;
                                    try {
                                        int[] keySpec = {};
                                        Object[] keyOut = new Object[1];
                                        decryptString(keySpec, "", true, keyOut);
                                        stringKey = (String) keyOut[0];
                                    } catch (Exception e2) {
                                        e1 = e2;
                                        break checkFailed;
                                    }
                                    compareString: {
                                        Object stringValue;
                                        Exception e2;
                                        try {
                                            Object[] args = {stringKey};
                                            Object method = ReflectionCache.methodCache.get(-419430506);
                                            if (method == null) {
                                                int i9 = (ViewConfiguration.getScrollBarSize() >> 8) + 2095;
                                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                                Class clazz = (Class) ReflectionCache.loadClass(i9,
                                                        (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                                                        + 51302), TextUtils.getTrimmedLength("") + 20);
                                                byte b2 = (byte) obfuscationKeyA.length;
                                                Object[] nameOut = new Object[1];
                                                decodeMemberName(b, b2, (byte) (b2 - 4), nameOut);
                                                method = clazz.getMethod((String) nameOut[0], String.class);
                                                ReflectionCache.methodCache.put(-419430506, method);
                                            }
                                            // The lookup takes the decoded key as its single
                                            // String argument; wrapped exceptions are unwrapped,
                                            // and any resulting Exception sends control to the
                                            // default variant.
                                            stringValue = ((Method) method).invoke(null, args);
                                        } catch (Throwable e3) {
                                            try {
                                                Throwable cause = e3.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e3;
                                            } catch (Exception e4) {
                                                e2 = e4;
                                                break compareString;
                                            }
                                        }
                                        boolean equals;
                                        try {
                                            int[] expectedSpec = {};
                                            Object[] expectedOut = new Object[1];
                                            decryptString(expectedSpec, "", true, expectedOut);
                                            // A null stringValue throws NullPointerException,
                                            // which is caught and routed to the default variant
                                            // like the other failures.
                                            equals = stringValue.equals((String) expectedOut[0]);
                                        } catch (Exception e3) {
                                            e2 = e3;
                                            break compareString;
                                        }
                                        int cursor = sequenceCursor;
                                        int i9 = (cursor & 0x7d) + (cursor | 0x7d);
                                        sequenceMarker = i9 % 128;
                                        int i10 = i9 % 2;
                                        // Only an exact equals match selects the flipped variant.
                                        if (equals) {
                                            break flagged;
                                        }
                                    }
                                    break useDefault;
                                }
                                long longValue;
                                try {
                                    Object[] args = {longKey};
                                    Object method = ReflectionCache.methodCache.get(-1034668494);
                                    if (method == null) {
                                        float minVolume = AudioTrack.getMinVolume();
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        Class clazz = (Class) ReflectionCache.loadClass(1508
                                                - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                                (char) (1
                                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                                18 - ExpandableListView.getPackedPositionType(0L));
                                        byte b2 = (byte) b;
                                        Object[] nameOut = new Object[1];
                                        decodeMemberName(b, b2, (byte) b2, nameOut);
                                        method = clazz.getMethod((String) nameOut[0], String.class);
                                        ReflectionCache.methodCache.put(-1034668494, method);
                                    }
                                    // Unboxing to long expects a Long return; any failure,
                                    // including a null, leads to checkFailed and then the default
                                    // variant.
                                    longValue = (Long) ((Method) method).invoke(null, args);
                                } catch (Throwable e2) {
                                    try {
                                        Throwable cause = e2.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e2;
                                    } catch (Exception e3) {
                                        e1 = e3;
                                        break checkFailed;
                                    }
                                }
                                // The long value and value are combined with fixed constants in
                                // 64-bit arithmetic; the high and low 32-bit halves are then each
                                // ANDed with a value-derived mask, ORed together and compared with
                                // 1.
                                long constant = -1541147890;
                                long factor = -754;
                                long allBits = -1;
                                long notConstant = constant ^ allBits;
                                long combined = notConstant | longValue;
                                long wideValue = value;
                                long notValue = wideValue ^ allBits;
                                long mixed = 755 * constant + -753 * longValue
                                        + (combined ^ allBits | (notConstant | wideValue) ^ allBits | (longValue | wideValue) ^ allBits) * factor
                                        + factor * ((combined | wideValue) ^ allBits | allBits ^ (constant | notValue | longValue)) + 754 * (notConstant | notValue)
                                        + -241062372;
                                int i9 = ~value;
                                // Only a combined result of exactly 1 selects the flipped variant;
                                // any other result breaks to notFlagged and the default.
                                if (((int) (mixed >> 32) & 931731348 + ~(0xf5badfb5 | value) * 623 + (0x20000a00 | i9) * -623
                                        + (~(0xe0084a05 | value) | 0xa45204a | ~(0x35b29fb0 | value)) * 623 | (int) mixed
                                        & 685561865 + (0xb77bfaff | value) * -676 + (~(0xb17952bd | i9) | 0x48840500) * 676
                                        + (~(i9 | 0x723a867) | 0xb0585298 | ~(0xf9fd57bd | value)) * 676) == 1) {
                                    int i10 = sequenceCursor + 111;
                                    sequenceMarker = i10 % 128;
                                    int i11 = i10 % 2;
                                    break flagged;
                                }
                            }
                            // Reached when the long test fails or its lookup throws; exits to the
                            // default variant.
                            break notFlagged;
                        }
                        int i9 = sequenceCursor + 33;
                        sequenceMarker = i9 % 128;
                        int i10 = i9 % 2;
                        Object[] flaggedResult = new Object[4];
                        int[] first = (int[]) (flaggedResult[0] = new int[1]);
                        int[] second = (int[]) (flaggedResult[1] = new int[1]);
                        flaggedResult[3] = new int[1];
                        first[0] = value;
                        // Equals value ^ 0xa, flipping bits 1 and 3: value 0 gives 10 and value 10
                        // gives 0.
                        second[0] = ~(value & 0xa) & (value | 0xa);
                        flaggedResult[2] = null;
                        int i11 = ~value;
                        int i12 = (~(0x2dafff3f | i11) | ~(0xf7feebf8 | value)) * 988 + 59942884
                                + (~(i11 | 0xf7feebf8) | (~(value | 0xca57e0f) | 0x210a8130)) * 988;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = i12;
                            args[1] = 16;
                            args[0] = input;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                int i13 = android.os.Process.getGidForName("") + 1938;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class clazz = (Class) ReflectionCache.loadClass(i13,
                                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        21 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                byte b2 = (byte) -obfuscationKeyA[1];
                                Object[] nameOut = new Object[1];
                                decodeMemberName(b, b2, (byte) (b2 - 2), nameOut);
                                method = clazz.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break reflect;
                        }
                        ((int[]) flaggedResult[3])[0] = intValue;
                        return flaggedResult;
                    }
                }
                // Default variant for every non-matching or failed check: value in both slots and
                // middle argument 0.
                Object[] defaultResult = new Object[4];
                int[] first = (int[]) (defaultResult[0] = new int[1]);
                int[] second = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                first[0] = value;
                second[0] = value;
                defaultResult[2] = null;
                int i9 = -1009528024 + (~(0xe6fff147 | value) | 0xe30) * 576 + (~(~value | 0xe6ffff77) | 0x95040) * 576
                        + 2092032;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = i9;
                    args[1] = 0;
                    args[0] = input;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class clazz = (Class) ReflectionCache.loadClass((convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1937,
                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                TextUtils.lastIndexOf("", '0') + 21);
                        byte b2 = (byte) -obfuscationKeyA[1];
                        Object[] nameOut = new Object[1];
                        decodeMemberName(b, b2, (byte) (b2 - 2), nameOut);
                        method = clazz.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break reflect;
                }
                ((int[]) defaultResult[3])[0] = intValue;
                return defaultResult;
            }
            // Any reflective failure that broke out of the labelled block is unwrapped here before
            // the final rethrow.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Closes the current session, if any, then the connection when it implements Closeable; an
     * IOException from the connection is rethrown wrapped in RuntimeException. currentSession is
     * not cleared, so its isOpen decides whether a later establishSession is allowed.
     */
    public void close() {
        // No isOpen check comes before this call, so close runs on the stored session even if it
        // already reports closed.
        if (currentSession != null) {
            currentSession.close();
        }
        // A connection that is not Closeable is left open, and only the counters advance.
        if (this.apduConnection instanceof Closeable) {
            int i = sequenceCursor + 41;
            sequenceMarker = i % 128;
            int i1 = i % 2;
            try {
                ((Closeable) this.apduConnection).close();
                return;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        int i = sequenceCursor + 45;
        sequenceMarker = i % 128;
        if (i % 2 != 0) {
            int i1 = 76 / 0;
        }
    }

    /**
     * Key bytes walked by decodeMemberName, set by initKeyA from the static initializer.
     */
    private static byte[] obfuscationKeyA = null;
    private static int decodeSeed = 0;

    /**
     * Key bytes walked by decodeMethodName, set by initKeyB.
     */
    private static byte[] obfuscationKeyB = null;
    /**
     * Holds 3 once class initialization ends, set by initKeyB; decodeMethodName callers pass
     * decodeOffset - 3 as the length.
     */
    private static int decodeOffset;

    /**
     * cipherCounter and cipherCursor advance modulo 128 inside decryptString; sequenceMarker and
     * sequenceCursor advance in the instance methods and lookupSystemValues. All four stay in
     * 0..127.
     */
    private static int cipherCounter;
    private static int cipherCursor;
    private static int sequenceMarker;
    private static int sequenceCursor;
    /**
     * Source characters that decryptString converts, then slices by offset and count.
     */
    private static char[] charTable;

    // Rebuilds a member name from obfuscationKeyA into objArr[0].
    private static void decodeMemberName(byte start, byte seed, byte length, Object[] objArr) {
        // Produces length * 3 + 1 bytes: the first is 101 - seed, and each following byte adds the
        // next key byte, starting at key index 4 - start * 3. Example: start 0, seed 1, length 2
        // gives 7 bytes, the first 100, adding key indexes 4 to 9.
        byte[] key = obfuscationKeyA;
        int last = length * 3;
        int index = 4 - start * 3;
        int current = 101 - seed;
        byte[] out = new byte[last + 1];
        int pos = -1;
        // With a null key the start value is shifted by index and index moves one ahead.
        if (key == null) {
            current = index + current;
            index++;
        }
        while (true) {
            pos++;
            out[pos] = (byte) current;
            if (pos == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each byte, taken
                // unsigned, becomes a char in 0..255.
                objArr[0] = new String(out, 0);
                return;
            }
            // Additions run in int and are truncated to a byte when stored, so values wrap modulo
            // 256.
            current += key[index];
            index++;
        }
    }

    // Rebuilds a method name from obfuscationKeyB.
    private static String decodeMethodName(short length, byte start, short seed) {
        // Produces length * 4 + 1 bytes: the first is seed + 66, and each following byte subtracts
        // the next key byte, starting at key index 4 - start * 4. Example: start 0, seed 0, length
        // 1 gives 5 bytes, the first 66, then subtracting key[4] to key[7].
        int index = 4 - start * 4;
        int size = length * 4 + 1;
        byte[] key = obfuscationKeyB;
        int current = seed + 66;
        byte[] out = new byte[size];
        int pos;
        // With a null key the start value is reduced by index and index moves one ahead, the
        // subtracting counterpart of decodeMemberName.
        if (key == null) {
            int nextIndex = index;
            nextIndex++;
            pos = 0;
            current = -index + current;
            index = nextIndex;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) current;
            if (next == size) {
                // The same high-byte-0 String constructor as in decodeMemberName gives chars in
                // 0..255.
                return new String(out, 0);
            }
            byte delta = key[index];
            index++;
            pos = next;
            // Subtraction runs in int and the byte cast on the next write wraps the result modulo
            // 256.
            current = -delta + current;
        }
    }

    static {
        // Order matters: decodeOffset is written 0 and then 3 by initKeyB, and both key arrays are
        // set here, before any static method of the class can run.
        decodeOffset = 0;
        initKeyB();
        cipherCounter = 0;
        cipherCursor = 1;
        initKeyA();
        sequenceMarker = 0;
        sequenceCursor = 1;
        // decryptString slices this table; an offset and count beyond its length make
        // System.arraycopy throw.
        charTable = new char[]{};
    }

    static void initKeyA() {
        obfuscationKeyA = new byte[]{};
        decodeSeed = 105;
    }

    static void initKeyB() {
        obfuscationKeyB = new byte[]{};
        decodeOffset = 3;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the throwable is thrown unchanged with no
        // ClassCastException, letting checked exceptions leave methods that do not declare them.
        // The RuntimeException return type lets callers write throw sneakyThrow(e), so the
        // compiler treats that path as ended.
        throw (T) thrown;
    }
}
