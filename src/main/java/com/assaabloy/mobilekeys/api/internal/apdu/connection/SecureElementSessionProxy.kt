/*
 * Wraps another SecureElementBridge and forwards each bridge call to it, calling
 * connector.readAtr() first before opening a reader session, sending APDU commands, uninstalling
 * and opening a session. selectApplet runs three reflective checks around the delegated selection,
 * two before it and one after. Each check reuses a cached result while a stored timestamp is
 * inside its time window, and otherwise computes a fresh result, caches it and stamps it. The
 * companion object holds state shared by all instances: two counters kept in 0..127 that the
 * bridge methods advance, tables and keys set in its init block, and helpers that build or decode
 * the class, method and field names used by reflection. Reflected helpers keyed in
 * ReflectionCache.methodCache are resolved on first use and reused afterwards.
 */
package com.assaabloy.mobilekeys.api.internal.apdu.connection

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.apdu.ApduCommandList
import com.assaabloy.mobilekeys.api.internal.apdu.ApduResponse
import com.assaabloy.mobilekeys.api.internal.storage.Connector
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.Session
import com.assaabloy.seos.access.SessionException
import com.assaabloy.seos.access.SessionParameters
import com.assaabloy.seos.access.domain.KeyNumber
import com.assaabloy.seos.access.domain.Oid
import com.cipher.state.ByteCursor
import com.cipher.state.ConnectionListener
import com.cipher.state.PairCursor
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Each bridge call ends at delegate. connector is only ever asked for readAtr(), as a step before
 * some of the delegated calls.
 */
