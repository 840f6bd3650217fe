/*
 * Small standalone extension helpers for cleanup, class naming, membership and emptiness checks;
 * only simpleName reaches into cipher.
 */
@file:JvmName("Strings2")

package com.assaabloy.mobilekeys.common.bytes

import android.graphics.ImageFormat
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.ByteCursor
import java.io.Closeable
import java.lang.reflect.Method
import kotlin.io.use

fun <T, R> T.use(where: (T) -> Any?, body: T.() -> R): R {
    // Wraps where in a Closeable, so Kotlin's use calls it after body finishes, even when body
    // throws.
    return Closeable { where(this) }.use { body() }
}

val Any.simpleName: String
    get() {
        // The Elvis fallback applies only to null; the empty name of an anonymous class is
        // returned as is.
        return this.javaClass.simpleName ?: run {
            val reference = arrayOfNulls<Any>(1)
            cipher.decodePairs("", 13 - (ViewConfiguration.getEdgeSlop() shr 16), reference)
            (reference[0] as String).intern()
        }
    }

fun <T> T.isOneOf(vararg elements: T): Boolean {
    return elements.contains(this)
}

fun <T> listOf(element: T): Iterable<T> {
    return kotlin.collections.listOf(element)
}

fun CharSequence?.isNullOrEmpty(): Boolean {
    return this == null || this.length == 0
}
