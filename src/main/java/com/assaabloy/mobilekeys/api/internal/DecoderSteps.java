package com.assaabloy.mobilekeys.api.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The obfuscation runtime's helper members that the lost class table named: steps of the string decoders that the
 * obfuscated call sites reach through {@link ReflectionCache} by id. Each one is what the code around its call sites
 * pins down.
 */
public final class DecoderSteps {

    private static final long TABLE_KEY = 0xa0a7b85b8beeaf86L;

    private DecoderSteps() {
    }

    // 2035761575: the table decoder's index/length is `a + (int) (b ^ key)`, as its inline branch computes it.
    public static int offset(int value, int masked) {
        return value + (int) (masked ^ TABLE_KEY);
    }

    // 2674902: a byte table entry is unmasked as `(byte) (entry ^ key)`, as the decoder's inline copy does it.
    public static byte unmask(int entry) {
        return (byte) (int) (entry ^ TABLE_KEY);
    }

    // 254079376: the table decoder's first char is `seed + (int) (maskedSeed ^ key)` (printable at every call site, e.g.
    // 'E', 'b', 'H'); it goes into the state's current char, and the caller appends it to the builder returned.
    public static Object startChar(Object state, int seed, int maskedSeed, Object builder)
            throws IllegalAccessException {
        for (Field field : state.getClass().getDeclaredFields()) {
            if (field.getType() == char.class && field.getName().startsWith("current")) {
                field.setAccessible(true);
                field.setChar(state, (char) (seed + (int) (maskedSeed ^ TABLE_KEY)));
            }
        }
        return builder;
    }

    // -784771689: advances the decoder's cursor by one, as the `cursor.position++` of its inline branch does; the
    // cursor's position field is each int field other than its bound (length, limit, size).
    public static void advance(Object cursor, Object from) throws IllegalAccessException {
        for (Field field : cursor.getClass().getDeclaredFields()) {
            String name = field.getName();
            if (field.getType() == int.class && !Modifier.isStatic(field.getModifiers()) && !name.equals("length")
                    && !name.equals("limit") && !name.equals("size")) {
                field.setAccessible(true);
                field.setInt(cursor, field.getInt(from) + 1);
            }
        }
    }

    // 827338713: the char decoders' key step, `(char) (value ^ key)`.
    public static char mix(int value, int key) {
        return (char) (value ^ key);
    }

    // -896453491: the char decoders' table map; the table holds the chars themselves.
    public static char map(int value) {
        return (char) value;
    }

    // -767882933: moves the char decoder's cursor on by one (its `index`, as the loops read it).
    public static void next(Object cursor, Object from) throws ReflectiveOperationException {
        Field index;
        try {
            index = cursor.getClass().getDeclaredField("index");
        } catch (NoSuchFieldException e) {
            index = cursor.getClass().getDeclaredField("position");
        }
        index.setAccessible(true);
        index.setInt(cursor, index.getInt(from) + 1);
    }

    // 920174573: the pair decoders' round step (a 16-bit TEA round run backwards, sum 58224 falling by 40503): the call
    // sites pass (half, (other + sum) ^ ((other << 4) + key), other >>> 5, salt) and store the char returned.
    public static char teaStep(int value, int mixed, int shifted, int key) {
        return (char) (value - (mixed ^ (shifted + key)));
    }

    // 1041865314 and -873561387: moves the pair / block decoder's cursor on by two (a pair of chars or of ints is
    // consumed each turn); the cursor is each int field other than the halves (left, right) and a bound.
    public static void nextPair(Object cursor, Object from) throws IllegalAccessException {
        for (Field field : cursor.getClass().getDeclaredFields()) {
            String name = field.getName();
            if (field.getType() == int.class && !Modifier.isStatic(field.getModifiers()) && !name.equals("left")
                    && !name.equals("right") && !name.equals("length") && !name.equals("limit") && !name.equals("size")) {
                field.setAccessible(true);
                field.setInt(cursor, field.getInt(from) + 2);
            }
        }
    }

    // 3630833: the block decoders' subkey table entry is unmasked as `(int) (entry ^ key)`, as 2674902 does a byte.
    public static int unmaskKey(int entry) {
        return (int) (entry ^ TABLE_KEY);
    }

    // -574226075: the block decoders' Feistel step (the call sites pass the state, f(left) and the state, then move the
    // right half to the left and the value returned to the right): right ^= f(left); the left half is returned.
    public static int feistel(Object state, int mixed, Object same, Object other) throws ReflectiveOperationException {
        Field right;
        Field left;
        try {
            right = state.getClass().getDeclaredField("right");
            left = state.getClass().getDeclaredField("left");
        } catch (NoSuchFieldException e) {
            right = state.getClass().getDeclaredField("R1"); // KnownEnvironments' state names its halves R0, R1
            left = state.getClass().getDeclaredField("R0");
        }
        right.setAccessible(true);
        left.setAccessible(true);
        right.setInt(state, right.getInt(state) ^ mixed);
        return left.getInt(state);
    }

    // 1782410651: the pair decoders' grid step: each char of the cursor's pair sits at row `char / key` and column
    // `char % key` of a grid `key` wide; gives the first column, which the call sites compare with the second.
    public static int gridPlace(Object cursor, Object from, int key, Object c3, Object c4, int k5, Object c6, Object c7,
                                int k8, Object c9, Object c10, int k11, Object c12) throws ReflectiveOperationException {
        int first = pairChar(from, "first");
        int second = pairChar(from, "second");
        setInt(cursor, "firstRow", first / key);
        setInt(cursor, "firstColumn", first % key);
        setInt(cursor, "secondRow", second / key);
        setInt(cursor, "secondColumn", second % key);
        return first % key;
    }

