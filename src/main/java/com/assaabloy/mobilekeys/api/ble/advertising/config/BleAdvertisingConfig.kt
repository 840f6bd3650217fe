package com.assaabloy.mobilekeys.api.ble.advertising.config

/**
 * A reader's advertisement, decoded from its TLV records: the opening settings, header, payload and connection
 * configuration.
 */
class BleAdvertisingConfig private constructor(
    internal val openingSettings: OpeningSettings?,
    internal val header: Header?,
    internal val payload: LazyBytes?,
    internal val connectionConfig: ConnectionConfig?
) {

    /** True when the reader's opening flags carry the top bit (0x80). */
    fun isActive(): Boolean = openingSettings != null && !openingSettings.unused

    /** True when the reader advertises the opening type. */
    fun supports(type: com.assaabloy.mobilekeys.api.ble.OpeningType): Boolean =
        openingSettings?.openingTypes?.contains(type) == true

    /** The RSSI a reader's filtered signal must reach for an opening of the type it [supports]. */
    fun rssiThreshold(type: com.assaabloy.mobilekeys.api.ble.OpeningType): Int =
        openingSettings!!.rssiConfig.threshold(type)

    class Builder {
        private var openingSettings: OpeningSettings? = null
        private var header: Header? = null
        private var payload: LazyBytes? = null
        private var connectionConfig: ConnectionConfig? = null

        fun setHeader(header: Header): Builder {
            this.header = header
            return this
        }

        internal fun setPayload(payload: LazyBytes): Builder {
            this.payload = payload
            return this
        }

        fun setConnectionConfig(connectionConfig: ConnectionConfig): Builder {
            this.connectionConfig = connectionConfig
            return this
        }

        fun build(): BleAdvertisingConfig = BleAdvertisingConfig(openingSettings, header, payload, connectionConfig)

        companion object {
            /** Sets the opening settings `args[1]` on the builder `args[0]` and returns the builder. */
            @JvmStatic
            fun dispatch(args: Array<Any>, token: Int, negatedToken: Int, hash: Int): Any {
                val builder = args[0] as Builder
                builder.openingSettings = args[1] as OpeningSettings
                return builder
            }
        }
    }
}
