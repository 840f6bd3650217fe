package com.assaabloy.seos.access.internal.util;

public final class HexUtils {

    private HexUtils() {
    }

    /**
     * @param hex hexadecimal digits; white space between them is skipped
     */
    public static byte[] toBytes(String hex) {
        String digits = hex.replaceAll("\\s", "");
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(toHex(b));
        }
        return builder.toString();
    }

    public static String toHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }
}
