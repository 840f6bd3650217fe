/*
 * Decides whether a channel state is accepted and builds a response for it, with both public
 * methods routing through dispatch. Each wraps its ChannelState in a ChannelContext and passes
 * fixed constants plus the instance's identity hash as selector arguments. checkAccess accepts
 * legacy-mode types 21 and -91 and extended-mode type -121, returning a Boolean. fail raises the
 * context's status word as a StatusWordException built by ErrorFactory. The static counter and
 * lastState are shared by all instances and change on each call.
 */
package com.assaabloy.seos.ake;

import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.core.channel.ChannelContext;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.core.error.ErrorFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ChannelHandler implements OidSelectorFactory<ResultFactory> {

    /**
     * Shared step counter, reduced modulo 128 after every update, so it stays within 0..127.
     */
    private static int counter = 1;
    private static int lastState;

    // The selector arguments decide whether checkAccess or fail runs.
    public static Object dispatch(Object[] args, int c, int i, int j) {
        int notI = ~i;
        int notJ = ~j;
        int notBoth = notI | notJ;
        // args must hold this instance and a ChannelContext, plus a byte array whenever fail runs,
        // since fail reads args[2].
        return c * 51 + i * -49 + (c | j) * -50 + (~(~c | notI | j) | ~(notBoth | c)) * 50
                + (~(c | notJ) | (~(notI | c) | ~notBoth)) * 50 != 1 ? checkAccess(args) : fail(args);
    }

    private static Object checkAccess(Object[] args) {
        ChannelHandler _this = (ChannelHandler) args[0];
        ChannelContext validator = (ChannelContext) args[1];
        // lastState becomes (counter + 113) mod 128, so a counter of 1 gives 114.
        int next = counter + 113;
        lastState = next % 128;
        int parity = next % 2;
        byte type = validator.getType();
        List<Byte> legacyTypes = Arrays.asList((byte) 21, (byte) -91);
        List<Byte> notSupportedTypes = Collections.singletonList((byte) -121);
        matched: {
            if (validator.isLegacyMode()) {
                int step = lastState + 67;
                counter = step % 128;
                int stepParity = step % 2;
                if (legacyTypes.contains(Byte.valueOf(type))) {
                    break matched;
                }
            }
            if (validator.isExtendedMode()) {
                int state = lastState;
                // sum equals state + 14 and step equals sum - 1, so this adds 13; a state of 114
                // gives a step of 127.
                int sum = (state & 0xe) + (state | 0xe);
                int step = ~sum + (sum << 1);
                counter = step % 128;
                int stepParity = step % 2;
                if (notSupportedTypes.contains(Byte.valueOf(type))) {
                    break matched;
                }
            }
            int state = lastState;
            // doubled and negated combine so that step equals state + 19; a state of 114 gives
            // 133, stored as 5.
            int doubled = (state ^ 0x13 | state & 0x13) << 1;
            int negated = -(~state & 0x13 | state & ~0x13);
            int step = ((doubled | negated) << 1) - (negated ^ doubled);
            counter = step % 128;
            int stepParity = step % 2;
            // No enabled mode listed this type, so access is refused.
            return false;
        }
        int state = lastState;
        // mixed plus carry equals state + 105.
        int mixed = state & ~0x69 | ~state & 0x69;
        int carry = (state & 0x69) << 1;
        int step = (mixed & carry) + (carry | mixed);
        counter = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return true;
    }

    private static Object fail(Object[] args) {
        ChannelHandler _this = (ChannelHandler) args[0];
        Object[] errorArgs = new Object[1];
        ChannelContext state = (ChannelContext) args[1];
        byte[] bytes = (byte[]) args[2];
        int current = counter;
        // Equals counter + 59, so a counter of 1 gives 60.
        int next = ((current | 0x3c) << 1) - (current ^ 0x3c) - 1;
        lastState = next % 128;
        int parity = next % 2;
        errorArgs[0] = state.getStatusWord();
        if (parity != 0) {
            StatusWordException exception = (StatusWordException) ErrorFactory.invoke(errorArgs, 1551015214, -1551015212, (int) System.currentTimeMillis());
            throw null;
        }
        throw (StatusWordException) ErrorFactory.invoke(errorArgs, 1551015214, -1551015212, (int) System.currentTimeMillis());
    }

    @Override // com.assaabloy.seos.core.response.ResponseFactory
    public final ResultFactory create(ChannelState state, byte[] bytes) {
        // fail never returns normally and checkAccess yields only a Boolean, so this call ends by
        // throwing.
        return (ResultFactory) dispatch(new Object[]{this, new ChannelContext(state), bytes}, 139069968, -139069967, System.identityHashCode(this));
    }

    @Override // com.assaabloy.seos.core.response.ResponseFactory
    public final boolean accepts(ChannelState validator) {
        // The result is true only when the context's mode and type match a listed pair.
        return ((Boolean) dispatch(new Object[]{this, new ChannelContext(validator)}, -1636596398, 1636596398, System.identityHashCode(this))).booleanValue();
    }
}