internal class SecureElementSessionProxy(private var delegate: SecureElementBridge, private val connector: Connector) :
    SecureElementBridge {
    /**
     * Reads the ATR from the delegate without the connector step. When step is odd, the value is
     * returned as received and stateIndexA is recomputed from the new stateIndexB. With the
     * initial counters A = 0 and B = 1, the step is 67, so B becomes 67 and A becomes (67 + 113) %
     * 128 = 52.
     */
    override fun readAtr(): ByteArray? {
        val step = stateIndexA + 67
        stateIndexB = step % 128
        if (step % 2 == 0) {
            delegate.readAtr()
            throw NullPointerException()
        }
        val atr = delegate.readAtr()
        stateIndexA = (stateIndexB + 113) % 128
        return atr
    }

    /**
     * Calls connector.readAtr() before passing parameters and the nonce-file flag to the delegate
     * unchanged, so the connector step comes first on both branches. The delegated session is
     * returned when step is even. With B = 1 the step is 1 + 99 = 100, which is even, and A
     * becomes 100.
     */
    override fun openReaderSession(parameters: ByteArray, useFileStorageBasedNonceFiles: Boolean): ReaderSession? {
        val step = stateIndexB + 99
        stateIndexA = step % 128
        if (step % 2 != 0) {
            connector.readAtr()
            delegate.openReaderSession(parameters, useFileStorageBasedNonceFiles)
            throw NullPointerException()
        }
        connector.readAtr()
        return delegate.openReaderSession(parameters, useFileStorageBasedNonceFiles)
    }

    /**
     * Like openReaderSession, this calls connector.readAtr() first and then hands the command list
     * to the delegate without change. The first step is derived from stateIndexA, and the call
     * proceeds when it is odd. For example, with A = 0 the step is 97, so B becomes 97.
     */
    override fun sendCommands(commands: ApduCommandList): ApduResponse {
        val step = stateIndexA + 97
        stateIndexB = step % 128
        if (step % 2 == 0) {
            connector.readAtr()
            delegate.sendCommands(commands)
            throw NullPointerException()
        }
        connector.readAtr()
        val result = delegate.sendCommands(commands)
        // The delegate's ApduResponse is returned unchanged when nextStep, again derived from
        // stateIndexA, is odd.
        val nextStep = stateIndexA + 89
        stateIndexB = nextStep % 128
        if (nextStep % 2 == 0) {
            36 / 0
        }
        return result
    }

    /**
     * Runs unconditionally: connector.readAtr(), then the delegate with the parameters passed
     * through even when they are null. The delegate's result is returned as is, and one counter is
     * advanced on each side of the call.
     */
    override fun uninstallAsync(parameters: AsynchronousUninstallParameters?): SecureElementConnection.UninstallResult? {
        stateIndexA = (stateIndexB + 65) % 128
        connector.readAtr()
        val result = delegate.uninstallAsync(parameters)
        stateIndexB = (stateIndexA + 51) % 128
        return result
    }

    /**
     * Asks the delegate directly, with no connector step. connected is returned when step, derived
     * from stateIndexA, is odd.
     */
    override fun isConnected(): Boolean {
        stateIndexB = (stateIndexA + 65) % 128
        val connected = delegate.isConnected()
        val step = stateIndexA + 97
        stateIndexB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return connected
    }

    /**
     * Returns the delegate's key-number list for appletOid unchanged, with no connector step and
     * no branching. With A = 0, this sets B to 121 and then A to (121 + 121) % 128 = 114.
     */
    override fun listKeyNumbers(appletOid: Oid): List<KeyNumber?> {
        stateIndexB = (stateIndexA + 121) % 128
        val keyNumbers = delegate.listKeyNumbers(appletOid)
        stateIndexA = (stateIndexB + 121) % 128
        return keyNumbers
    }

    /**
     * Wraps delegate.selectApplet in three reflective checks: two run before it and one runs after
     * it. Each check reads a static long stamp. It reuses a cached check array if the stamp is not
     * -1 and stamp plus a window is at least the current time; the windows are 2050, 1991 and
     * 1912. Otherwise it computes a new array, stores it and stamps it. Index 3 of the array holds
     * a token, which is passed back with the array to method 1914487382. When the first or third
     * check does not match, a RuntimeException ends the call.
     */
    override fun selectApplet(appletName: String) {
        // The time class name and its method name are decoded once per call. Every timestamp read
        // and write in the three checks reuses them.
        val timeClassOffset = TextUtils.getOffsetAfter("", 0)
        val timeClassKey = View.resolveSizeAndState(0, 0, 0).toChar()
        val timeClassResult = arrayOfNulls<Any>(1)
        decodeStream(timeClassOffset, "", timeClassKey, "", "", timeClassResult)
        // The decoders return through a one-element array. The cast to String fails with an
        // exception if result[0] was not filled with a String.
        val timeClassName = (timeClassResult[0] as String).intern()
        val timeMethodLength = Color.red(0) + 15
        val timeMethodShift = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 34).toByte()
        val timeMethodResult = arrayOfNulls<Any>(1)
        decodePlayfair(timeMethodLength, timeMethodShift, "", timeMethodResult)
        val timeMethodName = (timeMethodResult[0] as String).intern()

        // First check: locates the class holding its timestamp field, then names that field with
        // buildFieldName.
        val firstStampClassId = 1044 - (ViewConfiguration.getJumpTapTimeout() shr 16)
        val firstStampClassKey = View.resolveSizeAndState(0, 0, 0).toChar()
        val minVolume = AudioTrack.getMinVolume()
        val firstStampHolder = ReflectionCache.loadClass(
            firstStampClassId,
            firstStampClassKey,
            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 19
        ) as Class<*>
        // zero, one and minusOne are the buildFieldName arguments. With lengthFactor zero, each
        // name is a single byte chosen by the base argument, so base 1 here and base 9 for the
        // cache field give different names.
        val zero: Byte = 0
        val one = (zero + 1).toByte()
        val minusOne = (-one).toByte()
        val firstStampFieldResult = arrayOfNulls<Any>(1)
        buildFieldName(zero, one.toShort(), minusOne.toInt(), firstStampFieldResult)
        // getLong(null) reads a static field. A stored value of -1 always forces a fresh check,
        // whatever the current time is.
        val firstStamp = firstStampHolder.getField(firstStampFieldResult[0] as String).getLong(null)

        // A cached check result is reused while its stored timestamp is recent enough.
        val firstCheck: Array<Any?>
        // Worked example: with a stored stamp of 10000, the cached result is reused while the
        // current time is at most 12050. At 12051 a fresh check runs.
        if (firstStamp != -1L &&
            firstStamp + 2050L >= Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
        ) {
            // Reuse path: the object in the base-9 static cache field is passed, with key
            // -1502864096 and 0, to method 1914487382. The array that method returns becomes
            // firstCheck.
            val cacheClassId = 1043 - MotionEvent.axisFromString("")
            val nanos = SystemClock.elapsedRealtimeNanos()
            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val cacheHolder = ReflectionCache.loadClass(
                cacheClassId,
                (nanos.compareTo(0L) - 1).toChar(),
                18 - packedChild.compareTo(0L)
            ) as Class<*>
            val cacheFieldResult = arrayOfNulls<Any>(1)
            buildFieldName(zero, (zero.toInt() or 9).toShort(), -1, cacheFieldResult)
            val cached = cacheHolder.getField(cacheFieldResult[0] as String).get(null)
            firstCheck = try {
                val args = arrayOf<Any?>(cached, -1502864096, 0)
                // Method 1914487382 is resolved once and stored in ReflectionCache.methodCache.
                // Each later use in this class, including the token hand-offs, reads it from the
                // cache instead of loading the class again.
                var method = ReflectionCache.methodCache.get(1914487382)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 2347,
                        (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 20
                    ) as Class<*>).getMethod(
                        "",
                        Array<Any>::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(1914487382, method)
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                // Reflection wraps the target's exception in InvocationTargetException. Rethrowing
                // its cause lets callers see the original exception type, and a Throwable without
                // a cause is rethrown as it is.
                throw e.cause ?: e
            }
        } else {
            // Fresh path: the check is computed from the applet name's length and the same key,
            // -1502864096, that the reuse path passes.
            val nameLength = appletName.length
            stateIndexB = (stateIndexA + 89) % 128
            firstCheck = try {
                val args = arrayOf<Any?>(nameLength, -1502864096)
                val checkClassLength = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 45
                val checkClassShift = (TextUtils.indexOf("", '0', 0, 0) + 19).toByte()
                val checkClassResult = arrayOfNulls<Any>(1)
                decodePlayfair(checkClassLength, checkClassShift, "", checkClassResult)
                val checkClass = Class.forName((checkClassResult[0] as String).intern())
                // memberNameTable must be non-null here, or !! throws NullPointerException.
                // Reading table[5] and table[37] needs at least 38 entries; with fewer,
                // ArrayIndexOutOfBoundsException is thrown.
                val table = memberNameTable!!
                val start = table[5]
                val base = table[37]
                val checkMethodResult = arrayOfNulls<Any>(1)
                buildMemberName((start + 1).toByte().toShort(), base, (-start).toByte().toInt(), checkMethodResult)
                // The reflected check takes two ints, the name length and the key. Its return
                // value is cast to Array<Any?>, so any other return type fails with
                // ClassCastException.
                checkClass.getMethod(
                    checkMethodResult[0] as String,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                ).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The fresh result is written to the base-9 cache field, as named on the reuse path.
            // The current time then goes into the base-1 stamp field, which opens the 2050 window
            // for later calls.
            val cacheClassId = TextUtils.indexOf("", '0', 0) + 1045
            val pointLength = PointF.length(0.0f, 0.0f)
            val cacheHolder = ReflectionCache.loadClass(
                cacheClassId,
                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                18 - TextUtils.indexOf("", '0')
            ) as Class<*>
            val cacheFieldResult = arrayOfNulls<Any>(1)
            buildFieldName(zero, (zero.toInt() or 9).toShort(), -1, cacheFieldResult)
            cacheHolder.getField(cacheFieldResult[0] as String).set(null, firstCheck)
            val now: Long = try {
                Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
            } catch (e: Exception) {
                // A failure to read the time is reported as a RuntimeException with no message and
                // no cause attached.
                throw RuntimeException()
            }
            val stampHolder = ReflectionCache.loadClass(
                android.os.Process.getGidForName("") + 1045,
                View.getDefaultSize(0, 0).toChar(),
                19 - (android.os.Process.myPid() shr 22)
            ) as Class<*>
            val stampFieldResult = arrayOfNulls<Any>(1)
            buildFieldName(zero, one.toShort(), minusOne.toInt(), stampFieldResult)
            stampHolder.getField(stampFieldResult[0] as String).set(null, now)
        }
        // Index 1 holds the expected value and index 0 the actual one.
        val firstExpected = (firstCheck[1] as IntArray)[0]
        // Both comparison values sit in the first element of an IntArray, so indexes 0 and 1 must
        // each hold a non-empty IntArray.
        val firstActual = (firstCheck[0] as IntArray)[0]
        // A mismatch ends selectApplet before the delegate is reached. The message is the actual
        // value: for example, actual 3 against expected 0 throws RuntimeException("3").
        if (firstActual != firstExpected) {
            // Index 2 must hold a String. Otherwise the cast throws ClassCastException before the
            // RuntimeException is raised.
            ArrayList<String>().add(firstCheck[2] as String)
            throw RuntimeException(firstActual.toString())
        }
        // On a match, the token from index 3 is passed, together with the whole array and 0, to
        // method 1914487382.
        val firstToken = (firstCheck[3] as IntArray)[0]
        try {
            val args = arrayOf<Any?>(firstCheck, firstToken, 0)
            var method = ReflectionCache.methodCache.get(1914487382)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    2347 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    KeyEvent.keyCodeFromString("").toChar(),
                    18 - android.os.Process.getGidForName("")
                ) as Class<*>).getMethod(
                    "",
                    Array<Any>::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(1914487382, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Second check: follows the same pattern as the first, with stamp base 0, cache base 2,
        // key 342950998 and a 1991 window.
        val secondPackedChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val secondStampClassId = 1043 - secondPackedChild.compareTo(0L)
        val secondStampClassKey = (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
        val secondStampHolder = ReflectionCache.loadClass(
            secondStampClassId,
            secondStampClassKey,
            19 - packedGroup.compareTo(0L)
        ) as Class<*>
        val secondStampBase = zero
        val secondStampStart = (secondStampBase - 1).toByte()
        val secondStampFieldResult = arrayOfNulls<Any>(1)
        buildFieldName(zero, secondStampBase.toShort(), secondStampStart.toInt(), secondStampFieldResult)
        val secondStamp = secondStampHolder.getField(secondStampFieldResult[0] as String).getLong(null)
        val secondCheck: Array<Any?>
        // Worked example: a stored stamp of 10000 keeps the cached result valid up to a current
        // time of 11991.
        if (secondStamp != -1L &&
            secondStamp + 1991L >= Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
        ) {
            // Reuse path: the base-2 cache field is read and passed with key 342950998 to method
            // 1914487382.
            val cacheHolder = ReflectionCache.loadClass(
                1044 - KeyEvent.normalizeMetaState(0),
                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 19
            ) as Class<*>
            val cacheBase = (zero + 2).toByte()
            val cacheFieldResult = arrayOfNulls<Any>(1)
            buildFieldName(zero, cacheBase.toShort(), (cacheBase - 3).toByte().toInt(), cacheFieldResult)
            val cached = cacheHolder.getField(cacheFieldResult[0] as String).get(null)
            secondCheck = try {
                val args = arrayOf<Any?>(cached, 342950998, 0)
                var method = ReflectionCache.methodCache.get(1914487382)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        KeyEvent.getDeadChar(0, 0) + 2347,
                        (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                        TextUtils.indexOf("", "", 0, 0) + 19
                    ) as Class<*>).getMethod(
                        "",
                        Array<Any>::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(1914487382, method)
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        } else {
            // Fresh path: a Context is obtained from a reflected static method with no arguments.
            // It is passed to the check together with the name length.
            val contextClassLength = MotionEvent.axisFromString("") + 27
            val contextClassShift = (37 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toByte()
            val contextClassResult = arrayOfNulls<Any>(1)
            decodePlayfair(contextClassLength, contextClassShift, "", contextClassResult)
            val contextClass = Class.forName((contextClassResult[0] as String).intern())
            val contextMethodOffset = ViewConfiguration.getLongPressTimeout() shr 16
            val complexValue = TypedValue.complexToFloat(0)
            val contextMethodKey =
                (49650 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1)).toChar()
            val contextMethodResult = arrayOfNulls<Any>(1)
            decodeStream(contextMethodOffset, "", contextMethodKey, "", "", contextMethodResult)
            var context = contextClass.getMethod((contextMethodResult[0] as String).intern()).invoke(null) as Context?
            if (context != null) {
                val contextStep = stateIndexB + 125
                stateIndexA = contextStep % 128
                val isWrapper: Boolean
                if (contextStep % 2 != 0) {
                    isWrapper = context is ContextWrapper
                    49 / 0
                } else {
                    isWrapper = context is ContextWrapper
                }
                // A ContextWrapper whose base context is null yields null, because
                // ContextWrapper.getApplicationContext forwards to the base context. Any other
                // context is replaced by its application context.
                context = if (!isWrapper) {
                    context.applicationContext
                } else if ((context as ContextWrapper).baseContext == null) {
                    null
                } else {
                    context.applicationContext
                }
            }
            // Both context branches end here, so this counter update runs whether or not a Context
            // was found.
            stateIndexA = (stateIndexB + 53) % 128
            val nameLength = appletName.length
            secondCheck = try {
                // The check takes the Context, which may be null, then the name length and the key
                // 342950998, in that order.
                val args = arrayOf<Any?>(context, nameLength, 342950998)
                val table = memberNameTable!!
                val classStart = (table[5] + 1).toByte()
                val classBase = classStart
                val checkClassResult = arrayOfNulls<Any>(1)
                buildMemberName(classStart.toShort(), classBase, classBase.toInt(), checkClassResult)
                val checkClass = Class.forName(checkClassResult[0] as String)
                val methodStart = (-table[5]).toByte()
                val methodBase = methodStart
                val checkMethodResult = arrayOfNulls<Any>(1)
                buildMemberName(methodStart.toShort(), methodBase, methodBase.toInt(), checkMethodResult)
                val checkMethodName = checkMethodResult[0] as String
                // The first parameter type is loaded from a name decoded by decodeTea. getMethod
                // finds the method only if all three parameter types match its signature exactly.
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val typeNameLength = 23 - (ViewConfiguration.getTapTimeout() shr 16)
                val typeNameResult = arrayOfNulls<Any>(1)
                decodeTea("", typeNameLength, typeNameResult)
                parameterTypes[0] = Class.forName(typeNameResult[0] as String)
                parameterTypes[1] = Int::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                checkClass.getMethod(checkMethodName, *parameterTypes).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The cache and stamp are written only when a Context was found. A null Context leaves
            // the old stamp in place, so a later call with a stale or -1 stamp computes the check
            // again.
            if (context != null) {
                val storeStep = stateIndexA + 83
                stateIndexB = storeStep % 128
                val now: Long
                val stampField: Field
                // Both branches store secondCheck in the base-2 cache field and the current time
                // in the base-0 stamp field. They locate the holder classes with different
                // arguments.
                if (storeStep % 2 == 0) {
                    val cacheHolder = ReflectionCache.loadClass(
                        1044 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        19 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                    ) as Class<*>
                    val cacheBase = (zero + 2).toByte()
                    val cacheFieldResult = arrayOfNulls<Any>(1)
                    buildFieldName(zero, cacheBase.toShort(), (cacheBase - 3).toByte().toInt(), cacheFieldResult)
                    cacheHolder.getField(cacheFieldResult[0] as String).set(null, secondCheck)
                    now = try {
                        Class.forName(timeClassName).getDeclaredMethod(timeMethodName, *arrayOfNulls<Class<*>>(1))
                            .invoke(null) as Long
                    } catch (e: Exception) {
                        throw RuntimeException()
                    }
                    val stampClassId = ExpandableListView.getPackedPositionGroup(0L) + 1044
                    val stampPackedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val stampHolder = ReflectionCache.loadClass(
                        stampClassId,
                        (stampPackedChild.compareTo(0L) + 1).toChar(),
                        19 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    ) as Class<*>
                    val stampFieldResult = arrayOfNulls<Any>(1)
                    buildFieldName(zero, secondStampBase.toShort(), secondStampStart.toInt(), stampFieldResult)
                    stampField = stampHolder.getField(stampFieldResult[0] as String)
                } else {
                    val cacheClassId = 1044 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    val cacheClassKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val cacheHolder = ReflectionCache.loadClass(
                        cacheClassId,
                        cacheClassKey,
                        20 - globalActionKeyTimeout.compareTo(0L)
                    ) as Class<*>
                    val cacheBase = (zero + 2).toByte()
                    val cacheFieldResult = arrayOfNulls<Any>(1)
                    buildFieldName(zero, cacheBase.toShort(), (cacheBase - 3).toByte().toInt(), cacheFieldResult)
                    cacheHolder.getField(cacheFieldResult[0] as String).set(null, secondCheck)
                    now = try {
                        Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                    } catch (e: Exception) {
                        throw RuntimeException()
                    }
                    val stampClassId = Drawable.resolveOpacity(0, 0) + 1044
                    val uptime = SystemClock.uptimeMillis()
                    val stampHolder = ReflectionCache.loadClass(
                        stampClassId,
                        (uptime.compareTo(0L) - 1).toChar(),
                        19 - Color.blue(0)
                    ) as Class<*>
                    val stampFieldResult = arrayOfNulls<Any>(1)
                    buildFieldName(zero, secondStampBase.toShort(), secondStampStart.toInt(), stampFieldResult)
                    stampField = stampHolder.getField(stampFieldResult[0] as String)
                }
                // The stamp is written last, after the cache field already holds secondCheck.
                stampField.set(null, now)
            }
        }
        val secondExpected = (secondCheck[1] as IntArray)[0]
        val secondActual = (secondCheck[0] as IntArray)[0]
        // This comparison has no RuntimeException that carries the actual value. On a match, the
        // token from index 3 goes to method 1914487382 together with the array.
        if (secondActual == secondExpected) {
            val secondToken = (secondCheck[3] as IntArray)[0]
            try {
                val args = arrayOf<Any?>(secondCheck, secondToken, 0)
                var method = ReflectionCache.methodCache.get(1914487382)
                if (method == null) {
                    val uptime = SystemClock.uptimeMillis()
                    method = (ReflectionCache.loadClass(
                        uptime.compareTo(0L) + 2346,
                        KeyEvent.normalizeMetaState(0).toChar(),
                        19 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                    ) as Class<*>).getMethod(
                        "",
                        Array<Any>::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(1914487382, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            stateIndexB = (stateIndexA + 97) % 128
        } else {
            val values = IntArray(secondActual)
            val lastIndex = secondActual - 1
            values[lastIndex] = 1
            Toast.makeText(null, values[secondActual * lastIndex % 2 - 1], 1).show()
            // This branch also passes the index-3 token and the array to method 1914487382.
            val secondToken = (secondCheck[3] as IntArray)[0]
            try {
                val args = arrayOf<Any?>(secondCheck, secondToken, 0)
                var method = ReflectionCache.methodCache.get(1914487382)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        Drawable.resolveOpacity(0, 0) + 2347,
                        TextUtils.indexOf("", "", 0, 0).toChar(),
                        18 - TextUtils.indexOf("", '0')
                    ) as Class<*>).getMethod(
                        "",
                        Array<Any>::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(1914487382, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // The delegated selection runs only after the first two checks have finished. The third
        // check follows it.
        delegate.selectApplet(appletName)

        // Third check: uses stamp base 3, a cache base taken from fieldNameTable.size, key
        // -977110861 and a 1912 window.
        val thirdStampHolder = ReflectionCache.loadClass(
            Color.red(0) + 1044,
            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
            19 - (android.os.Process.myTid() shr 22)
        ) as Class<*>
        val thirdStampBase = (zero + 3).toByte()
        val thirdStampStart = (thirdStampBase - 4).toByte()
        val thirdStampFieldResult = arrayOfNulls<Any>(1)
        buildFieldName(zero, thirdStampBase.toShort(), thirdStampStart.toInt(), thirdStampFieldResult)
        val thirdStamp = thirdStampHolder.getField(thirdStampFieldResult[0] as String).getLong(null)
        val thirdCheck: Array<Any?>
        if (thirdStamp != -1L &&
            thirdStamp + 1912L >= Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
        ) {
            stateIndexA = (stateIndexB + 43) % 128
            val cacheHolder = ReflectionCache.loadClass(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1044,
                View.MeasureSpec.getSize(0).toChar(),
                (ViewConfiguration.getScrollBarSize() shr 8) + 19
            ) as Class<*>
            // fieldNameTable must be non-null here, or !! throws NullPointerException. Its size
            // becomes the base of the cache field name.
            val cacheBase = fieldNameTable!!.size.toByte()
            val cacheFieldResult = arrayOfNulls<Any>(1)
            buildFieldName(zero, cacheBase.toShort(), (cacheBase - 5).toByte().toInt(), cacheFieldResult)
            val cached = cacheHolder.getField(cacheFieldResult[0] as String).get(null)
            thirdCheck = try {
                val args = arrayOf<Any?>(cached, -977110861, 0)
                var method = ReflectionCache.methodCache.get(1914487382)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        View.MeasureSpec.getSize(0) + 2347,
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        19 - (android.os.Process.myPid() shr 22)
                    ) as Class<*>).getMethod(
                        "",
                        Array<Any>::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(1914487382, method)
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        } else {
            // Fresh path: obtains a Context in the same way as the second check and passes it with
            // the name length and key -977110861.
            val contextClassLength = 26 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            val contextClassShift = (37 - (ViewConfiguration.getLongPressTimeout() shr 16)).toByte()
            val contextClassResult = arrayOfNulls<Any>(1)
            decodePlayfair(contextClassLength, contextClassShift, "", contextClassResult)
            val contextClass = Class.forName((contextClassResult[0] as String).intern())
            val contextMethodOffset = ViewConfiguration.getTouchSlop() shr 8
            val contextMethodKey = (49649 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
            val contextMethodResult = arrayOfNulls<Any>(1)
            decodeStream(contextMethodOffset, "", contextMethodKey, "", "", contextMethodResult)
            var context = contextClass.getMethod((contextMethodResult[0] as String).intern()).invoke(null) as Context?
            if (context != null) {
                stateIndexA = (stateIndexB + 35) % 128
                // This applies the same rule as the second check in one condition: a wrapper with
                // a null base context gives null, and anything else gives its application context.
                context = if (context is ContextWrapper && context.baseContext == null) {
                    null
                } else {
                    context.applicationContext
                }
            }
            val nameLength = appletName.length
            thirdCheck = try {
                val args = arrayOf<Any?>(context, nameLength, -977110861)
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val checkClassLength = globalActionKeyTimeout.compareTo(0L) + 52
                val checkClassShift = (Gravity.getAbsoluteGravity(0, 0) + 38).toByte()
                val checkClassResult = arrayOfNulls<Any>(1)
                decodePlayfair(checkClassLength, checkClassShift, "", checkClassResult)
                val checkClass = Class.forName((checkClassResult[0] as String).intern())
                // The method name is built from memberNameTable[5], so the table needs at least
                // six entries.
                val tableValue = memberNameTable!![5]
                val methodStart = (-tableValue).toByte()
                val checkMethodResult = arrayOfNulls<Any>(1)
                buildMemberName(
                    methodStart.toShort(),
                    (methodStart - 1).toByte(),
                    (-tableValue).toByte().toInt(),
                    checkMethodResult
                )
                val checkMethodName = checkMethodResult[0] as String
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val typeNameLength = ImageFormat.getBitsPerPixel(0) + 24
                val typeNameResult = arrayOfNulls<Any>(1)
                decodeTea("", typeNameLength, typeNameResult)
                parameterTypes[0] = Class.forName(typeNameResult[0] as String)
                parameterTypes[1] = Int::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                checkClass.getMethod(checkMethodName, *parameterTypes).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // As in the second check, the cache and stamp fields are updated only when a Context
            // was found. The stamp is written after the cache.
            if (context != null) {
                stateIndexA = (stateIndexB + 7) % 128
                val cacheHolder = ReflectionCache.loadClass(
                    1043 - TextUtils.lastIndexOf("", '0', 0),
                    View.resolveSize(0, 0).toChar(),
                    KeyEvent.keyCodeFromString("") + 19
                ) as Class<*>
                val cacheBase = fieldNameTable!!.size.toByte()
                val cacheFieldResult = arrayOfNulls<Any>(1)
                buildFieldName(zero, cacheBase.toShort(), (cacheBase - 5).toByte().toInt(), cacheFieldResult)
                cacheHolder.getField(cacheFieldResult[0] as String).set(null, thirdCheck)
                val now: Long = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val stampHolder = ReflectionCache.loadClass(
                    1044 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                    (-1 - TextUtils.indexOf("", '0')).toChar(),
                    TextUtils.lastIndexOf("", '0', 0) + 20
                ) as Class<*>
                val stampFieldResult = arrayOfNulls<Any>(1)
                buildFieldName(zero, thirdStampBase.toShort(), thirdStampStart.toInt(), stampFieldResult)
                stampHolder.getField(stampFieldResult[0] as String).set(null, now)
            }
        }
        val thirdExpected = (thirdCheck[1] as IntArray)[0]
        val thirdActual = (thirdCheck[0] as IntArray)[0]
        // A mismatch throws with the actual value as the message. By this point the delegate's
        // selectApplet has already returned.
        if (thirdActual != thirdExpected) {
            throw RuntimeException(thirdActual.toString())
        }
        // On a match, the token from index 3 and the whole array go to method 1914487382. This is
        // the last step of selectApplet.
        val thirdToken = (thirdCheck[3] as IntArray)[0]
        try {
            val args = arrayOf<Any?>(thirdCheck, thirdToken, 0)
            var method = ReflectionCache.methodCache.get(1914487382)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    TextUtils.indexOf("", "", 0, 0) + 2347,
                    (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                    View.MeasureSpec.getSize(0) + 19
                ) as Class<*>).getMethod(
                    "",
                    Array<Any>::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(1914487382, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Packs this proxy and the parameters into an array and forwards them through
     * openSessionDispatch. The returned value is cast to Session?, so a non-Session result fails
     * with ClassCastException.
     */
    @Throws(SessionException::class)
    override fun openSession(parameters: SessionParameters): Session? {
        return openSessionDispatch(
            arrayOf<Any?>(this@SecureElementSessionProxy, parameters),
            -1018857773,
            1018857773,
            System.identityHashCode(this@SecureElementSessionProxy)
        ) as Session?
    }

    /**
     * Passes the bytes to the delegate unchanged. The call returns normally when step is even.
     * With B = 1 the step is 124, so A becomes 124 and then B becomes (124 + 59) % 128 = 55.
     */
    override fun writeData(`val`: ByteArray?) {
        val step = stateIndexB + 123
        stateIndexA = step % 128
        if (step % 2 != 0) {
            delegate.writeData(`val`)
            (null as Any?)!!.hashCode()
            throw NullPointerException()
        }
        delegate.writeData(`val`)
        stateIndexB = (stateIndexA + 59) % 128
    }

    companion object {
        /**
         * buildFieldName reads this table only for names longer than one byte. selectApplet also
         * uses its size as a field-name base.
         */
        private var fieldNameTable: ByteArray? = null
        private var fieldNameSeed = 0
        /**
         * Holds the byte deltas that buildMethodName adds for names longer than one byte.
         */
        private var methodNameTable: ByteArray? = null
        /**
         * buildMemberName reads this table, and selectApplet indexes it directly at positions 5
         * and 37.
         */
        private var memberNameTable: ByteArray? = null
        private var memberNameSeed = 0
        private var methodNameSeed = 0
        /**
         * decodeTea uses these four keys. teaKey2 and teaKey0 are mixed into each half's shifted
         * value, and teaKey3 and teaKey1 are passed to the reflected round step.
         */
        private var teaKey0 = '\u0000'
        private var teaKey1 = '\u0000'
        private var teaKey2 = '\u0000'
        private var teaKey3 = '\u0000'
        /**
         * These counters are kept in 0..127 and are advanced by decodeStream and decodePlayfair.
         * They are separate from the stateIndex counters.
         */
        private var decoderCounter = 0
        private var decoderToggle = 0
        /**
         * These counters are shared by every proxy instance because they live in the companion.
         * Each bridge method updates them with modulo 128, so they stay in 0..127.
         */
        private var stateIndexA = 0
        private var stateIndexB = 0
        /**
         * The three stream keys are each xored with the same 64-bit constant inside decodeStream
         * before they touch an output character.
         */
        private var streamKeyLong = 0L
        private var streamKeyInt = 0
        private var streamKeyChar = '\u0000'
        /**
         * Each entry of playfairTable, and playfairGridSize itself, is mapped through method
         * -896453491 before decodePlayfair uses it.
         */
        private var playfairTable: CharArray? = null
        private var playfairGridSize = '\u0000'

        /**
         * Runs once when the class is initialised, which happens before any proxy can be created.
         * The tables, keys and counters are therefore set before first use, and the state counters
         * start at A = 0 and B = 1.
         */
        init {
            initMethodNameTable()
            decoderCounter = 0
            decoderToggle = 1
            initMemberNameTable()
            initFieldNameTable()
            stateIndexA = 0
            stateIndexB = 1
            initTeaKeys()
            streamKeyLong = 4408525218295787226L
            streamKeyInt = 553027354
            streamKeyChar = '\u871a'
            playfairTable = charArrayOf()
            playfairGridSize = '\u8403'
        }

        // Static entry point behind openSession.
        @JvmStatic
        fun openSessionDispatch(args: Array<Any?>, key: Int, check: Int, identity: Int): Any? {
            // args must hold the proxy at index 0 and the SessionParameters at index 1. Any other
            // type fails the cast with ClassCastException.
            val proxy = args[0] as SecureElementSessionProxy
            val parameters = args[1] as SessionParameters
            stateIndexA = (stateIndexB + 15) % 128
            // The connector step runs before the delegate opens the session. Any SessionException
            // thrown by the delegate propagates to openSession's caller.
            proxy.connector.readAtr()
            val session = proxy.delegate.openSession(parameters)
            stateIndexB = (stateIndexA + 33) % 128
            return session
        }

        // Decodes character pairs with 16 TEA-style rounds.
        private fun decodeTea(data: String?, length: Int, result: Array<Any?>) {
            // data must not be null, or chars!! throws. Its length must be even, because each pass
            // reads the characters at position and position + 1.
            val chars = data?.toCharArray()
            val cursor = PairCursor()
            val decoded = CharArray(chars!!.size)
            cursor.position = 0
            val pair = CharArray(2)
            while (cursor.position < chars.size) {
                pair[0] = chars[cursor.position]
                pair[1] = chars[cursor.position + 1]
                // sum starts at 58224 and drops by 40503 each round. After 16 rounds it reaches
                // 58224 - 16 * 40503 = -589824.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // The left half, sum and a key derived from teaKey2 give leftMix. That value,
                    // the right half, left >>> 5 and teaKey3 go to method 920174573, which returns
                    // the new right half.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (teaKey2.code.toLong() xor -0x7ced6f21055c35b9L).toInt().toChar().code)
                    val leftShifted = left.code ushr 5
                    val rightKey = teaKey3
                    val newRight: Char = try {
                        val args = arrayOf<Any?>(right.code, leftMix, leftShifted, rightKey.code)
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 532,
                                (50957 - Drawable.resolveOpacity(0, 0)).toChar(),
                                54 - TextUtils.indexOf("", '0', 0)
                            ) as Class<*>).getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new right half is stored before the left half is updated, because
                    // rightMix is built from it with teaKey0, and teaKey1 goes to the same
                    // reflected step.
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (teaKey0.code.toLong() xor -0x7ced6f21055c35b9L).toInt().toChar().code)
                    val rightShifted = newRight.code ushr 5
                    val leftKey = teaKey1
                    val newLeft: Char = try {
                        val args = arrayOf<Any?>(currentLeft.code, rightMix, rightShifted, leftKey.code)
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                532 - (ViewConfiguration.getEdgeSlop() shr 16),
                                ((ViewConfiguration.getTapTimeout() shr 16) + 50957).toChar(),
                                55 - (ViewConfiguration.getEdgeSlop() shr 16)
                            ) as Class<*>).getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                }
                // Both halves of the finished pair are written back at the same positions they
                // were read from.
                decoded[cursor.position] = pair[0]
                decoded[cursor.position + 1] = pair[1]
                // cursor.position is moved forward by method 1041865314. The loop body never
                // assigns it, so this call is what ends the loop.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(1041865314)
                    if (method == null) {
                        val classId = 1838 - TextUtils.indexOf("", "")
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val cursorClass = ReflectionCache.loadClass(
                            classId,
                            (1 - nanos.compareTo(0L)).toChar(),
                            19 - ExpandableListView.getPackedPositionChild(0L)
                        ) as Class<*>
                        method = cursorClass.getMethod(buildMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1041865314, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length trims the output. It must not exceed the data length, or String throws
            // StringIndexOutOfBoundsException.
            result[0] = String(decoded, 0, length)
        }

        // Decodes a string with a keyed stream over the seed and mix tables.
        private fun decodeStream(offset: Int, data: String?, key: Char, mix: String?, seed: String?, result: Array<Any?>) {
            val step = decoderCounter + 91
            decoderToggle = step % 128
            if (step % 2 == 0) {
                (null as Any?)!!.hashCode()
                throw NullPointerException()
            }
            // seed, mix and data are all required: each is forced with !! below, so a null one
            // throws NullPointerException.
            val seedChars: CharArray?
            if (seed != null) {
                seedChars = seed.toCharArray()
                decoderToggle = (decoderCounter + 125) % 128
            } else {
                seedChars = null
            }
            val mixChars: CharArray?
            if (mix != null) {
                decoderCounter = (decoderToggle + 91) % 128
                mixChars = mix.toCharArray()
            } else {
                mixChars = null
            }
            val dataChars: CharArray?
            if (data != null) {
                decoderToggle = (decoderCounter + 19) % 128
                dataChars = data.toCharArray()
            } else {
                dataChars = null
            }
            val cursor = ConnectionListener()
            val seedLength = seedChars!!.size
            // Working copies are taken, so the key and offset changes and the per-character
            // updates leave seedChars and mixChars as they were.
            val seedCopy = CharArray(seedLength)
            val mixLength = mixChars!!.size
            val mixCopy = CharArray(mixLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            System.arraycopy(mixChars, 0, mixCopy, 0, mixLength)
            // key changes only the first seed character and offset only the third mix character,
            // so mix needs at least three characters. Seed also needs four once data has four or
            // more characters, because position % 4 then reaches 3.
            seedCopy[0] = (seedCopy[0].code xor key.code).toChar()
            mixCopy[2] = mixCopy[2] + offset
            val dataLength = dataChars!!.size
            val decoded = CharArray(dataLength)
            cursor.position = 0
            while (cursor.position < dataLength) {
                val mixIndex: Int
                val seedIndex: Int
                // mixIndex and seedIndex come from two reflected calls on the cursor, resolved
                // once under keys 1676629951 and -1484491864.
                try {
                    val mixArgs = arrayOf<Any?>(cursor)
                    var mixMethod = ReflectionCache.methodCache.get(1676629951)
                    if (mixMethod == null) {
                        val cursorClass = ReflectionCache.loadClass(
                            1654 - (ViewConfiguration.getTapTimeout() shr 16),
                            (49744 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            19 - View.MeasureSpec.getSize(0)
                        ) as Class<*>
                        mixMethod = cursorClass.getMethod(buildMethodName(0, 0, 0x23), Any::class.java)
                        ReflectionCache.methodCache.put(1676629951, mixMethod)
                    }
                    mixIndex = (mixMethod as Method).invoke(null, *mixArgs) as Int
                    val seedArgs = arrayOf<Any?>(cursor)
                    var seedMethod = ReflectionCache.methodCache.get(-1484491864)
                    if (seedMethod == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cursorClass = ReflectionCache.loadClass(
                            1859 - elapsedRealtime.compareTo(0L),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 35385).toChar(),
                            20 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        ) as Class<*>
                        seedMethod = cursorClass.getMethod(buildMethodName(0, 0, 0x24), Any::class.java)
                        ReflectionCache.methodCache.put(-1484491864, seedMethod)
                    }
                    seedIndex = (seedMethod as Method).invoke(null, *seedArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Takes the seed character at position % 4 and multiplies it by 32718. For
                // example, position 5 uses seedCopy[1], and a character code of 2 gives 65436.
                val seedProduct = seedCopy[cursor.position % 4].code * 32718
                val mixChar = mixCopy[mixIndex]
                try {
                    val args = arrayOf<Any?>(cursor, seedProduct, mixChar.code)
                    var method = ReflectionCache.methodCache.get(480127964)
                    if (method == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val cursorClass = ReflectionCache.loadClass(
                            nanos.compareTo(0L) + 1996,
                            (MotionEvent.axisFromString("") + 1).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 20
                        ) as Class<*>
                        method = cursorClass.getMethod(
                            buildMethodName(0, 0, 0x27),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(480127964, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The seed character at seedIndex is combined with the mix character by method
                // -1202736295. The result replaces the mix entry at seedIndex.
                val nextSeedProduct = seedCopy[seedIndex].code * 32718
                val nextMixChar = mixCopy[mixIndex]
                val mixed: Char = try {
                    val args = arrayOf<Any?>(nextSeedProduct, nextMixChar.code)
                    var method = ReflectionCache.methodCache.get(-1202736295)
                    if (method == null) {
                        val classId = Color.alpha(0) + 587
                        val pointLength = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            classId,
                            (51229 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar(),
                            TextUtils.indexOf("", '0', 0) + 64
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1202736295, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // These updates at seedIndex feed the characters that follow, so the characters
                // must be decoded strictly in order.
                mixCopy[seedIndex] = mixed
                // Uses cursor.keyChar as it stands after the calls above.
                seedCopy[seedIndex] = cursor.keyChar
                val position = cursor.position
                val dataChar = dataChars[cursor.position]
                // The output character is the updated seed character xored with the data
                // character. It is then xored with values derived from streamKeyLong, streamKeyInt
                // and streamKeyChar, and narrowed to a Char.
                val keyed = (seedCopy[seedIndex].code xor dataChar.code).toLong() xor
                    (streamKeyLong xor -0x2c247070df0978e6L)
                decoded[position] = ((streamKeyInt.toLong() xor -0x2c247070df0978e6L).toInt().toLong() xor keyed xor
                    (streamKeyChar.code.toLong() xor -0x2c247070df0978e6L).toInt().toChar().code.toLong()).toInt().toChar()
                cursor.position++
            }
            // The output has exactly as many characters as data.
            result[0] = String(decoded)
        }

        // Decodes a string by character pairs over a square lookup grid.
        private fun decodePlayfair(length: Int, shift: Byte, data: String?, result: Array<Any?>) {
            // data may be null only when length is 0. For any other length, chars!! throws
            // NullPointerException.
            val chars: CharArray?
            if (data != null) {
                val step = decoderCounter + 23
                decoderToggle = step % 128
                if (step % 2 == 0) {
                    data.toCharArray()
                    (null as Any?)!!.hashCode()
                    throw NullPointerException()
                }
                chars = data.toCharArray()
                decoderCounter = (decoderToggle + 91) % 128
            } else {
                chars = null
            }
            val state = ByteCursor()
            // The table entries and the grid size are mapped into a new array on each call.
            // playfairTable keeps its stored entries, so the mapping is repeated every time.
            var table = playfairTable
            if (table != null) {
                val tableLength = table.size
                val mapped = CharArray(tableLength)
                for (index in 0 until tableLength) {
                    val entry = table[index]
                    val mappedEntry: Char = try {
                        val args = arrayOf<Any?>(entry.code)
                        var method = ReflectionCache.methodCache.get(-896453491)
                        if (method == null) {
                            val mapperClass = ReflectionCache.loadClass(
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1353,
                                (ExpandableListView.getPackedPositionType(0L) + 17334).toChar(),
                                26 - (ViewConfiguration.getTouchSlop() shr 8)
                            ) as Class<*>
                            method = mapperClass.getMethod(buildMethodName(0, 0, 0x35), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-896453491, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedEntry
                }
                table = mapped
            }
            val gridSize: Char = try {
                val args = arrayOf<Any?>(playfairGridSize.code)
                var method = ReflectionCache.methodCache.get(-896453491)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val classId = 1354 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                    val classKey = (android.os.Process.getGidForName("") + 17335).toChar()
                    val maxVolume = AudioTrack.getMaxVolume()
                    val mapperClass = ReflectionCache.loadClass(
                        classId,
                        classKey,
                        27 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                    ) as Class<*>
                    method = mapperClass.getMethod(buildMethodName(0, 0, 0x35), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-896453491, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val decoded = CharArray(length)
            val pairedLength: Int
            // An odd length leaves one character unpaired, and it is decoded by subtracting shift.
            // For example, length 7 pairs positions 0 to 5 and handles position 6 alone.
            if (length % 2 != 0) {
                decoderCounter = (decoderToggle + 37) % 128
                pairedLength = length - 1
                decoded[pairedLength] = (chars!![pairedLength].code - shift).toChar()
                decoderToggle = (decoderCounter + 57) % 128
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.position = 0
                while (state.position < pairedLength) {
                    state.firstChar = chars!![state.position]
                    state.secondChar = chars[state.position + 1]
                    // A pair of identical characters is not looked up in the grid. Each character
                    // is only shifted down by shift.
                    if (state.firstChar == state.secondChar) {
                        decoderCounter = (decoderToggle + 25) % 128
                        decoded[state.position] = (state.firstChar.code - shift).toChar()
                        decoded[state.position + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // Method 1782410651 receives the state object and grid size and returns a
                        // column. The row and column fields of state are read after it returns.
                        val column: Int = try {
                            val args = arrayOf<Any?>(
                                state, state, gridSize.code, state, state, gridSize.code, state,
                                state, gridSize.code, state, state, gridSize.code, state
                            )
                            var method = ReflectionCache.methodCache.get(1782410651)
                            if (method == null) {
                                val classId = 182 - View.resolveSize(0, 0)
                                val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                                method = (ReflectionCache.loadClass(
                                    classId,
                                    packedGroup.compareTo(0L).toChar(),
                                    View.MeasureSpec.getSize(0) + 55
                                ) as Class<*>).getMethod(
                                    "",
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1782410651, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Same-column case: the first index comes from method -151160653. The
                        // second index is secondRow * gridSize + secondColumn.
                        if (column == state.secondColumn) {
                            val firstIndex: Int = try {
                                val args = arrayOf<Any?>(
                                    state, state, gridSize.code, gridSize.code, state, state,
                                    gridSize.code, gridSize.code, state, gridSize.code, state
                                )
                                var method = ReflectionCache.methodCache.get(-151160653)
                                if (method == null) {
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val gridClass = ReflectionCache.loadClass(
                                        1639 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                        (313 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                                        View.resolveSizeAndState(0, 0, 0) + 16
                                    ) as Class<*>
                                    method = gridClass.getMethod(
                                        buildMethodName(0, 0, 0x38),
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(-151160653, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + gridSize.code - 1) % gridSize.code
                            state.secondColumn = (state.secondColumn + gridSize.code - 1) % gridSize.code
                            val firstIndex = state.firstRow * gridSize.code + state.firstColumn
                            val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        } else {
                            val firstIndex = state.firstRow * gridSize.code + state.secondColumn
                            val secondIndex = state.secondRow * gridSize.code + state.firstColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        }
                    }
                    // Steps over the pair just decoded. Because pairedLength is even, the loop
                    // ends exactly at it.
                    state.position += 2
                }
            }
            decoderCounter = (decoderToggle + 115) % 128
            // This xor applies to every output character, including the shifted and unpaired ones.
            for (index in 0 until length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            result[0] = String(decoded)
        }

        // Builds a name from the method name table.
        private fun buildMethodName(lengthFactor: Byte, start: Short, base: Byte): String {
            // The output has 1 - 4 * lengthFactor bytes, and the first byte is base + 65. Every
            // call in this class passes lengthFactor 0 and start 0, so the loop returns at pos 0
            // without reading the table when the table is non-null.
            var index = 4 - start * 4
            val table = methodNameTable
            var value = base + 65
            val scaled = lengthFactor * 4
            val out = ByteArray(1 - scaled)
            // last is the final output index: 0 when lengthFactor is 0, and negative for a
            // positive lengthFactor.
            val last = 0 - scaled
            var pos = -1
            if (table == null) {
                val previous = index
                index++
                value = last + previous
            }
            while (true) {
                pos++
                out[pos] = value.toByte()
                if (pos == last) {
                    // ISO-8859-1 maps each byte to one character, so negative bytes become
                    // characters 128 to 255.
                    return String(out, 0, out.size, Charsets.ISO_8859_1)
                }
                // For longer names, each byte is the previous one plus a table delta, starting at
                // index 4 - 4 * start.
                val delta = table!![index]
                index++
                value += delta
            }
        }

        /**
         * Sets the four keys that decodeTea reads. init calls this after the three name tables are
         * set.
         */
        private fun initTeaKeys() {
            teaKey0 = '\ued43'
            teaKey1 = '\u9502'
            teaKey2 = '\u896a'
            teaKey3 = '\u5373'
        }

        /**
         * Sets the field name table and its seed. init calls this after initMemberNameTable.
         */
        private fun initFieldNameTable() {
            fieldNameTable = byteArrayOf()
            fieldNameSeed = 116
        }

        private fun initMemberNameTable() {
            memberNameTable = byteArrayOf()
            memberNameSeed = 148
        }

        private fun initMethodNameTable() {
            methodNameTable = byteArrayOf()
            methodNameSeed = 23
        }

        // Builds a name from the field name table.
        private fun buildFieldName(lengthFactor: Byte, base: Short, start: Int, result: Array<Any?>) {
            val table = fieldNameTable
            // The first byte is base + 97, and the output has 4 * lengthFactor + 1 bytes. With
            // lengthFactor 0, as in every call in this class, the name is that single byte.
            var value = base + 97
            var index = start + 4
            val length = lengthFactor * 4 + 1
            val out = ByteArray(length)
            var pos: Int
            // With a null table, the start index is added to the first byte instead. The later
            // bytes would still dereference the table.
            if (table == null) {
                value += index
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                index++
                val next = pos + 1
                out[pos] = value.toByte()
                if (next == length) {
                    result[0] = String(out, 0, out.size, Charsets.ISO_8859_1)
                    return
                }
                // Later bytes add table deltas to the previous byte. The first delta is read at
                // index start + 5, because index is incremented before each read.
                value = table!![index] + value
                pos = next
            }
        }

        // Builds a name from the member name table.
        private fun buildMemberName(start: Short, base: Byte, lengthFactor: Int, result: Array<Any?>) {
            // lengthFactor 1 gives a one-byte name and 0 gives 46 bytes. A value of 2 or more
            // gives a negative size, so NegativeArraySizeException is thrown.
            val length = 46 - lengthFactor * 45
            var value = base + 99
            // Each start value selects a 45-byte window of the table: start 2 begins at index 94.
            // The first byte is base + 99, and each later byte subtracts the next delta and 3.
            var index = start * 45 + 4
            val table = memberNameTable
            val out = ByteArray(length)
            var pos: Int
            // With a null table, the first byte is lowered by length + 3 and the index moves one
            // place forward.
            if (table == null) {
                index++
                value = value + -length - 3
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                out[pos] = value.toByte()
                if (++pos == length) {
                    // The finished bytes are decoded as ISO-8859-1 and returned through result[0].
                    result[0] = String(out, 0, out.size, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                index++
                value = value + -delta - 3
            }
        }
    }
}
