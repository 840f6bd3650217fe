package com.assaabloy.mobilekeys.api.ble.session.handshake.protocol

/** The handshake a central BLE session runs with a reader; the first commit calls none of its members. */
class HandshakeProtocol
