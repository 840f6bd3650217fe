/*
 * Implements MobileKeysLogging by forwarding every call to static methods found through reflection
 * and cached in ReflectionCache under fixed integer keys. The constructor calls enableAutoFlush on
 * a CacheConfig built from context, passes it through CacheConfig.dispatch, and hands the
 * resulting LogConfig and applicationId to a reflected method. startLogging invokes a no-argument
 * method. stopLogging passes the stored context to another reflected method and returns its
 * Log4keysReport.
 */
package com.assaabloy.mobilekeys.api.internal.crypto

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4keysReport
import com.assaabloy.mobilekeys.api.filelogger.MobileKeysLogging
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import java.lang.reflect.Method

class FileLogger(
    private val context: Context,
    applicationId: String,
) : MobileKeysLogging {

    init {
        val args = arrayOfNulls<Any>(1)
        // dispatch receives a one-element array and the identity hash of that element; its result
        // is cast to a nullable LogConfig, so null can reach the reflected call.
        args[0] = LogConfig.CacheConfig(context).enableAutoFlush()
        val config = LogConfig.CacheConfig.dispatch(
            args,
            360397090,
            -360397089,
            System.identityHashCode(args[0])
        ) as LogConfig?
        try {
            var method = ReflectionCache.methodCache.get(1960861522)
            // The class is located only on a cache miss; storing the Method means later FileLogger
            // instances skip the lookup.
            if (method == null) {
                val first = 331 - View.MeasureSpec.getMode(0)
                val second = (61022 - TextUtils.indexOf("", "")).toChar()
                val elapsedCpuTime = Process.getElapsedCpuTime()
                method = (ReflectionCache.loadClass(first, second, elapsedCpuTime.compareTo(0L) + 45) as Class<*>)
                    .getMethod("", LogConfig::class.java, String::class.java)
                ReflectionCache.methodCache.put(1960861522, method)
            }
            (method as Method).invoke(null, config, applicationId)
        } catch (e: Throwable) {
            // Unwrapping the cause lets construction fail with the target method's own exception
            // rather than InvocationTargetException.
            throw e.cause ?: e
        }
    }

    override fun startLogging() {
        try {
            var method = ReflectionCache.methodCache.get(-1099431824)
            if (method == null) {
                val complexToFloat = TypedValue.complexToFloat(0)
                method = (ReflectionCache.loadClass(
                    331 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                    (61022 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                    46 - (ViewConfiguration.getLongPressTimeout() shr 16)
                ) as Class<*>).getMethod("")
                ReflectionCache.methodCache.put(-1099431824, method)
            }
            (method as Method).invoke(null)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * The report comes straight from the reflected method and can be null.
     */
    override fun stopLogging(): Log4keysReport? {
        val context = this.context
        try {
            var method = ReflectionCache.methodCache.get(-1110661414)
            if (method == null) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                method = (ReflectionCache.loadClass(
                    globalActionKeyTimeout.compareTo(0L) + 330,
                    (ExpandableListView.getPackedPositionGroup(0L) + 61022).toChar(),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 46
                ) as Class<*>).getMethod("", Context::class.java)
                ReflectionCache.methodCache.put(-1110661414, method)
            }
            // The cast throws ClassCastException if the reflected method returns something other
            // than a Log4keysReport or null.
            return (method as Method).invoke(null, context) as Log4keysReport?
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
}
