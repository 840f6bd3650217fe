package com.assaabloy.mobilekeys.api.filelogger

import android.content.Context
import android.net.Uri
import com.assaabloy.mobilekeys.api.internal.crypto.LogConfig
import java.io.File
import java.io.FileWriter
import java.io.Writer

/**
 * The log files behind FileLogger (it reaches these methods reflectively): [init] names the file, [start] begins a
 * new one, the loggers [write] to it while it is started, and [stop] reports it.
 */
object LogFileManager {

    private var config: LogConfig? = null
    private var file: File? = null
    private var writer: Writer? = null

    @JvmStatic
    @Synchronized
    fun init(config: LogConfig, applicationId: String) {
        this.config = config
        file = File(File(config.context.filesDir, "log4keys"), "$applicationId.log")
    }

    @JvmStatic
    @Synchronized
    fun start() {
        val file = file ?: throw IllegalStateException("File logging is not initialized")
        check(writer == null) { "File logging is already started" }
        file.parentFile!!.mkdirs()
        writer = FileWriter(file, false)
    }

    @JvmStatic
    @Synchronized
    fun stop(context: Context): Log4keysReport {
        val current = writer ?: throw IllegalStateException("File logging is not started")
        current.close()
        writer = null
        val report = Log4keysReport()
        report.uris.add(Uri.fromFile(file).toString())
        return report
    }

    @JvmStatic
    @Synchronized
    fun write(line: String) {
        val current = writer ?: return
        current.write(line)
        current.write("\n")
        if (config!!.autoFlush) {
            current.flush()
        }
    }
}
