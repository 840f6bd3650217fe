package com.assaabloy.seos.session

// The commands a SessionCache executes
interface StringDecoder {

    // Data received from the other end, to be decrypted
    class ByteArrayHolder(val data: ByteArray) : StringDecoder

    // Data to be encrypted and sent to the other end
    class SecondByteArrayHolder(val data: ByteArray) : StringDecoder

    // Asks for the session's public keys (a KeyBlock)
    class PayloadHolder : StringDecoder
}
