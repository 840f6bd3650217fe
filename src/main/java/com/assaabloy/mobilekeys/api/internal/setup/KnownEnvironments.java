/*
 * Defines a fixed set of service environments as instances of an Environment subclass and
 * publishes them, together with the inherited PROD, INTEGRATION and PROD_CN entries, in one
 * unmodifiable list. The static initializer first fills the key fields through initNameTable and
 * initCipherKeys. It then recovers every constructor string through decryptString or decodeString,
 * which write their result into slot 0 of a one-element array. Lookups scan that list by numeric
 * code and region, by display name and region, or by URL. The invitation-code helpers extract an
 * environment number and either resolve it or compare it with an expected environment, reporting
 * problems as ApiException with UNKNOWN_INVITATION_CODE. Reflectively found helper methods are
 * cached in ReflectionCache.methodCache under fixed integer keys, and several static counter
 * fields are rewritten by many of the calls, so that state is shared by every caller.
 */
package com.assaabloy.mobilekeys.api.internal.setup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.PersonalEndpointInfo;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.cipher.runtime.BlockCipher;
import com.cipher.runtime.ByteCursor;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class KnownEnvironments extends Environment {
    /**
     * Byte table that buildName subtracts from when it composes multi-byte method names, and whose
     * first element also feeds those names' arguments; initNameTable assigns it before any
     * decoding runs.
     */
    private static byte[] KEY;
    /**
     * Masked with 0xf2 or 2 to produce the first buildName argument; initNameTable sets it to 63,
     * so 63 & 2 gives 2 and 63 & 0xf2 gives 0x32, which is 50.
     */
    private static int KEY_MASK;
    /**
     * CHAR_C and CHAR_A are XORed with a long constant and narrowed to char inside decodeString's
     * rounds, while CHAR_D and CHAR_B go unchanged to the round helper; all four are set by
     * initCipherKeys.
     */
    private static char CHAR_C;
    private static char CHAR_B;
    private static char CHAR_A;
    private static char CHAR_D;
    /**
     * Eighteen ints that decryptString passes through a reflective transform before using them:
     * entries 0 to 15 are XORed into the left half once per round, and entries 16 and 17 are
     * applied after the last round.
     */
    private static int[] INT_KEYS;
    // Counters that drive the dummy branches of the string decoders.
    private static int decodeCounter;
    private static int decodeSeed;
    // Counters that drive the dummy branches of the lookup methods.
    private static int branchCounter;
    private static int branchSeed;
    /**
     * These five are private, so outside code reaches them only through the environments list or
     * the lookup methods.
     */
    private static final KnownEnvironments STAGING;
    private static final KnownEnvironments PREVIEW;
    private static final KnownEnvironments SANDBOX;
    private static final KnownEnvironments DEVELOPMENT;
    private static final KnownEnvironments CHINA_INTEGRATION;
    /**
     * Lookup order follows this list, and every lookup keeps scanning after a hit, so when two
     * entries share a key the later one is returned.
     */
    public static final List<Environment> environments;

    static {
        // initNameTable and initCipherKeys must both run before the first decode below, because
        // the decoders read KEY, KEY_MASK, the CHAR fields and INT_KEYS and would fail on null
        // arrays or use zero constants otherwise.
        KEY_MASK = 0;
        initNameTable();
        decodeCounter = 0;
        decodeSeed = 1;
        branchCounter = 0;
        branchSeed = 1;
        initCipherKeys();

        // Every decode call writes its string into slot 0 of a fresh one-element array. The second
        // argument is how many decoded chars to keep, and it must not exceed the decoded length,
        // which is twice the int count for decryptString and the input length for decodeString.
        Object[] decoded = new Object[1];
        decryptString(new int[]{1587688410, -1548042591, 1593389601, -1549681113, 1589063877, -1549681132, 1588671339, -1547977272, 1588736635, -1548239455, 1589129293, -1547846182, 1589129995, -1543716978, 1589588570, -1548501802, 1589194955, -1543651356, 1588801645, -1547977635, 1587884966, -1548239013, 1588736635, -1548239455, 1589129293, -1547846182, 1587949744, -1543520787, 1592209790, -1543651917, 1587687972, -1549681000, 1593193046, -1549615929, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1593193184, -1544372308, 1591095547, -1544372604}, 113 - AndroidCharacter.getMirror('0'), decoded);
        String stagingFirst = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decodeString("\uf8a5\u21a5\u6f47\uf751", ExpandableListView.getPackedPositionType(0L) + 4, decoded);
        String stagingSecond = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decryptString(new int[]{1587688410, -1548042591, 1593389601, -1549681113, 1589063877, -1549681132, 1588671339, -1547977272, 1587753720, -1549353143, 1587819288, -1548305063, 1588605337, -1547846245, 1587556761, -1547977041, 1588736527, -1547780163, 1589588780, -1548501117, 1593389573, -1549484924, 1589588101, -1548238867, 1593389832, -1548239693}, (android.os.Process.myTid() >> 22) + 51, decoded);
        STAGING = new KnownEnvironments(stagingFirst, stagingSecond, 1, ((String) decoded[0]).intern());

        decoded = new Object[1];
        decodeString("\ufb8e\ucec2\u6e3b\u6c1f\u919c\u21c6\u62d9\u0516\ua62b\ubd7b\u2dda\udb21\ucfe1\u3b95\u2c92\u5547\u4aa7\ue6e1\uba98\u3c76\ua529\u3152\u3814\u96de\u0da8\u0ce3\u7ddb\ua126\ufe53\u2e3e\ue3dc\u8dec\u05b7\u1047\u5e15\uc44c\u5cbb\u39c5\u2ef9\u56b4\ubc6a\u5d3c\ueb44\uafde\u4aa7\ue6e1\uba98\u3c76\ua529\u3152\u3814\u96de\u55ac\u3ca3\ub643\u4ef0\u1362\uac89\u0235\uff3a\u5d9d\u5183\ufbdc\u15e0\uf5e7\ud5f2", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 65, decoded);
        String previewFirst = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decryptString(new int[]{1586704697, -1551712611}, 3 - (byte) KeyEvent.getModifierMetaStateMask(), decoded);
        String previewSecond = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decryptString(new int[]{1587688410, -1548042591, 1593389601, -1549681113, 1588802152, -1549615314, 1587622188, -1547976941, 1587753720, -1549353143, 1587819288, -1548305063, 1588605337, -1547846245, 1587556761, -1547977041, 1588736527, -1547780163, 1589588780, -1548501117, 1593389573, -1549484924, 1589588101, -1548238867, 1593389832, -1548239693}, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 51, decoded);
        PREVIEW = new KnownEnvironments(previewFirst, previewSecond, 2, ((String) decoded[0]).intern());

        decoded = new Object[1];
        decodeString("\ufb8e\ucec2\u6e3b\u6c1f\u919c\u21c6\u62d9\u0516\u04dd\u8f06\u63a9\u6cf3\u93c2\u6ab4\uc3f3\uc2cd\u4aa7\ue6e1\uba98\u3c76\ua529\u3152\u3814\u96de\u0da8\u0ce3\u7ddb\ua126\ufe53\u2e3e\ue3dc\u8dec\u05b7\u1047\u5e15\uc44c\u5cbb\u39c5\u2ef9\u56b4\ubc6a\u5d3c\ueb44\uafde\u4aa7\ue6e1\uba98\u3c76\ua529\u3152\u3814\u96de\u55ac\u3ca3\ub643\u4ef0\u1362\uac89\u0235\uff3a\u5d9d\u5183\u441b\uad07", 63 - (ViewConfiguration.getJumpTapTimeout() >> 16), decoded);
        String sandboxFirst = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decryptString(new int[]{1586377427, -1551778235}, 2 - (byte) KeyEvent.getModifierMetaStateMask(), decoded);
        String sandboxSecond = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decryptString(new int[]{1587688410, -1548042591, 1593389601, -1549681113, 1589130145, -1549680897, 1588474348, -1548697664, 1587753720, -1549353143, 1587819288, -1548305063, 1588605337, -1547846245, 1587556761, -1547977041, 1588736527, -1547780163, 1589588780, -1548501117, 1593389573, -1549484924, 1589588101, -1548238867, 1593389832, -1548239693}, 50 - android.os.Process.getGidForName(""), decoded);
        SANDBOX = new KnownEnvironments(sandboxFirst, sandboxSecond, 3, ((String) decoded[0]).intern());

        decoded = new Object[1];
        decryptString(new int[]{1587688410, -1548042591, 1593389601, -1549681113, 1587556636, -1548304691, 1588736635, -1548239455, 1589129293, -1547846182, 1589129995, -1543716978, 1589588570, -1548501802, 1589194955, -1543651356, 1588801645, -1547977635, 1587884966, -1548239013, 1588736635, -1548239455, 1589129293, -1547846182, 1587949744, -1543520787, 1592209790, -1543651917, 1587687972, -1549681000, 1591096108, -1549615206}, 61 - (android.os.Process.getThreadPriority(0) + 20 >> 6), decoded);
        String developmentFirst = ((String) decoded[0]).intern();
        // The elapsed time since boot is positive, so the signum below is 1 and the length becomes
        // 11 - 1 = 10, matching the ten input chars of the next call.
        long nanos = SystemClock.elapsedRealtimeNanos();
        decoded = new Object[1];
        decodeString("\u6255\ub472\ubb0b\ue92b\u3d49\ua93e\u6cda\u5f56\uc651\u94a4", 11 - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1), decoded);
        String developmentSecond = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decryptString(new int[]{1587688410, -1548042591, 1593389601, -1549681113, 1587556636, -1548304691, 1587753720, -1549353143, 1587819288, -1548305063, 1588605337, -1547846245, 1587556761, -1547977041, 1588736527, -1547780163, 1589588780, -1548501117, 1593389573, -1549484924, 1589588101, -1548238867, 1593389792, -1548238919, 1593389987, -1548698559}, 51 - (ViewConfiguration.getTouchSlop() >> 8), decoded);
        DEVELOPMENT = new KnownEnvironments(developmentFirst, developmentSecond, 6, ((String) decoded[0]).intern());

        decoded = new Object[1];
        decodeString("\ufb8e\ucec2\u6e3b\u6c1f\u919c\u21c6\u62d9\u0516\u1715\u1b83\u326e\u4072\u03f7\uab9b\udcbb\uba87\ue3ad\u6a81\u383e\u0613\u4aa7\ue6e1\uba98\u3c76\ua529\u3152\u3814\u96de\u9eb1\ue4cf\u383e\u0613\u1715\u1b83\ud783\u74f5\u6bff\uc94f\ue7b1\u10c8\u9135\u47f5\ud954\u1849\ubdee\u13a6\ude63\u9601\u6145\ucc17", 50 - (ViewConfiguration.getDoubleTapTimeout() >> 16), decoded);
        String chinaFirst = ((String) decoded[0]).intern();
        decoded = new Object[1];
        // TextUtils.indexOf on an empty string finds nothing and returns -1, so the length is -1 +
        // 4 = 3, taken from the four chars that two ints decode to.
        decryptString(new int[]{1586377427, -1551778235}, TextUtils.indexOf("", '0') + 4, decoded);
        String chinaSecond = ((String) decoded[0]).intern();
        // As at the development entry, a positive elapsed time makes the length 52 - 1 = 51.
        long chinaNanos = SystemClock.elapsedRealtimeNanos();
        decoded = new Object[1];
        decryptString(new int[]{1587688410, -1548042591, 1593389601, -1549681113, 1593323788, -1548632115, 1589129462, -1548042573, 1589522617, -1548238992, 1593323938, -1547845641, 1589063783, -1547912167, 1593389729, -1547976936, 1593389421, -1549615693, 1588736304, -1545355443, 1588933299, -1549484701, 1589522646, -1543651540, 1593389984, -1548632679}, 52 - (chinaNanos < 0L ? -1 : chinaNanos == 0L ? 0 : 1), decoded);
        // The only entry built with the region-taking constructor; it passes the fixed integer 3
        // and Region.CN to the superclass instead of a caller-chosen integer.
        CHINA_INTEGRATION = new KnownEnvironments(chinaFirst, chinaSecond, ((String) decoded[0]).intern(), Region.CN);

        // PROD, INTEGRATION and PROD_CN are not declared in this class, so they come from
        // Environment. Wrapping the list makes add, remove and set throw
        // UnsupportedOperationException, while Arrays.asList keeps the order shown.
        environments = Collections.unmodifiableList(Arrays.asList(new Environment[]{PROD, INTEGRATION, DEVELOPMENT, STAGING, PREVIEW, SANDBOX, CHINA_INTEGRATION, PROD_CN}));
        int counter = branchCounter + 109;
        branchSeed = counter % 128;
        if (counter % 2 == 0) {
            int trap = 30 / 0;
        }
    }

    /**
     * Ignores its three int arguments and hands the array to verifyCodeMatches, so args[0] must be
     * a Number and args[1] an Environment. It returns null when the codes agree and throws
     * ApiException when they differ.
     */
    public static Object invokeCodeCheck(Object[] args, int key, int negatedKey, int code) {
        return verifyCodeMatches(args);
    }

    /**
     * Forwards all four values to Environment's four-argument constructor unchanged.
     */
    private KnownEnvironments(String str, String str2, int i, String str3) {
        super(str, str2, i, str3);
    }

    /**
     * Forwards the three strings with a fixed integer 3 and the given region to Environment's
     * five-argument constructor.
     */
    private KnownEnvironments(String str, String str2, String str3, Region region) {
        super(str, str2, 3, str3, region);
    }

    /**
     * Resolves an environment by code and region. Code 4 and codes outside 0 to 15 are rejected
     * before any search, so fromCode(4, r) and fromCode(16, r) both throw IllegalArgumentException
     * with different messages. A code in range with no matching entry throws a third message.
     */
    public static Environment fromCode(int code, Region region) {
        int counter = branchCounter + 89;
        branchSeed = counter % 128;
        int parity = counter % 2;
        // Code 4 is tested before the range check, so it gets its own message even though it lies
        // inside 0 to 15.
        if (code != 4) {
            if (code >= 0 && code <= 15) {
                Iterator<Environment> iterator = environments.iterator();
                int loopCounter = branchCounter + 109;
                branchSeed = loopCounter % 128;
                int loopParity = loopCounter % 2;
                Environment environment = null;
                while (iterator.hasNext()) {
                    Environment candidate = iterator.next();
                    // An entry needs both an equal code and the identical region object, so a null
                    // region matches only entries whose region() is also null.
                    if (candidate.code() == code) {
                        int matchCounter = branchSeed + 103;
                        branchCounter = matchCounter % 128;
                        if (matchCounter % 2 != 0) {
                            candidate.region();
                            throw null;
                        }
                        if (candidate.region() == region) {
                            environment = candidate;
                        }
                    }
                }
                // The loop has no break, so when several entries match, the last one in list order
                // is the result.
                if (environment != null) {
                    return environment;
                }
                // The message joins a decoded prefix, the requested code, a decoded separator and
                // the region. StringBuilder.append(Object) goes through String.valueOf, so a null
                // region appears as the text null.
                StringBuilder builder = new StringBuilder();
                Object[] prefix = new Object[1];
                decryptString(new int[]{1593192731, -1550009071, 1587622511, -1547911174, 1589130146, -1544372875, 1589194837, -1547977266, 1589130179, -1547715033, 1589588607, -1544372246, 1588933281, -1548043000, 1592537530, -1548304417}, KeyEvent.getDeadChar(0, 0) + 32, prefix);
                StringBuilder partial = builder.append(((String) prefix[0]).intern()).append(code);
                Object[] separator = new Object[1];
                decodeString("\u1014\ue35c\u2e90\ucf98\ub0d6\ubca5\u105d\uf775\u039a\u0960\uf5f6\u3f42", 11 - ExpandableListView.getPackedPositionGroup(0L), separator);
                String message = partial.append(((String) separator[0]).intern()).append(region).toString();
                throw new IllegalArgumentException(message);
            }
            // Reached for negative codes and for codes above 15.
            Object[] rangeMessage = new Object[1];
            decryptString(new int[]{1588802152, -1551450987, 1587557058, -1548239624, 1589129996, -1549746688, 1587687977, -1548239021, 1588736595, -1548633076, 1587753830, -1544373030, 1588867573, -1549353247, 1587818540, -1544372293, 1592144470, -1547715262, 1593193148, -1549353317, 1591095994, -1545093665}, TextUtils.getTrimmedLength("") + 41, rangeMessage);
            throw new IllegalArgumentException(((String) rangeMessage[0]).intern());
        }
        // Reached only for code 4.
        Object[] reservedMessage = new Object[1];
        decodeString("\uff3d\u9378\u808a\uaf77\ufbd6\u850d\u04c8\uddbc\u4aa7\ue6e1\u21c7\u9083\u4ed5\uaefa\ubed7\u8dc7\ucee8\uf10b\u1014\ue35c\u57cd\u72b3\ub0d6\ubca5\u5d9d\u5183\u8c7c\ueb37\u3dde\u5856\u9278\u9c9d\u1b6e\u6d89\udde1\u545d\u63a9\u6cf3\ufbd4\u5041\u1715\u1b83\u21c7\u9083\ua625\u6137\u54f4\ud1e4\u1014\ue35c\u21c7\u9083\uede6\u328c\u9eb4\u6a83\u57cd\u72b3\u1518\uff42\u57cd\u72b3\u0bfd\u1c41\u2e90\ucf98\u4aa7\ue6e1\u808a\uaf77\ufbd6\u850d\u04c8\uddbc\u4aa7\ue6e1\u9a37\ud059\ue467\u595d\u039a\u0960\u145c\ue923\u193f\uc26f\u098d\uca4c\u04bc\ufe85\ude63\u9601\ubbd4\ub6e0\ub920\u6040\u962a\u00ac", 97 - Color.argb(0, 0, 0, 0), reservedMessage);
        throw new IllegalArgumentException(((String) reservedMessage[0]).intern());
    }

    /**
     * Resolves an environment by display name and region and returns NONE when nothing matches, so
     * unlike fromCode it never throws for an unknown name.
     */
    public static Environment fromDisplayName(String displayName, Region region) {
        int counter = branchCounter + 77;
        branchSeed = counter % 128;
        if (counter % 2 == 0) {
            Environment environment = NONE;
            environments.iterator();
            throw null;
        }
        // NONE is the fallback when the loop finds no entry.
        Environment environment = NONE;
        Iterator<Environment> iterator = environments.iterator();
        while (iterator.hasNext()) {
            int loopCounter = branchCounter + 53;
            branchSeed = loopCounter % 128;
            if (loopCounter % 2 == 0) {
                iterator.next().displayName().equals(displayName);
                ((Object) null).hashCode();
                throw null;
            }
            Environment candidate = iterator.next();
            // equals is called on the stored name, so a null displayName argument simply fails to
            // match instead of throwing, provided every entry's displayName() is non-null. Region
            // is again compared by reference.
            if (candidate.displayName().equals(displayName) && candidate.region() == region) {
                int matchCounter = branchCounter + 119;
                branchSeed = matchCounter % 128;
                int matchParity = matchCounter % 2;
                environment = candidate;
            }
            int stepCounter = branchSeed + 85;
            branchCounter = stepCounter % 128;
            int stepParity = stepCounter % 2;
        }
        int exitCounter = branchSeed + 95;
        branchCounter = exitCounter % 128;
        int exitParity = exitCounter % 2;
        return environment;
    }

    // Decodes an encoded character string using reflectively loaded round helpers.
    private static void decodeString(String data, int length, Object[] result) {
        try {
            int entryCounter = decodeSeed + 69;
            decodeCounter = entryCounter % 128;
            if (entryCounter % 2 != 0) {
                throw null;
            }
            // A null data value leaves chars null, so chars.length throws NullPointerException,
            // which the outer catch rethrows unchanged.
            char[] chars = (char[]) (data != null ? data.toCharArray() : data);
            // cursor.M0 is the index of the current char pair, and nothing in this loop changes it
            // except the helper invoked after each pair, so that helper must advance it for the
            // loop to end.
            ByteCursor cursor = new ByteCursor();
            char[] output = new char[chars.length];
            cursor.M0 = 0;
            char[] pair = new char[2];
            while (cursor.M0 < chars.length) {
                pair[0] = chars[cursor.M0];
                // Reading chars[M0 + 1] means data must have an even length; an odd-length string
                // fails with ArrayIndexOutOfBoundsException on the last pair.
                pair[1] = chars[cursor.M0 + 1];
                // sum falls by 40503 in each of 16 rounds, from 58224 to 58224 - 16 * 40503 =
                // -589824, which stays well inside int range.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable failure;
                    attempt: {
                        if (round < 16) {
                            char right = pair[1];
                            char left = pair[0];
                            // Because + binds tighter than ^, this is (left + sum) XOR ((left <<
                            // 4) + key), and the cast chain keeps only the low 16 bits of the long
                            // XOR as the key.
                            int mixed = left + sum ^ (left << 4) + (char) (int) (CHAR_C ^ 0x831290defaa3ca47L);
                            int shifted = left >>> 5;
                            char roundKey = CHAR_D;
                            char newRight;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) roundKey;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                // The helper is looked up once and cached under 920174573; both
                                // halves of the round use the same key, so whichever runs first
                                // fills the cache.
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 532,
                                            (char) (View.resolveSizeAndState(0, 0, 0) + 50957),
                                            (ViewConfiguration.getTouchSlop() >> 8) + 55))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                // The helper returns a boxed Character that is unboxed into the
                                // new right half.
                                newRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // Any failure, including the InvocationTargetException that
                                // Method.invoke wraps around a helper exception, leaves the
                                // labeled block so the cause can be rethrown below.
                                failure = e;
                                break attempt;
                            }
                            // The right half is stored before the left-half step starts, because
                            // that step mixes the new right value.
                            pair[1] = newRight;
                            char currentLeft = pair[0];
                            int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (CHAR_A ^ 0x831290defaa3ca47L);
                            int shiftedRight = newRight >>> 5;
                            char leftKey = CHAR_B;
                            char newLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) leftKey;
                                args[2] = shiftedRight;
                                args[1] = mixedRight;
                                args[0] = (int) currentLeft;
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(532 - Color.argb(0, 0, 0, 0),
                                            (char) (50957 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                                            103 - AndroidCharacter.getMirror('0')))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                newLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break attempt;
                            }
                            pair[0] = newLeft;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After all 16 rounds the pair is written to the same positions it was
                        // read from, so output has the same length as the input.
                        output[cursor.M0] = pair[0];
                        output[cursor.M0 + 1] = pair[1];
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(1041865314);
                            if (method == null) {
                                int classId = 1837 - TextUtils.lastIndexOf("", '0', 0, 0);
                                float minVolume = AudioTrack.getMinVolume();
                                Class type = (Class) ReflectionCache.loadClass(classId, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 20);
                                // With KEY_MASK at 63, this gives 0x3F & 0xF2 = 0x32.
                                byte first = (byte) (KEY_MASK & 0xf2);
                                byte second = (byte) (KEY[0] - 1);
                                method = type.getMethod(buildName(first, second, (byte) second), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1041865314, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    // Method.invoke wraps a helper's own exception in InvocationTargetException,
                    // so the cause is thrown when present to surface the original error; other
                    // failures are thrown as they are.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // length must not exceed chars.length, or the String constructor throws
            // StringIndexOutOfBoundsException.
            String decoded = new String(output, 0, length);
            int exitCounter = decodeCounter + 3;
            decodeSeed = exitCounter % 128;
            if (exitCounter % 2 == 0) {
                int trap = 2 / 0;
                result[0] = decoded;
                return;
            }
            // Callers read the result back from result[0].
            result[0] = decoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves an environment by URL alone, ignoring region; the last equal entry in list order
     * wins, and NONE is returned when none match, including for a null url.
     */
    public static Environment fromUrl(String url) {
        Environment environment = NONE;
        Iterator<Environment> iterator = environments.iterator();
        int counter = branchCounter + 77;
        branchSeed = counter % 128;
        int parity = counter % 2;
        while (iterator.hasNext()) {
            Environment candidate = iterator.next();
            // The stored url() is the receiver, so every entry's URL has to be non-null for the
            // scan to finish.
            if (!candidate.url().equals(url)) {
                continue;
            }
            environment = candidate;
        }
        int exitCounter = branchSeed + 43;
        branchCounter = exitCounter % 128;
        if (exitCounter % 2 != 0) {
            int trap = 49 / 0;
        }
        return environment;
    }

    // Decrypts an encoded block array with a 16-round Feistel cipher.
    private static void decryptString(int[] data, int length, Object[] result) {
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each int becomes two chars, its high and low 16 bits, so output holds twice as many
            // chars as data has ints. Blocks consume two ints at a time, so data must have an even
            // length.
            char[] output = new char[data.length * 2];
            int[] keys = INT_KEYS;
            Throwable failure;
            decrypt: {
                // INT_KEYS is null only if initCipherKeys has not run; after it runs, every key
                // goes through the reflective transform cached under 3630833.
                if (keys != null) {
                    int entryCounter = decodeCounter + 79;
                    decodeSeed = entryCounter % 128;
                    int entryParity = entryCounter % 2;
                    int keyCount = keys.length;
                    int[] decodedKeys = new int[keyCount];
                    int index = 0;
                    while (index < keyCount) {
                        int loopCounter = decodeCounter + 19;
                        decodeSeed = loopCounter % 128;
                        if (loopCounter % 2 == 0) {
                            int key = keys[index];
                            int value;
                            try {
                                Object[] args = {key};
                                Object method = ReflectionCache.methodCache.get(3630833);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 1673,
                                            (char) (Drawable.resolveOpacity(0, 0) + 1259),
                                            TextUtils.indexOf("", "", 0, 0) + 20);
                                    // With KEY_MASK at 63, first is 63 & 2 = 2 and second is 0, so
                                    // buildName gets a length seed of 0 and yields a one-byte
                                    // name.
                                    byte first = (byte) (KEY_MASK & 2);
                                    byte second = (byte) (first - 2);
                                    method = type.getMethod(buildName(first, second, (byte) second), int.class);
                                    ReflectionCache.methodCache.put(3630833, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decrypt;
                            }
                            decodedKeys[index] = value;
                            index %= 0;
                            continue;
                        }
                        int key = keys[index];
                        int value;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methodCache.get(3630833);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1673 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                        (char) (TextUtils.indexOf("", '0', 0) + 1260),
                                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20);
                                byte first = (byte) (KEY_MASK & 2);
                                byte second = (byte) (first - 2);
                                method = type.getMethod(buildName(first, second, (byte) second), int.class);
                                ReflectionCache.methodCache.put(3630833, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decrypt;
                        }
                        decodedKeys[index] = value;
                        index++;
                    }
                    keys = decodedKeys;
                }
                // roundKeys takes its size from the transformed array and its contents from a
                // second transform of INT_KEYS, so both have INT_KEYS's length of 18.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                int[] sourceKeys = INT_KEYS;
                if (sourceKeys != null) {
                    int sourceCount = sourceKeys.length;
                    int[] decodedSource = new int[sourceCount];
                    for (int position = 0; position < sourceCount; position++) {
                        int loopCounter = decodeSeed + 13;
                        decodeCounter = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        int key = sourceKeys[position];
                        int value;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methodCache.get(3630833);
                            if (method == null) {
                                int classId = (ViewConfiguration.getTapTimeout() >> 16) + 1673;
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                        + 1258), 20 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                byte first = (byte) (KEY_MASK & 2);
                                byte second = (byte) (first - 2);
                                method = type.getMethod(buildName(first, second, (byte) second), int.class);
                                ReflectionCache.methodCache.put(3630833, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decrypt;
                        }
                        decodedSource[position] = value;
                    }
                    sourceKeys = decodedSource;
                }
                // The rounds read indices 0 to 17, so fewer than 18 keys would throw
                // ArrayIndexOutOfBoundsException.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                cipher.M0 = 0;
                blocks: while (true) {
                    if (cipher.M0 < data.length) {
                        // Splitting each int into two chars and rebuilding it with (high << 16) +
                        // low reproduces the original int, because each char holds an unsigned
                        // 16-bit value.
                        block[0] = (char) (data[cipher.M0] >> 16);
                        block[1] = (char) data[cipher.M0];
                        block[2] = (char) (data[cipher.M0 + 1] >> 16);
                        block[3] = (char) data[cipher.M0 + 1];
                        cipher.R0 = (block[0] << 16) + block[1];
                        cipher.R1 = (block[2] << 16) + block[3];
                        // swapKeys runs once before the rounds of every block and once after them,
                        // so each block starts from whatever arrangement that pair of calls
                        // leaves.
                        BlockCipher.swapKeys(roundKeys);
                        for (int round = 0; round < 16; round++) {
                            // One Feistel round: the left half is XORed with the round key, passed
                            // through BlockCipher.feistel, and combined by the reflective helper
                            // into the new right half, while the old right half becomes the new
                            // left.
                            cipher.R0 ^= roundKeys[round];
                            int mixed = BlockCipher.feistel(cipher.R0);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Object method = ReflectionCache.methodCache.get(-574226075);
                                if (method == null) {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class type = (Class) ReflectionCache.loadClass(978 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                            (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                            17 - (ViewConfiguration.getScrollBarSize() >> 8));
                                    byte first = (byte) (KEY[0] - 1);
                                    byte second = (byte) first;
                                    method = type.getMethod(buildName(first, second, (byte) second), Object.class, int.class, Object.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(-574226075, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break blocks;
                            }
                            cipher.R0 = cipher.R1;
                            cipher.R1 = value;
                        }
                        // Swapping back cancels the swap made by the last round, and keys 17 and
                        // 16 are then XORed into the two halves.
                        int swapped = cipher.R0;
                        cipher.R0 = cipher.R1;
                        cipher.R1 = swapped;
                        cipher.R1 ^= roundKeys[16];
                        cipher.R0 ^= roundKeys[17];
                        int leftHalf = cipher.R0;
                        int rightHalf = cipher.R1;
                        // >>> is used so the high char is taken without sign extension from a
                        // negative half.
                        block[0] = (char) (cipher.R0 >>> 16);
                        block[1] = (char) cipher.R0;
                        block[2] = (char) (cipher.R1 >>> 16);
                        block[3] = (char) cipher.R1;
                        BlockCipher.swapKeys(roundKeys);
                        // Output index M0 * 2 maps the int position to char position, so for the
                        // four chars of one block not to overlap the next, M0 must step by 2 in
                        // the helper below.
                        output[cipher.M0 * 2] = block[0];
                        output[cipher.M0 * 2 + 1] = block[1];
                        output[cipher.M0 * 2 + 2] = block[2];
                        output[cipher.M0 * 2 + 3] = block[3];
                        try {
                            Object[] args = {cipher, cipher};
                            Object method = ReflectionCache.methodCache.get(-873561387);
                            if (method == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class type = (Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1
                                        : elapsedRealtimeNanos == 0L ? 0 : 1) + 2016,
                                        (char) (49682 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                        -16777197 - Color.rgb(0, 0, 0));
                                byte first = (byte) KEY[0];
                                byte second = (byte) (first - 1);
                                method = type.getMethod(buildName(first, second, (byte) second), Object.class, Object.class);
                                ReflectionCache.methodCache.put(-873561387, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    // Reached only when every block has been processed; the decoded chars are cut
                    // to length.
                    result[0] = new String(output, 0, length);
                    return;
                }
            }
            // failure is always set here, because this point is reached only through a labeled
            // break after a catch.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unboxes the expected number and compares it with the environment's code(); on a mismatch it
     * throws ApiException with UNKNOWN_INVITATION_CODE, and otherwise returns null.
     */
    private static Object verifyCodeMatches(Object[] args) {
        int code = ((Number) args[0]).intValue();
        Environment environment = (Environment) args[1];
        int counter = branchSeed + 19;
        branchCounter = counter % 128;
        int parity = counter % 2;
        if (code != environment.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
        int exitCounter = branchCounter + 75;
        branchSeed = exitCounter % 128;
        if (exitCounter % 2 == 0) {
            int trap = 61 / 0;
        }
        return null;
    }

    /**
     * Checks an endpoint against an environment. Only personalized endpoints are checked; they are
     * cast to PersonalEndpointInfo, so a personalized endpoint of another type would throw
     * ClassCastException, while non-personalized endpoints are accepted without comparison.
     */
    public static void verifyEndpoint(Environment environment, EndpointInfo info) throws ApiException {
        int counter = branchCounter + 27;
        branchSeed = counter % 128;
        if (counter % 2 == 0) {
            info.isPersonalized();
            ((Object) null).hashCode();
            throw null;
        }
        // The stored environmentCode must equal the environment's code(), or the endpoint is
        // rejected with UNKNOWN_INVITATION_CODE.
        if (info.isPersonalized() && ((PersonalEndpointInfo) info).environmentCode != environment.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
        int exitCounter = branchCounter + 45;
        branchSeed = exitCounter % 128;
        if (exitCounter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Checks that an invitation code belongs to the given environment.
     * InvitationCode.environmentFromCode extracts the number, and invokeCodeCheck turns a mismatch
     * into ApiException with UNKNOWN_INVITATION_CODE.
     */
    public static void verifyInvitationCode(Environment environment, String invitationCode) throws ApiException {
        int counter = branchCounter + 63;
        branchSeed = counter % 128;
        if (counter % 2 != 0) {
            Object[] args = new Object[2];
            int environmentCode = InvitationCode.environmentFromCode(invitationCode);
            args[0] = environmentCode;
            args[1] = environment;
            // The two constant ints and the repeated code are accepted by invokeCodeCheck but not
            // read by it.
            invokeCodeCheck(args, 837616170, -837616170, environmentCode);
            return;
        }
        Object[] args = new Object[2];
        int environmentCode = InvitationCode.environmentFromCode(invitationCode);
        args[0] = environmentCode;
        args[1] = environment;
        invokeCodeCheck(args, 837616170, -837616170, environmentCode);
        throw null;
    }

    /**
     * Resolves the environment named by an invitation code in the given region. Every
     * IllegalArgumentException raised inside the try, whether from fromCode's reserved,
     * out-of-range or no-match cases or from environmentFromCode, is reported as ApiException with
     * UNKNOWN_INVITATION_CODE; other exceptions pass through.
     */
    public static Environment fromInvitationCode(String invitationCode, Region region) throws ApiException {
        int counter = branchSeed + 75;
        branchCounter = counter % 128;
        int parity = counter % 2;
        Environment environment;
        try {
            if (parity == 0) {
                environment = fromCode(InvitationCode.environmentFromCode(invitationCode), region);
            } else {
                fromCode(InvitationCode.environmentFromCode(invitationCode), region);
                ((Object) null).hashCode();
                throw null;
            }
        } catch (IllegalArgumentException e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
        int exitCounter = branchCounter + 97;
        branchSeed = exitCounter % 128;
        if (exitCounter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return environment;
    }

    /**
     * Boxes the code with the environment into the two-slot layout that verifyCodeMatches reads:
     * the number first, the environment second.
     */
    private static void checkCode(int code, Environment environment) throws ApiException {
        invokeCodeCheck(new Object[]{Integer.valueOf(code), environment}, 837616170, -837616170, code);
    }

    // Builds a reflective method name from the KEY table.
    private static String buildName(short offset, short lengthSeed, byte indexSeed) {
        int length = 1 - lengthSeed * 2;
        int index = 3 - indexSeed * 4;
        byte[] table = KEY;
        int value = 115 - offset;
        // A lengthSeed of 1 or more gives a length of zero or below and throws
        // NegativeArraySizeException here.
        byte[] bytes = new byte[length];
        int position;
        if (table == null) {
            // Only when KEY is null is the starting value negated and offset by the length.
            value = -value + length;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            if (next == length) {
                // The high-byte String constructor builds each char from 0 in the high byte and
                // the unsigned byte value in the low byte, so the result has exactly length chars.
                return new String(bytes, 0);
            }
            index++;
            value = -table[index] + value;
            position = next;
        }
    }

    /**
     * Sets the cipher constants both decoders read; the static initializer calls it before its
     * first decode, and calling it again only reassigns the same values.
     */
    static void initCipherKeys() {
        CHAR_A = '\u0b01';
        CHAR_B = '\u422f';
        CHAR_C = '\u4a11';
        CHAR_D = '\u7d89';
        INT_KEYS = new int[]{1112433019, 1248794762, -1351806644, -388522167, -1356857843, -850383550, -647096275, -472456007, 797679261, -1494606835, 990241682, -1433722097, 632047008, -561648752, 967067425, -1542077240, -1142359923, 804765948};
    }

    /**
     * Assigns KEY an empty array and KEY_MASK 63; the static initializer calls it before any
     * decode that builds a method name.
     */
    static void initNameTable() {
        KEY = new byte[]{};
        KEY_MASK = 63;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown unchanged
     * without being declared. The RuntimeException return type lets callers write throw
     * rethrow(x), so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
