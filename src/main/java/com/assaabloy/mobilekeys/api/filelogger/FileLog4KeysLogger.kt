package com.assaabloy.mobilekeys.api.filelogger

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The logger that Log4keysFactory creates (reflectively, with the class name): each message, its `{}` placeholders
 * filled from the arguments and a trailing Throwable's stack trace added, goes to the log file of [LogFileManager].
 */
class FileLog4KeysLogger(private val name: String) : Log4KeysLogger {

    override fun trace(message: String?, vararg args: Any?) = log("TRACE", message, args)

    override fun debug(message: String?, vararg args: Any?) = log("DEBUG", message, args)

    override fun info(message: String?, vararg args: Any?) = log("INFO", message, args)

    override fun warn(message: String?, vararg args: Any?) = log("WARN", message, args)

    override fun error(message: String?, vararg args: Any?) = log("ERROR", message, args)

    private fun log(level: String, message: String?, args: Array<out Any?>) {
        val text = StringBuilder()
        var position = 0
        var argument = 0
        val format = message ?: "null"
        while (true) {
            val placeholder = format.indexOf("{}", position)
            if (placeholder < 0 || argument == args.size) {
                break
            }
            text.append(format, position, placeholder).append(args[argument++])
            position = placeholder + 2
        }
        text.append(format, position, format.length)
        val last = args.lastOrNull()
        if (last is Throwable) {
            text.append('\n').append(Log.getStackTraceString(last))
        }
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        LogFileManager.write("$time $level $name - $text")
    }
}
