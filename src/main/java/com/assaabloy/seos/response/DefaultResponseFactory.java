/*
 * Builds the RawResponse for a fixed data array and status word. Without pass-through it returns
 * both unchanged. With pass-through and a session whose DeviceListener reports secured, the data
 * is replaced by the session's wrapResponse of data and status. With pass-through on an unsecured
 * session, a raw factory still returns both unchanged. A non-raw factory returns empty data,
 * replacing a NO_ERROR status with SECURITY_STATUS_NOT_SATISFIED and keeping any other status.
 */
package com.assaabloy.seos.response;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.DeviceListener;
import com.assaabloy.seos.util.KeysetTags;

public final class DefaultResponseFactory implements ResponseFactory {
    private final byte[] data;
    private final StatusWord status;
    /**
     * Only matters for pass-through on an unsecured session, where it decides whether the data is
     * sent unchanged or dropped.
     */
    private final boolean raw;
    private static int stateIndex = 1;
    private static int counter;

    public static Object dispatch(Object[] params, int first, int second, int third) {
        return createResponse(params);
    }

    public DefaultResponseFactory(byte[] data, StatusWord status, boolean raw) {
        this.data = data;
        this.status = status;
        this.raw = raw;
    }

    /**
     * Defaults raw to false, so an unsecured pass-through exchange drops the data.
     */
    public DefaultResponseFactory(byte[] data, StatusWord status) {
        this(data, status, false);
    }

    /**
     * Defaults the status to NO_ERROR, which an unsecured non-raw pass-through turns into
     * SECURITY_STATUS_NOT_SATISFIED.
     */
    public DefaultResponseFactory(byte[] data) {
        this(data, StatusWord.NO_ERROR);
    }

    /**
     * Uses the shared empty byte array as data.
     */
    public DefaultResponseFactory() {
        this(KeysetTags.emptyBytes);
    }

    /**
     * The arguments are [factory, ChannelSession, Boolean pass-through flag]. Unboxing the flag
     * fails with NullPointerException if it is null.
     */
    private static Object createResponse(Object[] args) {
        DefaultResponseFactory factory = (DefaultResponseFactory) args[0];
        ChannelSession channelSession = (ChannelSession) args[1];
        boolean isPassThru = (Boolean) args[2];

        int current = stateIndex;
        int next = current + 59;
        counter = next % 128;
        int parity = next % 2;
        // Outside pass-through the session is not consulted at all.
        if (!isPassThru) {
            RawResponse response = new RawResponse(factory.status, factory.data);
            int state = counter;
            int common = state & 0x5b;
            int shifted = (state ^ 0x5b | common) << 1;
            int negated = -((state | 0x5b) & ~common);
            int sum = ((shifted | negated) << 1) - (negated ^ shifted);
            stateIndex = sum % 128;
            if (sum % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return response;
        }

        current += 39;
        counter = current % 128;
        // A secured session wraps the response data
        wrapped: {
            if (current % 2 != 0) {
                // The session's dispatch result is cast to DeviceListener, and its isSecured
                // decides whether the data is wrapped.
                boolean secured = ((DeviceListener) ChannelSession.dispatch(new Object[]{channelSession}, 567594891, -567594890, System.identityHashCode(channelSession))).isSecured();
                int trap = 6 / 0;
                if (!secured) {
                    break wrapped;
                }
            } else if (!((DeviceListener) ChannelSession.dispatch(new Object[]{channelSession}, 567594891, -567594890, System.identityHashCode(channelSession))).isSecured()) {
                break wrapped;
            }
            // The status is kept as is, and only the data goes through the session's wrapResponse
            // together with that status.
            RawResponse response = new RawResponse(factory.status, channelSession.getSession().wrapResponse(factory.data, factory.status));
            int state = stateIndex;
            int sum = (state & 0x49) + (state | 0x49);
            counter = sum % 128;
            int sumParity = sum % 2;
            return response;
        }
        if (factory.raw) {
            RawResponse response = new RawResponse(factory.status, factory.data);
            int state = counter;
            int common = state & 0x2b;
            int shifted = (state ^ 0x2b | common) << 1;
            int negated = -((state | 0x2b) & ~common);
            int sum = (shifted ^ negated) + ((negated & shifted) << 1);
            stateIndex = sum % 128;
            int sumParity = sum % 2;
            return response;
        }
        StatusWord newStatus;
        // The comparison is by reference, so only the NO_ERROR constant itself is replaced.
        if (factory.status == StatusWord.NO_ERROR) {
            int state = counter;
            int common = state & 0x31;
            int either = state | 0x31;
            int sum = (common ^ either) + ((either & common) << 1);
            stateIndex = sum % 128;
            if (sum % 2 == 0) {
                StatusWord denied = StatusWord.SECURITY_STATUS_NOT_SATISFIED;
                throw null;
            }
            newStatus = StatusWord.SECURITY_STATUS_NOT_SATISFIED;
            int after = counter;
            int masked = after & 0x71;
            int widened = -(-(after | 0x71));
            int total = (masked ^ widened) + ((widened & masked) << 1);
            stateIndex = total % 128;
            int totalParity = total % 2;
        } else {
            newStatus = factory.status;
            int state = counter;
            int step = (state ^ 0x60) + ((state & 0x60) << 1) - 1;
            stateIndex = step % 128;
            int stepParity = step % 2;
        }
        // The one-argument RawResponse carries empty data, so unsecured non-raw pass-through never
        // exposes the factory's bytes.
        RawResponse response = new RawResponse(newStatus);
        int state = stateIndex;
        int common = state & 0x5b;
        int sum = ((state | 0x5b) & ~common) + (common << 1);
        counter = sum % 128;
        int sumParity = sum % 2;
        return response;
    }

    @Override
    public final RawResponse create(ChannelSession channelSession, boolean isPassThru) {
        return (RawResponse) dispatch(new Object[]{this, channelSession, isPassThru}, 1941354008, -1941354008, System.identityHashCode(this));
    }
}
