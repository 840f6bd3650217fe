package com.assaabloy.mobilekeys.api.internal.crypto

import android.content.Context

/** Settings of the file logging: where the log files go and whether each line is flushed at once. */
class LogConfig private constructor(val context: Context, val autoFlush: Boolean) {

    /** Builds a [LogConfig]; [dispatch] builds it from the builder in args[0]. */
    class CacheConfig(private val context: Context) {

        private var autoFlush = false

        fun enableAutoFlush(): CacheConfig {
            autoFlush = true
            return this
        }

        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
                val builder = args[0] as CacheConfig
                return LogConfig(builder.context, builder.autoFlush)
            }
        }
    }
}