    // -151160653: the pair decoders' same-column step: both rows move up by one (wrapping in the `key` rows); gives
    // the first char's grid index, `firstRow * key + firstColumn` (the call sites compute the second one alike).
    public static int gridColumnStep(Object cursor, Object from, int key, int k3, Object c4, Object c5, int k6, int k7,
                                     Object c8, int k9, Object c10) throws ReflectiveOperationException {
        int firstRow = (getInt(from, "firstRow") + key - 1) % key;
        setInt(cursor, "firstRow", firstRow);
        setInt(cursor, "secondRow", (getInt(from, "secondRow") + key - 1) % key);
        return firstRow * key + getInt(from, "firstColumn");
    }

    private static int pairChar(Object cursor, String name) throws ReflectiveOperationException {
        Field field;
        try {
            field = cursor.getClass().getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            field = cursor.getClass().getDeclaredField(name + "Char");
        }
        field.setAccessible(true);
        return field.getInt(cursor); // an int or a char field
    }

    private static int getInt(Object cursor, String name) throws ReflectiveOperationException {
        Field field = cursor.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(cursor);
    }

    private static void setInt(Object cursor, String name, int value) throws ReflectiveOperationException {
        Field field = cursor.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(cursor, value);
    }

    // 1115995825: the long-valued decoders widen a table char to long before keying it (the call sites take a Long).
    public static long widen(int value) {
        return value;
    }

    // 609854218: the long-valued decoders' key step (value, position, key mask, char key): the value keyed by its
    // position times the mask and by the char key; the call sites keep the low 16 bits as the char.
    public static long unkey(long value, long position, long mask, int key) {
        return value ^ (position * mask) ^ key;
    }

    // 354739427: the long-keyed char decoders' step: the char (already xored with its header char) is keyed by its
    // position times the long key (the call sites pass the char, its position and the key, and keep the char returned).
    public static char unkeyChar(long value, long position, long key) {
        return (char) (value ^ (position * key));
    }

    // The integrity check's state, reached as class (1082, 4772, 18): `a` is when it last ran (elapsedRealtime, -1 for
    // never) and `c` the state it left (PreferencesAnalyticsStore.getCounters reads and sets both).
    public static long a = -1L;
    public static Object c;

    // -246550441: seals the check's state from (hash, key): slots 0 and 1 must agree, slot 2 holds the value that the
    // caller's guard arithmetic accepts (any other makes it divide by zero).
    public static Object[] seal(int hash, int key) {
        return new Object[]{new int[]{key}, new int[]{key}, new int[]{-364165318}};
    }

    // -1352907734: checks a sealed state again (state, key, 0) and gives it back sealed the same way.
    public static Object[] verify(Object[] state, int key, int unused) {
        return seal(0, ((int[]) state[0])[0]);
    }

    // 783992738: the environment checks' report value (salt, status flag: 16 when a probe matched, else 0, and the
    // branch's code): the code keyed by the caller's salt and the flag, so that a caller knowing both reads the flag back.
    public static int report(int salt, int flag, int code) {
        return code ^ salt ^ flag;
    }

    // 1676629951: the keyed decoders' first key index (they take 4-char keys and read `key[index % 4]` inline): the
    // state's index modulo 4.
    public static int keyIndex(Object state) throws ReflectiveOperationException {
        return stateIndex(state) % 4;
    }

    // -1484491864: the keyed decoders' second key index: the key char after the first.
    public static int nextKeyIndex(Object state) throws ReflectiveOperationException {
        return (stateIndex(state) + 1) % 4;
    }

    // 480127964: the keyed decoders' key step (state, scaled key char, table char): the state's char becomes their sum;
    // the call sites store it at the second index and xor it into the output.
    public static void keyStep(Object state, int step, int keyChar) throws IllegalAccessException {
        for (Field field : state.getClass().getDeclaredFields()) {
            if (field.getType() == char.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.setChar(state, (char) (step + keyChar));
                return;
            }
        }
    }

    // -1202736295: the keyed decoders' table mix (scaled key char, table char) -> the table's new char, their sum.
    public static char keyMix(int product, int tableChar) {
        return (char) (product + tableChar);
    }

    private static int stateIndex(Object state) throws ReflectiveOperationException {
        Field field;
        try {
            field = state.getClass().getDeclaredField("index");
        } catch (NoSuchFieldException e) {
            field = state.getClass().getDeclaredField("position");
        }
        field.setAccessible(true);
        return field.getInt(state);
    }

    // 233512389: the long-valued char decoders' key step: the char is keyed by the per-string key the call site sets on
    // the state (its `seed` or `key` field) before the loop; the caller masks the long returned and keeps its low char.
    public static long keyChar(int value, Object state, Object from) throws IllegalAccessException {
        int key = 0;
        for (Field field : from.getClass().getDeclaredFields()) {
            String name = field.getName();
            if (field.getType() == int.class && (name.equals("seed") || name.equals("key"))) {
                field.setAccessible(true);
                key += field.getInt(from);
            }
        }
        return value ^ key;
    }
}
