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
}
