package com.assaabloy.mobilekeys.api.internal.reader2

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.ble.connection.ChannelProvider
import com.assaabloy.mobilekeys.api.ble.connection.SecureChannel
import com.assaabloy.mobilekeys.api.internal.ReaderMode
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.mobilekeys.communication.CommunicationChannel
import com.assaabloy.seos.access.apdu.ApduCommand

/**
 * Carries a reader's APDUs to the mobile keys over the given reader mode. A BLE session gets its channel from here:
 * each message the reader sends is a command APDU for a reader session of the mobile keys, and its response goes
 * back on the same channel.
 */
class ApduTransceiver(val mobileKeys: MobileKeys, val readerMode: ReaderMode) : ChannelProvider {

    override fun getChannel(): SecureChannel = ReaderChannel()

    private inner class ReaderChannel : SecureChannel {

        private var session: ReaderSession? = null
        private var response: ByteArray? = null

        /** Answers the channel's messages from a reader session until the channel or the session ends. */
        override fun attach(channel: CommunicationChannel) {
            Thread({
                val opened = mobileKeys.openReaderSession()
                session = opened
                while (opened.isSessionOpen) {
                    val command = channel.read(READ_TIMEOUT_MILLIS) ?: break
                    // a message that is no command APDU ends the session, as the channel's end does
                    channel.write(transform(command) ?: break)
                }
                close()
            }, readerMode.name).start()
        }

        override fun transform(data: ByteArray): ByteArray? {
            val command = try { ApduCommand.parse(data) } catch (e: IllegalArgumentException) { return null }
            return session!!.process(command).toBytes().also { response = it }
        }

        override fun isEnabled(): Boolean = true

        override fun isActive(): Boolean = session?.isSessionOpen == true

        override fun close() {
            session?.close()
        }

        override fun isSecure(): Boolean = false

        override fun getResponse(): ByteArray? = response
    }

    private companion object {
        const val READ_TIMEOUT_MILLIS = 5000L
    }
}
