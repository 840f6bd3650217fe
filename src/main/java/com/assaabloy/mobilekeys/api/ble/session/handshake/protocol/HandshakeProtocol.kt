package com.assaabloy.mobilekeys.api.ble.session.handshake.protocol

/** The handshake a central BLE session runs with a reader; nothing calls its members. */
class HandshakeProtocol
