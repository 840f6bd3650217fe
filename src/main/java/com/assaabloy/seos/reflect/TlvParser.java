/*
 * Parses BER-style tag-length-value data held in a byte array. readTag decodes a tag and its
 * constructed bit into a TlvHeader, readLength decodes a short or long-form length into a
 * TlvLength, and buildElement joins the two into a TlvElement whose valueEnd is where the next
 * sibling starts; parseElement chains these steps for one element. readElements walks back-to-back
 * elements across a range, and parseElements checks the outer element before reading its children.
 * Results are built through Result.dispatch: a one-argument call wraps a value, and an
 * argument-less call is returned on every parse failure. Static counters are stepped modulo 128 on
 * most paths, and in parseElements their parity picks a branch.
 */
package com.assaabloy.seos.reflect;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.Mapper;
import com.assaabloy.seos.util.Result;
import com.support.text.CharCursor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TlvParser {
    /**
     * Delta table read by decodeStr. It is filled once by initStrTable from the static
     * initializer.
     */
    private static byte[] strTable;
    private static int strTableKey;
    /**
     * Key passed with every character to the reflective transform in decryptString. It is set by
     * initSeed.
     */
    private static int seed;
    private static int cursorA;
    private static int cursorB;
    private static int indexA;
    private static int indexB;
    /**
     * Set at the end of static initialization, after the table, counters and seed are ready.
     * readElements reads it in its empty-list check.
     */
    private static boolean initialized;

    static {
        // The table and seed are set before any parsing method can run, because decodeStr and
        // decryptString read them.
        initStrTable();
        cursorA = 0;
        cursorB = 1;
        indexA = 0;
        indexB = 1;
        initSeed();
        int step = indexB + 119;
        int next = indexA = step % 128;
        int parity = step % 2;
        int stepAfter = next + 5;
        indexB = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        initialized = true;
    }

    /**
     * Argument-array entry point for building an element: args[0] is the buffer and args[1] the
     * TlvHeader from readTag. It reads the length at the header's lengthOffset, so the length
     * bytes start right after the tag bytes. If readLength fails, map passes the empty result
     * through. Otherwise the element takes its tag and constructed flag from the header and its
     * length and value start from the TlvLength.
     */
    public static Object buildElement(Object[] args, int key, int keyCheck, int salt) {
        byte[] readBuffer = (byte[]) args[0];
        TlvHeader tlvHeader = (TlvHeader) args[1];
        int step = indexA + 5;
        indexB = step % 128;
        int parity = step % 2;
        Result element = readLength(readBuffer, tlvHeader.lengthOffset).map(tlvLength -> {
            TlvElement tlvElement = new TlvElement(tlvHeader.tag, tlvHeader.constructed, tlvHeader.lengthOffset,
                    tlvLength.length, tlvLength.valueOffset, (byte) 0);
            int innerStep = indexB + 59;
            indexA = innerStep % 128;
            if (innerStep % 2 != 0) {
                int trap = 79 / 0;
            }
            return tlvElement;
        });
        int stepAfter = indexA + 19;
        indexB = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return element;
    }

    private TlvParser() {
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decryptString(int shift, String str, int length, boolean reverse, int offset, Object[] out) {
        try {
            Object source;
            if (str != null) {
                int step = cursorA + 111;
                cursorB = step % 128;
                int parity = step % 2;
                source = str.toCharArray();
            } else {
                source = str;
            }
            char[] chars = (char[]) source;
            CharCursor charCursor = new CharCursor();
            char[] result = new char[length];
            charCursor.index = 0;
            Throwable failure;
            decode:
            while (true) {
                if (charCursor.index >= length) {
                    if (shift > 0) {
                        charCursor.shift = shift;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        // These two copies move the first shift chars to the end and the remaining
                        // length - shift chars to the front, which is a left rotation.
                        System.arraycopy(copy, 0, result, length - charCursor.shift, charCursor.shift);
                        System.arraycopy(copy, charCursor.shift, result, 0, length - charCursor.shift);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        charCursor.index = 0;
                        int step = cursorA + 87;
                        cursorB = step % 128;
                        int parity = step % 2;
                        while (charCursor.index < length) {
                            int loopStep = cursorB + 15;
                            cursorA = loopStep % 128;
                            int loopParity = loopStep % 2;
                            // Writes the chars in reverse order, so the char at index i comes from
                            // index length - 1 - i.
                            reversed[charCursor.index] = result[length - charCursor.index - 1];
                            try {
                                Object[] advanceArgs = {charCursor, charCursor};
                                Object advance = ReflectionCache.cache.get(-767882933);
                                if (advance == null) {
                                    Class cursorClass = (Class) ReflectionCache.loadClass(1353 - Color.alpha(0),
                                            (char) (TextUtils.indexOf("", "", 0) + 17334),
                                            26 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first + 1);
                                    advance = cursorClass.getMethod(decodeStr(first, second, (byte) (second - 1)), Object.class, Object.class);
                                    ReflectionCache.cache.put(-767882933, advance);
                                }
                                ((Method) advance).invoke(null, advanceArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        }
                        result = reversed;
                    }
                    // The result is handed back through out[0] because the method returns nothing.
                    out[0] = new String(result);
                    return;
                }
                charCursor.current = chars[charCursor.index];
                result[charCursor.index] = (char) (offset + charCursor.current);
                int position = charCursor.index;
                char shifted = result[position];
                int key = seed;
                char charValue;
                try {
                    Object[] transformArgs = new Object[2];
                    transformArgs[1] = key;
                    transformArgs[0] = (int) shifted;
                    Object transform = ReflectionCache.cache.get(827338713);
                    if (transform == null) {
                        int classId = 2095 - KeyEvent.normalizeMetaState(0);
                        float minVolume = AudioTrack.getMinVolume();
                        Class transformClass = (Class) ReflectionCache.loadClass(classId,
                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 51303),
                                Color.blue(0) + 20);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        transform = transformClass.getMethod(decodeStr(first, second, (byte) second), int.class, int.class);
                        ReflectionCache.cache.put(827338713, transform);
                    }
                    charValue = (Character) ((Method) transform).invoke(null, transformArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                result[position] = charValue;
                try {
                    Object[] advanceArgs = {charCursor, charCursor};
                    Object advance = ReflectionCache.cache.get(-767882933);
                    if (advance == null) {
                        int classId = 1353 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        char classKey = (char) (17334 - View.resolveSizeAndState(0, 0, 0));
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class cursorClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                26
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        advance = cursorClass.getMethod(decodeStr(first, second, (byte) (second - 1)), Object.class, Object.class);
                        ReflectionCache.cache.put(-767882933, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // A failed reflective call usually wraps the real exception, so the cause is thrown
            // when one is present and the wrapper is thrown otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Throws checked throwables through a method that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Parses consecutive elements that must tile [offset, limit) exactly. A range with offset
     * greater than limit throws IllegalArgumentException. A negative offset, or a limit past the
     * buffer end, throws IndexOutOfBoundsException. An empty range gives an empty list. If any
     * element fails to parse, or the last element runs past limit, the result is empty rather than
     * partial.
     */
    private static Result<List<TlvElement>> readElements(byte[] readBuffer, int offset, int limit) {
        int step = indexB + 9;
        int next = step % 128;
        indexA = next;
        invalidRange:
        {
            if (step % 2 != 0) {
                int trap = 52 / 0;
                if (offset > limit) {
                    break invalidRange;
                }
            } else if (offset > limit) {
                break invalidRange;
            }
            outOfBounds:
            {
                if (offset >= 0) {
                    next += 15;
                    indexB = next % 128;
                    if (next % 2 == 0) {
                        int length = readBuffer.length;
                        int trap = 85 / 0;
                        if (limit > length) {
                            break outOfBounds;
                        }
                    } else if (limit > readBuffer.length) {
                        break outOfBounds;
                    }
                    List list = new ArrayList<>();
                    // With offset equal to limit there is nothing to read, so an empty list is
                    // wrapped straight away.
                    if (offset == limit) {
                        return (Result) Result.dispatch(new Object[]{list}, 1256756747, -1256756746, (int) System.currentTimeMillis());
                    }
                    Object element;
                    // Each pass starts the next element at the previous element's valueEnd.
                    // Example with offset 2 and limit 7: tag at 2, length byte 0x03 at 3, value at
                    // 4 to 6, valueEnd 7, so the loop stops with one element.
                    for (; offset < limit; offset = ((TlvElement) element).valueEnd) {
                        int loopStep = indexA + 59;
                        indexB = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            parseElement(readBuffer, offset).isPresent();
                            ((Object) null).hashCode();
                            throw null;
                        }
                        Result<TlvElement> parsed = parseElement(readBuffer, offset);
                        if (!parsed.isPresent()) {
                            break;
                        }
                        Object added = Result.dispatch(new Object[]{parsed}, 584704872, -584704872, System.identityHashCode(parsed));
                        list.add((TlvElement) added);
                        element = Result.dispatch(new Object[]{parsed}, 584704872, -584704872, System.identityHashCode(parsed));
                    }
                    // readLength only checks length against the whole buffer, so a child that runs
                    // past its parent's limit is caught here. In the example above, a length byte
                    // of 0x04 gives valueEnd 8, the loop exits with offset 8, and 8 != 7 yields
                    // the empty result.
                    if (offset != limit) {
                        return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                    }
                    if (!initialized && list.isEmpty()) {
                        throw new AssertionError();
                    }
                    return (Result) Result.dispatch(new Object[]{list}, 1256756747, -1256756746, (int) System.currentTimeMillis());
                }
            }
            // Builds the message for a range that starts below zero or ends past the buffer.
            // Decoded text fragments are joined with offset, limit and the buffer length.
            StringBuilder builder = new StringBuilder();
            int startShift = 1 - TextUtils.indexOf("", "");
            int startLength = TextUtils.indexOf("", "") + 7;
            int startOffset = 156 - ExpandableListView.getPackedPositionChild(0L);
            Object[] startText = new Object[1];
            decryptString(startShift, "", startLength, false, startOffset, startText);
            builder.append(((String) startText[0]).intern()).append(offset);
            int limitShift = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2;
            int limitLength = 10 - TextUtils.lastIndexOf("", '0');
            int limitOffset = 144 - ExpandableListView.getPackedPositionChild(0L);
            Object[] limitText = new Object[1];
            decryptString(limitShift, "", limitLength, true, limitOffset, limitText);
            builder.append(((String) limitText[0]).intern()).append(limit);
            int sizeShift = View.MeasureSpec.getMode(0) + 11;
            int sizeLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 52;
            int sizeOffset = ExpandableListView.getPackedPositionType(0L) + 160;
            Object[] sizeText = new Object[1];
            decryptString(sizeShift, "", sizeLength, true, sizeOffset, sizeText);
            builder.append(((String) sizeText[0]).intern()).append(readBuffer.length);
            int tailShift = KeyEvent.normalizeMetaState(0) + 1;
            int tailLength = 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            int tailOffset = TextUtils.indexOf("", "", 0) + 114;
            Object[] tailText = new Object[1];
            decryptString(tailShift, "", tailLength, false, tailOffset, tailText);
            String message = builder.append(((String) tailText[0]).intern()).toString();
            throw new IndexOutOfBoundsException(message);
        }
        // Builds the message for a reversed range, with decoded text around offset and limit.
        StringBuilder builder = new StringBuilder();
        int startShift = -TextUtils.indexOf("", '0', 0, 0);
        int startLength = 6 - TextUtils.indexOf("", '0');
        int startOffset = 157 - TextUtils.getTrimmedLength("");
        Object[] startText = new Object[1];
        decryptString(startShift, "", startLength, false, startOffset, startText);
        builder.append(((String) startText[0]).intern()).append(offset);
        int limitShift = 27 - TextUtils.getOffsetBefore("", 0);
        int limitLength = View.getDefaultSize(0, 0) + 29;
        int limitOffset = 158 - Drawable.resolveOpacity(0, 0);
        Object[] limitText = new Object[1];
        decryptString(limitShift, "", limitLength, true, limitOffset, limitText);
        builder.append(((String) limitText[0]).intern()).append(limit);
        int tailShift = 1 - TextUtils.indexOf("", "", 0);
        int tailLength = TextUtils.getCapsMode("", 0, 0) + 1;
        int tailOffset = -16777102 - Color.rgb(0, 0, 0);
        Object[] tailText = new Object[1];
        decryptString(tailShift, "", tailLength, false, tailOffset, tailText);
        String message = builder.append(((String) tailText[0]).intern()).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Parses the element at the start of the buffer, at position 1 or 0 depending on the parity of
     * the counter step. It keeps that element only if its tag equals tag and its valueEnd equals
     * offset, then parses its value range as a list of children. Example: buffer 6F 03 84 01 AA,
     * tag 0x6F and offset 5 gives an outer element with value 2..5 and one child, tag 0x84 with
     * value 4..5.
     */
    public static Result<List<TlvElement>> parseElements(byte[] readBuffer, int offset, int tag) {
        int step = indexB + 45;
        indexA = step % 128;
        Result filtered;
        Mapper mapper;
        if (step % 2 != 0) {
            filtered = parseElement(readBuffer, 1).filter(tlvElement -> {
                int checkStep = indexA + 81;
                indexB = checkStep % 128;
                int checkParity = checkStep % 2;
                // Requiring valueEnd to equal the caller's offset rejects an outer element whose
                // declared length ends anywhere other than that position.
                if (tlvElement.tag == tag && tlvElement.valueEnd == offset) {
                    return true;
                }
                int failStep = indexB + 23;
                indexA = failStep % 128;
                if (failStep % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return false;
            });
            mapper = (Mapper<TlvElement, Result>) tlvElement -> {
                int mapStep = indexA + 77;
                indexB = mapStep % 128;
                int mapParity = mapStep % 2;
                // readLength already guarantees 0 <= valueOffset <= valueEnd <= buffer length, so
                // this call cannot reach the exception branches of readElements.
                Result<List<TlvElement>> elements = readElements(readBuffer, tlvElement.valueOffset, tlvElement.valueEnd);
                int doneStep = indexA + 113;
                indexB = doneStep % 128;
                if (doneStep % 2 == 0) {
                    int trap = 81 / 0;
                }
                return elements;
            };
        } else {
            filtered = parseElement(readBuffer, 0).filter(tlvElement -> {
                int checkStep = indexA + 81;
                indexB = checkStep % 128;
                int checkParity = checkStep % 2;
                if (tlvElement.tag == tag && tlvElement.valueEnd == offset) {
                    return true;
                }
                int failStep = indexB + 23;
                indexA = failStep % 128;
                if (failStep % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return false;
            });
            mapper = (Mapper<TlvElement, Result>) tlvElement -> {
                int mapStep = indexA + 77;
                indexB = mapStep % 128;
                int mapParity = mapStep % 2;
                Result<List<TlvElement>> elements = readElements(readBuffer, tlvElement.valueOffset, tlvElement.valueEnd);
                int doneStep = indexA + 113;
                indexB = doneStep % 128;
                if (doneStep % 2 == 0) {
                    int trap = 81 / 0;
                }
                return elements;
            };
        }
        return filtered.flatMap(mapper);
    }

    /**
     * Reads the tag at offset, then the length that follows it. flatMap returns the empty result
     * if either step fails, so callers get a whole element or nothing.
     */
    public static Result<TlvElement> parseElement(byte[] readBuffer, int offset) {
        int step = indexB + 15;
        indexA = step % 128;
        int parity = step % 2;
        Result parsed = readTag(readBuffer, offset).flatMap(tlvHeader -> (Result) buildElement(
                new Object[]{readBuffer, tlvHeader}, -1823870059, 1823870059, (int) System.currentTimeMillis()));
        int stepAfter = indexA + 53;
        indexB = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return parsed;
    }

    /**
     * Decodes the tag bytes at offset. Bit 0x20 of the first byte is the constructed flag. If the
     * low five bits are all set, the tag goes on through following bytes until one with bit 7
     * clear. The header's lengthOffset is the index just past the tag, where readLength begins.
     * Examples: 0x6F gives a one-byte constructed tag, and 0x9F 0x21 gives a two-byte tag that
     * ends at offset + 2.
     */
    public static Result<TlvHeader> readTag(byte[] readBuffer, int offset) {
        // Reading at or past the end of the buffer yields the empty result instead of throwing.
        if (offset >= readBuffer.length) {
            int step = indexB + 107;
            indexA = step % 128;
            int parity = step % 2;
            return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
        }
        byte first = readBuffer[offset];
        boolean constructed;
        if ((first & 0x20) == 32) {
            int step = indexA + 49;
            indexB = step % 128;
            int parity = step % 2;
            constructed = true;
        } else {
            int step = indexB + 55;
            indexA = step % 128;
            int parity = step % 2;
            constructed = false;
        }
        int end;
        int tag;
        if ((first & 0x1f) == 31) {
            // Multi-byte tag: continues until a byte without the high bit set
            int last = offset + 1;
            while (true) {
                // Running off the buffer before a byte with bit 7 clear is found means the tag is
                // truncated. -1 marks that case.
                if (last >= readBuffer.length) {
                    last = -1;
                    break;
                }
                int step = indexB + 27;
                indexA = step % 128;
                int parity = step % 2;
                // Java bytes are sign-extended, so this mask is zero only for bytes 0x00 to 0x7F,
                // which end the tag.
                if ((readBuffer[last] & ~0x7f) == 0) {
                    break;
                }
                last++;
            }
            if (last == -1) {
                return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
            }
            end = last + 1;
            // Tags longer than four bytes are rejected so the tag fits the int built by readIntAt,
            // which counts the first byte as well.
            if (end - offset > 4) {
                int step = indexA + 99;
                indexB = step % 128;
                Result empty;
                if (step % 2 == 0) {
                    empty = (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                    int trap = 96 / 0;
                } else {
                    empty = (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                }
                return empty;
            }
            tag = ByteUtils.readIntAt(readBuffer, offset, end);
        } else {
            end = offset + 1;
            // The mask keeps single-byte tags such as 0x9F-range values positive instead of
            // sign-extended.
            tag = first & 0xff;
        }
        Result header = (Result) Result.dispatch(new Object[]{new TlvHeader(tag, constructed, end)}, 1256756747, -1256756746, (int) System.currentTimeMillis());
        int step = indexB + 119;
        indexA = step % 128;
        int parity = step % 2;
        return header;
    }

    /**
     * Decodes the length at offset. If bit 7 is clear it is short form: the byte itself is the
     * length and the value starts at offset + 1. Otherwise it is long form: the low seven bits
     * count the big length bytes that follow, 1 to 4 of them. Example, short form: 0x05 at offset
     * 3 gives length 5 and value offset 4, and needs a buffer of at least 9 bytes.
     */
    public static Result<TlvLength> readLength(byte[] readBuffer, int offset) {
        if (offset >= readBuffer.length) {
            return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
        }
        byte first = readBuffer[offset];
        int length = first & 0xff;
        int valueOffset;
        if ((first & 0x80) != 0) {
            // Long form: the low bits give the number of length bytes that follow
            int lengthBytes = first & 0x7f;
            // A count of zero or more than four cannot be read into an int, so it fails.
            if (lengthBytes > 4 || lengthBytes == 0) {
                return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
            }
            int start = offset + 1;
            valueOffset = lengthBytes + start;
            if (valueOffset > readBuffer.length || valueOffset - start > 4) {
                return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
            }
            length = ByteUtils.readIntAt(readBuffer, start, valueOffset);
            // Four length bytes with the top bit set read as a negative int and are rejected.
            if (length < 0) {
                Result empty = (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                int step = indexA + 33;
                indexB = step % 128;
                if (step % 2 == 0) {
                    int trap = 22 / 0;
                }
                return empty;
            }
            int step = indexB + 5;
            indexA = step % 128;
            int parity = step % 2;
        } else {
            valueOffset = offset + 1;
        }
        // This is written as a subtraction so that valueOffset + length cannot overflow.
        // valueOffset never exceeds the buffer length at this point.
        if (length > readBuffer.length - valueOffset) {
            return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
        }
        return (Result) Result.dispatch(new Object[]{new TlvLength(length, valueOffset, (byte) 0)}, 1256756747, -1256756746, (int) System.currentTimeMillis());
    }

    /**
     * Builds a byte array of 1 - 2 * lengthSeed entries. It starts at valueSeed * 3 + 70 and adds
     * successive strTable deltas read from position 4 - 3 * offsetSeed. The bytes become chars
     * with a zero high byte through the String(byte[], int) constructor.
     */
    private static String decodeStr(byte offsetSeed, byte valueSeed, int lengthSeed) {
        int value = valueSeed * 3 + 70;
        int position = 4 - offsetSeed * 3;
        byte[] table = strTable;
        int doubled = lengthSeed * 2;
        byte[] decoded = new byte[1 - doubled];
        int last = 0 - doubled;
        int written;
        if (table == null) {
            value = position + last;
            position++;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            decoded[written] = (byte) value;
            int nextWritten = written + 1;
            // The loop stops once the index last = -2 * lengthSeed has been written, so lengthSeed
            // must be zero or negative.
            if (written == last) {
                return new String(decoded, 0);
            }
            byte delta = table[position];
            position++;
            written = nextWritten;
            value += delta;
        }
    }

    /**
     * Provides the key that decryptString passes to the transform for every character.
     */
    static void initSeed() {
        seed = 363326311;
    }

    /**
     * Sets the delta table used by decodeStr.
     */
    static void initStrTable() {
        strTable = new byte[]{};
        strTableKey = 155;
    }

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow(x), so the compiler sees that
     * the call ends the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * One parsed element. It holds the offsets of its length field and value, and the end index
     * where the next sibling begins.
     */
    public static final class TlvElement {
        private static int opCounter = 1;
        private static int opIndex;
        public final int tag;
        private boolean constructed;
        public final int lengthOffset;
        public final int valueLength;
        public final int valueOffset;
        /**
         * One past the last value byte. readElements uses it as the next element's start and
         * parseElements matches it against the expected end.
         */
        public final int valueEnd;

        /**
         * Argument-array entry point for copying a value. args[0] is the element and args[1] the
         * buffer.
         */
        public static Object dispatchCopy(Object[] args, int key, int keyCheck, int salt) {
            return copyValue(args);
        }

        /**
         * Package constructor for the parser. It forwards without the marker byte.
         */
        TlvElement(int tag, boolean constructed, int lengthOffset, int valueLength, int valueOffset, byte marker) {
            this(tag, constructed, lengthOffset, valueLength, valueOffset);
        }

        private TlvElement(int tag, boolean constructed, int lengthOffset, int valueLength, int valueOffset) {
            this.tag = tag;
            this.constructed = constructed;
            this.lengthOffset = lengthOffset;
            this.valueLength = valueLength;
            this.valueOffset = valueOffset;
            // This computes valueOffset + valueLength, since (a | b) * 2 - (a ^ b) equals a + b.
            // Example: offset 2 and length 3 give 3 * 2 - 1 = 5.
            this.valueEnd = ((valueOffset | valueLength) << 1) - (valueOffset ^ valueLength);
        }

        private static Object copyValue(Object[] args) {
            TlvElement tlvElement = (TlvElement) args[0];
            byte[] readBuffer = (byte[]) args[1];
            int step = opCounter + 109;
            opIndex = step % 128;
            byte[] value;
            if (step % 2 != 0) {
                // Arrays.copyOfRange throws if valueOffset is past the buffer end and pads with
                // zeros if valueEnd is past it. The element should therefore be read from the
                // buffer it was parsed from.
                value = Arrays.copyOfRange(readBuffer, tlvElement.valueOffset, tlvElement.valueEnd);
                int trap = 93 / 0;
            } else {
                value = Arrays.copyOfRange(readBuffer, tlvElement.valueOffset, tlvElement.valueEnd);
            }
            return value;
        }

        /**
         * Returns a fresh copy of the value bytes [valueOffset, valueEnd) from readBuffer, so
         * changing the copy leaves the buffer unchanged.
         */
        public final byte[] getValue(byte[] readBuffer) {
            return (byte[]) dispatchCopy(new Object[]{this, readBuffer}, -573862491, 573862491, System.identityHashCode(this));
        }
    }

    /**
     * Result of readTag. lengthOffset is the index just after the tag bytes, where the length
     * field starts.
     */
    public static final class TlvHeader {
        public final int tag;
        public final boolean constructed;
        public final int lengthOffset;

        public TlvHeader(int tag, boolean constructed, int lengthOffset) {
            this.tag = tag;
            this.constructed = constructed;
            this.lengthOffset = lengthOffset;
        }
    }

    /**
     * Result of readLength. length is the value size in bytes and valueOffset the index of the
     * first value byte. readLength guarantees that valueOffset + length stays within the buffer.
     */
    public static final class TlvLength {
        public final int length;
        public final int valueOffset;

        /**
         * Package constructor used by readLength. It forwards without the marker byte.
         */
        TlvLength(int length, int valueOffset, byte marker) {
            this(length, valueOffset);
        }

        private TlvLength(int length, int valueOffset) {
            this.length = length;
            this.valueOffset = valueOffset;
        }
    }
}
