package com.assaabloy.mobilekeys.api.ble.connection;

/**
 * Supplies the {@link SecureChannel} to use.
 */
public interface ChannelProvider {

    SecureChannel getChannel();
}
