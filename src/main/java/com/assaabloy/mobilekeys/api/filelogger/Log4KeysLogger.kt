package com.assaabloy.mobilekeys.api.filelogger

/** The SDK's logger; Log4keysFactory creates it. A message takes `{}` placeholders filled from [args]. */
interface Log4KeysLogger {
    fun trace(message: String?, vararg args: Any?)
    fun debug(message: String?, vararg args: Any?)
    fun info(message: String?, vararg args: Any?)
    fun warn(message: String?, vararg args: Any?)
    fun error(message: String?, vararg args: Any?)
}
