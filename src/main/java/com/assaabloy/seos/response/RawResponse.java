/*
 * Pairs a status word with response data and never changes either after construction. The
 * constructor stores the data array reference as given, and getData returns that same array. A
 * change made by a caller therefore shows in the response. Both accessors go through a static
 * dispatch that picks statusOf or dataOf from the key arguments each getter passes.
 */
package com.assaabloy.seos.response;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.util.KeysetTags;

public final class RawResponse {
    private final StatusWord status;
    private final byte[] data;
    private static int counter = 1;
    private static int lastState = 0;

    // The key arguments select between the status and the data accessor
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int notSecond = ~second;
        int notThird = ~third;
        return first * 319 + second * -317 + (~(~first | third) | notSecond) * -318 + (~(notSecond | third) | ~(notThird | first | second)) * 318
                + (~(first | second | third) | ~(notSecond | notThird | first)) * 318 != 1 ? statusOf(args) : dataOf(args);
    }

    public RawResponse(StatusWord statusWord, byte[] data) {
        this.status = statusWord;
        this.data = data;
    }

    /**
     * Uses the shared empty byte array, as for a status-only reply.
     */
    public RawResponse(StatusWord status) {
        this(status, KeysetTags.emptyBytes);
    }

    /**
     * The argument is [RawResponse], and the method returns its status field.
     */
    private static Object statusOf(Object[] args) {
        RawResponse response = (RawResponse) args[0];
        int current = counter;
        int next = ((current ^ 0x75 | current & 0x75) << 1) - ~-(~current & 0x75 | current & ~0x75) - 1;
        int state = next % 128;
        lastState = state;
        int parity = next % 2;
        StatusWord status = response.status;
        int common = state & 0x4d;
        int combined = state ^ 0x4d | common;
        int sum = (common ^ combined) + ((combined & common) << 1);
        counter = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return status;
    }

    /**
     * The argument is [RawResponse], and the method returns its data array itself, not a copy.
     */
    private static Object dataOf(Object[] args) {
        RawResponse response = (RawResponse) args[0];
        int current = lastState;
        int next = (current & 0x47) + (current | 0x47);
        int state = next % 128;
        counter = state;
        int parity = next % 2;
        byte[] data = response.data;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int common = state & 0x79;
        int sum = ((state | 0x79) & ~common) - ~(common << 1) - 1;
        lastState = sum % 128;
        int sumParity = sum % 2;
        return data;
    }

    public final byte[] getData() {
        return (byte[]) dispatch(new Object[]{this}, 458866067, -458866066, System.identityHashCode(this));
    }

    public final StatusWord getStatus() {
        return (StatusWord) dispatch(new Object[]{this}, -895687441, 895687441, System.identityHashCode(this));
    }
}
