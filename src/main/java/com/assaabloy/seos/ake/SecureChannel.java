/*
 * Builds and opens a secure channel from raw record bytes. ChannelFactory accepts a state whose
 * first byte is 0x41, provided its flag is set or a KeysetChecks dispatch returns true. Its create
 * method builds a SecureChannel only when the fourth and third bytes are 0xc and 0x3, and
 * otherwise throws the error SeosErrors derives from that pair. createResult then resets the
 * session channel when needed, decodes the bytes into a CardRecord, applies it to the session
 * keyset and activates the session's current record.
 */
package com.assaabloy.seos.ake;

import com.assaabloy.seos.session.ApduCallback;
import com.assaabloy.seos.session.SecureSession;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.core.codec.Codec;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.util.Channel;
import com.assaabloy.seos.util.Either;
import com.assaabloy.seos.util.KeysetChecks;
import com.assaabloy.seos.util.Mapper;
import com.assaabloy.seos.core.util.RecordCheck;
import com.assaabloy.seos.util.SeosErrors;

public final class SecureChannel implements ResultFactory {

    /**
     * Raw bytes from the factory, decoded into a CardRecord with the session's keys, settings and
     * device info on every createResult call.
     */
    private final byte[] data;

    SecureChannel(byte[] data) {
        this.data = data;
    }

    @Override
    public ResponseFactory createResult(com.assaabloy.seos.session.ChannelSession session) {
        return openSession(session);
    }

    private ResponseFactory openSession(SecureSession secureSession) {
        ApduCallback apduCallback = secureSession.getCallback();
        // Reset the channel unless a secure session with no pending entries is already open
        if (!secureSession.isSecure() || !secureSession.getEntries().isEmpty()) {
            Channel.updateState(secureSession, Channel.Mode.RESET);
        }
        Either<Codec.Failure, CardRecord> result = Codec.INSTANCE.createRecord(data, secureSession.getKeys(), secureSession.getPolicy().getSettings(),
                apduCallback.getDeviceInfo());
        CardRecord cardRecord = (CardRecord) result.mapLeft(
                (Mapper<Codec.Failure, SeosException>) failure -> SeosErrors.toException(failure.code));
        // A record failing the standard RecordCheck is rejected with the file-full error before
        // the keyset is changed.
        if (!cardRecord.matches(RecordCheck.standard())) {
            throw SeosErrors.fileFullError();
        }
        // The keyset is read, updated with the record and stored back, so the session holds the
        // updated keyset.
        Keyset keyset = secureSession.getKeyset();
        keyset.apply(cardRecord);
        secureSession.setKeyset(keyset);
        CardRecord cardRecord2 = secureSession.getCurrent();
        // Activates the record the session now reports as current, passing true as the second
        // argument when the session is not yet ready.
        secureSession.activate(cardRecord2, !secureSession.isReady(), true);
        return new DefaultResponseFactory();
    }

    public static final class ChannelFactory implements OidSelectorFactory {

        private static SecureChannel wrapChannel(ChannelState channelState, byte[] data) {
            return createChannel(channelState, data);
        }

        private static SecureChannel createChannel(ChannelState channelState, byte[] data) {
            // Only this byte pair yields a channel; for example fourth 0xc with third 0x4 goes to
            // errorFromBytePair.
            if (channelState.getFourthByte() == 0xc && channelState.getThirdByte() == 0x3) {
                return new SecureChannel(data);
            }
            throw SeosErrors.errorFromBytePair(channelState.getFourthByte(), channelState.getThirdByte());
        }

        @Override
        public ResultFactory create(ChannelState state, byte[] data) {
            return wrapChannel(state, data);
        }

        @Override
        public boolean accepts(ChannelState state) {
            // The dispatch is evaluated only when the flag is clear, and its Boolean result is
            // unboxed.
            if (!state.checkFlagSet()
                    && !((Boolean) KeysetChecks.dispatch(new Object[]{Integer.valueOf(16), Integer.valueOf(0), Boolean.TRUE},
                    506741366, -506741366, 16)).booleanValue()) {
                return false;
            }
            return state.getFirstByte() == 0x41;
        }

        @Override
        public boolean supportsFallback() {
            return true;
        }

    }

}
