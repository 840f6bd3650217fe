/*
 * Derives a new symmetric key in five reflective stages. deriveKey decodes class, method and
 * algorithm names with the companion's decoders, runs each stage, checks its result array, and
 * folds integers from the last three stage outputs into a key size for a KeyGenerator. Each stage
 * keeps its result and a timestamp in static fields reached by reflection. It reuses the result
 * while the timestamp is recent, and otherwise recomputes the result and stores both again. The
 * decoders read static tables and flags in the companion, so those must be set before deriveKey
 * runs. logFile deletes every entry inside a directory.
 */
package com.assaabloy.mobilekeys.api.internal.crypto

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import java.io.File
import java.lang.reflect.Method
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException

/**
 * Has no instance state. deriveKey uses this only as the argument of the decoded identity method,
 * and every table, counter and method cache it relies on is static, either in the companion or in
 * ReflectionCache.
 */
class FileHelper {

    /**
     * Returns the encoded bytes of a key from the generator named by the decoded algorithm name. A
     * failed reflective call is rethrown as its cause, or as itself when it has no cause. A stage
     * whose two check values differ ends in an exception instead of a key. Calls made inside a
     * stage's freshness window reuse that stage's stored result, but each call still asks the
     * generator for a new key.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class, InvalidKeyException::class)
    fun deriveKey(): ByteArray {
        // Each decoder returns through a one-element array whose index 0 it fills with a String.
        // The interned class and method names decoded here are reused for every clock and identity
        // call below.
        val timeClassOut = arrayOfNulls<Any>(1)
        fillDecodedChars(
            (TextUtils.indexOf("", "", 0, 0) + 10052).toChar(),
            22 - Color.argb(0, 0, 0, 0),
            68 - KeyEvent.normalizeMetaState(0),
            timeClassOut
        )
        val timeClassName = (timeClassOut[0] as String).intern()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val timeMethodOut = arrayOfNulls<Any>(1)
        decrypt(
            16 - globalActionKeyTimeout.compareTo(0L),
            ((ViewConfiguration.getTouchSlop() shr 8) + 83).toByte(),
            "",
            timeMethodOut
        )
        val timeMethodName = (timeMethodOut[0] as String).intern()
        val hashClassOut = arrayOfNulls<Any>(1)
        decrypt(15 - TextUtils.indexOf("", '0'), (KeyEvent.keyCodeFromString("") + 8).toByte(), "", hashClassOut)
        val hashClassName = (hashClassOut[0] as String).intern()
        val hashMethodOut = arrayOfNulls<Any>(1)
        fillDecodedChars(
            KeyEvent.getDeadChar(0, 0).toChar(),
            KeyEvent.keyCodeFromString("") + 16,
            89 - TextUtils.lastIndexOf("", '0', 0, 0),
            hashMethodOut
        )
        val hashMethodName = (hashMethodOut[0] as String).intern()

        // Stage one starts by loading the class that holds its timestamp field. The field's name
        // comes from buildDecodedText with the same start, length and key rule that the store at
        // the end of the recompute branch uses.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val firstStampClass = ReflectionCache.loadClass(
            1064 - elapsedRealtime.compareTo(0L),
            (41613 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
            TextUtils.indexOf("", '0', 0) + 20
        ) as Class<*>
        // table[0] drives every stamp and cache field name. Its negation is the start index into
        // encodedA, and that plus one is the length input. For example, table[0] -2 gives start 2,
        // value 3 and a 7-byte name. Changing the first byte of fieldNameTable therefore renames
        // every stage field at once.
        val table = fieldNameTable
        val firstKey = table[0]
        val firstNegated = (-firstKey).toByte()
        val firstStampName = arrayOfNulls<Any>(1)
        buildDecodedText(firstNegated, (firstNegated + 1).toByte(), firstKey.toInt(), firstStampName)
        // getLong(null) reads a static long. The value -1 marks a stage that has no stored result
        // yet, and the && below then skips the clock call.
        val firstStamp = firstStampClass.getField(firstStampName[0] as String).getLong(null)

        // Each stage reuses its cached result while the stored timestamp is recent enough,
        // otherwise it recomputes the result and stores it together with the current time.
        val firstFresh = firstStamp != -1L && run {
            // The counters only move when a stamp exists. flowIndex becomes (flowCounter + 103)
            // mod 128, so a flowCounter of 30 gives 133 mod 128 = 5.
            val step = flowCounter + 103
            flowIndex = step % 128
            // The cache counts as fresh when stamp + 1941 is at least the reading of the decoded
            // clock method. With a stamp of 10000, a reading of 11941 reuses the cache and 11942
            // recomputes. The unit is whatever that method returns.
            firstStamp + 1941L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
        }
        // Both branches produce the stage-one result array. The cached branch passes the stored
        // value through the dispatcher method, and the other branch computes a new result and
        // refreshes both fields.
        val stageOne: Array<Any?> = if (firstFresh) {
            val step = flowCounter + 123
            flowIndex = step % 128
            val cacheClass = ReflectionCache.loadClass(
                1063 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (41612 - TextUtils.indexOf("", '0', 0)).toChar(),
                Gravity.getAbsoluteGravity(0, 0) + 19
            ) as Class<*>
            val negated = (-table[0]).toByte()
            val next = (negated + 1).toByte()
            val cacheName = arrayOfNulls<Any>(1)
            // The cache name keeps the stamp's start and length but uses key next + 2. The store
            // at the end of the recompute branch decodes it the same way, and the two keys must
            // stay equal or the read and the write stop meeting in one field.
            buildDecodedText(negated, next, (next + 2).toByte().toInt(), cacheName)
            val cached = cacheClass.getField(cacheName[0] as String).get(null)
            try {
                // The constant 201473006 is also the third argument of the compute call below, so
                // both paths of stage one pass it.
                val args = arrayOf<Any?>(cached, 201473006, 0)
                // methodCache is shared. The first site that misses resolves the Method and stores
                // it under -2049080335. Every later site with that key, including the two after
                // the stage-one check, then reuses that Method whatever loadClass arguments it
                // would have used.
                val method = ReflectionCache.methodCache[-2049080335] ?: run {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    (ReflectionCache.loadClass(
                        KeyEvent.getModifierMetaStateMask().toByte() + 2311,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                        19 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[-2049080335] = it }
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                // Unwraps InvocationTargetException so callers see what the invoked method threw.
                // A throwable without a cause is rethrown unchanged.
                throw thrown.cause ?: thrown
            }
        } else {
            // identity is what the decoded static method returns for this instance, cast to Int. A
            // non-Int return throws ClassCastException.
            val identity = Class.forName(hashClassName).getMethod(hashMethodName, Any::class.java).invoke(null, this) as Int
            // The compute method takes three ints and is cached under its own key 2119827398. Its
            // name is decoded with the same rule as the stage-one stamp field.
            val computed = try {
                val args = arrayOf<Any?>(identity, 0, 201473006)
                val method = ReflectionCache.methodCache[2119827398] ?: run {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val computeClass = ReflectionCache.loadClass(
                        1063 - View.MeasureSpec.getSize(0),
                        (packedPositionForGroup.compareTo(0L) + 41613).toChar(),
                        19 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    ) as Class<*>
                    val key = table[0]
                    val negated = (-key).toByte()
                    val computeName = arrayOfNulls<Any>(1)
                    buildDecodedText(negated, (negated + 1).toByte(), key.toInt(), computeName)
                    computeClass.getMethod(computeName[0] as String, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[2119827398] = it }
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            // The computed array is written to its field before the clock is read. A clock failure
            // therefore leaves a new result paired with the old stamp.
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val storeClass = ReflectionCache.loadClass(
                1111 - AndroidCharacter.getMirror('0').code,
                (41614 - elapsedRealtimeNanos.compareTo(0L)).toChar(),
                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 18
            ) as Class<*>
            val negated = (-table[0]).toByte()
            val next = (negated + 1).toByte()
            val storeName = arrayOfNulls<Any>(1)
            buildDecodedText(negated, next, (next + 2).toByte().toInt(), storeName)
            // The static cache field is set before the stamp, and the name key next + 2 matches
            // the one the cached branch reads.
            storeClass.getField(storeName[0] as String).set(null, computed)
            // Any failure of the reflective clock call surfaces as a RuntimeException with no
            // message and no cause.
            val now: Long = try {
                Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val stampClass = ReflectionCache.loadClass(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1063,
                (41613 - TextUtils.getTrimmedLength("")).toChar(),
                zoomControlsTimeout.compareTo(0L) + 18
            ) as Class<*>
            val key = table[0]
            val stampNegated = (-key).toByte()
            val stampName = arrayOfNulls<Any>(1)
            buildDecodedText(stampNegated, (stampNegated + 1).toByte(), key.toInt(), stampName)
            // The stamp holds the clock reading taken after computing, so the freshness window
            // counts from the end of the computation.
            stampClass.getField(stampName[0] as String).set(null, now)
            computed
        }

        // Each stage result carries one-element IntArrays at indices 0 and 1 that must hold equal
        // values.
        val firstExpected = (stageOne[1] as IntArray)[0]
        val firstActual = (stageOne[0] as IntArray)[0]
        val stageOneOut: Array<Any?>
        if (firstActual == firstExpected) {
            // The selector for the follow-up dispatcher call comes from index 9 of the stage-one
            // array.
            val selector = (stageOne[9] as IntArray)[0]
            stageOneOut = try {
                val args = arrayOf<Any?>(stageOne, selector, 0)
                val method = ReflectionCache.methodCache[-2049080335]
                    ?: (ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 2310,
                        View.resolveSize(0, 0).toChar(),
                        TextUtils.getTrimmedLength("") + 19
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[-2049080335] = it }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        } else {
            // Each cast requires entries 2 to 8 to be Strings. A non-String entry throws
            // ClassCastException before the array code below runs, and the list itself is never
            // read.
            val list = ArrayList<String>()
            list.add(stageOne[2] as String)
            list.add(stageOne[3] as String)
            list.add(stageOne[4] as String)
            list.add(stageOne[5] as String)
            list.add(stageOne[6] as String)
            list.add(stageOne[7] as String)
            list.add(stageOne[8] as String)
            // A mismatch always ends here: the index read below is never valid.
            val trap = IntArray(firstActual)
            val last = firstActual - 1
            trap[last] = 1
            // The product of two consecutive ints is even, also after Int wrap-around, so the
            // index is -1 for every firstActual. For example, 5 gives last 4, 5 * 4 = 20, 20 % 2 =
            // 0, index -1. A firstActual of 0 fails earlier at trap[-1], and a negative one fails
            // at the array size.
            Toast.makeText(null, trap[firstActual * last % 2 - 1], 1).show()
            val selector = (stageOne[9] as IntArray)[0]
            stageOneOut = try {
                val args = arrayOf<Any?>(stageOne, selector, 0)
                val method = ReflectionCache.methodCache[-2049080335] ?: run {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    (ReflectionCache.loadClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 2310,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 18
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[-2049080335] = it }
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }

        // Stage two repeats the stage-one pattern with its own stamp and cache fields and a window
        // of 2038. It uses dispatcher key 1914487382, which stages three and four share.
        val secondStampClass = ReflectionCache.loadClass(
            TextUtils.getTrimmedLength("") + 1044,
            Color.green(0).toChar(),
            TextUtils.indexOf("", '0') + 20
        ) as Class<*>
        val secondNegated = (-table[0]).toByte()
        val secondNext = (secondNegated + 1).toByte()
        val secondStampName = arrayOfNulls<Any>(1)
        // The stamp name uses key secondNext + 3. The store near the end of the recompute branch
        // must decode it with the same key.
        buildDecodedText(secondNegated, secondNext, (secondNext + 3).toByte().toInt(), secondStampName)
        val secondStamp = secondStampClass.getField(secondStampName[0] as String).getLong(null)
        // A stamp of 5000 stays fresh up to a clock reading of 7038.
        val stageTwo: Array<Any?> = if (secondStamp != -1L &&
            secondStamp + 2038L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
        ) {
            val cacheClass = ReflectionCache.loadClass(
                TextUtils.getOffsetBefore("", 0) + 1044,
                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 20
            ) as Class<*>
            val negated = (-table[0]).toByte()
            val cacheName = arrayOfNulls<Any>(1)
            // The cache name's key is the length of fieldNameTable truncated to a byte, and the
            // store below uses the same key.
            buildDecodedText(negated, (negated + 1).toByte(), table.size.toByte().toInt(), cacheName)
            val cached = cacheClass.getField(cacheName[0] as String).get(null)
            try {
                val args = arrayOf<Any?>(cached, 184657769, 0)
                val method = ReflectionCache.methodCache[1914487382]
                    ?: (ReflectionCache.loadClass(
                        2347 - TextUtils.indexOf("", ""),
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 20
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[1914487382] = it }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        } else {
            val holderName = arrayOfNulls<Any>(1)
            fillDecodedChars(
                View.resolveSizeAndState(0, 0, 0).toChar(),
                26 - (ViewConfiguration.getScrollBarSize() shr 8),
                TextUtils.lastIndexOf("", '0') + 107,
                holderName
            )
            val holderClass = Class.forName((holderName[0] as String).intern())
            val currentRealtime = SystemClock.elapsedRealtime()
            val getterName = arrayOfNulls<Any>(1)
            decrypt(
                66 - AndroidCharacter.getMirror('0').code,
                (currentRealtime.compareTo(0L) + 45).toByte(),
                "",
                getterName
            )
            // The static getter's result is cast to Context?, so a non-Context return throws
            // ClassCastException.
            var context = holderClass.getMethod((getterName[0] as String).intern()).invoke(null) as Context?
            if (context != null) {
                // A ContextWrapper without a base context counts as no context, since its
                // applicationContext would delegate to that missing base. Any other context is
                // replaced by its application context.
                context = if (context is ContextWrapper && context.baseContext == null) {
                    null
                } else {
                    context.applicationContext
                }
            }
            val identity = Class.forName(hashClassName).getMethod(hashMethodName, Any::class.java).invoke(null, this) as Int
            val computed = try {
                // The context, which may be null, goes in with identity and the stage constant
                // 184657769. The constant is the same one the cached branch passes.
                val args = arrayOf<Any?>(context, identity, 184657769)
                val names = reflectionNameTable
                val ownerName = arrayOfNulls<Any>(1)
                // decodeReflectionName takes its length, start and key from entries of
                // reflectionNameTable, so these indices tie the owner name to that table's layout.
                // The owner class, method and parameter type are resolved again on every
                // recompute, without methodCache.
                decodeReflectionName(names[221].toShort(), (-names[3]).toShort().toInt(), names[37].toInt(), ownerName)
                val ownerClass = Class.forName(ownerName[0] as String)
                val base = names[37]
                val previous = (base - 1).toByte()
                val methodName = arrayOfNulls<Any>(1)
                // The method name's length and key come from names[37]. Its start index is that
                // value minus one with bits 0x8f set, so a value of 0x10 becomes 0x9f.
                decodeReflectionName(previous.toShort(), (previous.toInt() or 0x8f).toShort().toInt(), base.toInt(), methodName)
                val parameterName = arrayOfNulls<Any>(1)
                // Produces the class name of the first parameter type. The other two parameters
                // are plain ints.
                decodeParameterType(null, KeyEvent.getDeadChar(0, 0) + 127, null, "", parameterName)
                val parameterTypes = arrayOf<Class<*>>(Class.forName(parameterName[0] as String), Integer.TYPE, Integer.TYPE)
                ownerClass.getMethod(methodName[0] as String, *parameterTypes).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            // Both fields are stored only when a context exists. A result computed with a null
            // context is returned but computed again on the next call.
            if (context != null) {
                val storeClass = ReflectionCache.loadClass(
                    ExpandableListView.getPackedPositionChild(0L) + 1045,
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 19
                ) as Class<*>
                val negated = (-table[0]).toByte()
                val storeName = arrayOfNulls<Any>(1)
                buildDecodedText(negated, (negated + 1).toByte(), table.size.toByte().toInt(), storeName)
                storeClass.getField(storeName[0] as String).set(null, computed)
                val now: Long = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                val stampClass = ReflectionCache.loadClass(
                    (ViewConfiguration.getTouchSlop() shr 8) + 1044,
                    (elapsedCpuTime.compareTo(0L) - 1).toChar(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 19
                ) as Class<*>
                val stampNegated = (-table[0]).toByte()
                val stampNext = (stampNegated + 1).toByte()
                val stampName = arrayOfNulls<Any>(1)
                buildDecodedText(stampNegated, stampNext, (stampNext + 3).toByte().toInt(), stampName)
                stampClass.getField(stampName[0] as String).set(null, now)
            }
            computed
        }

        val secondExpected = (stageTwo[1] as IntArray)[0]
        val secondActual = (stageTwo[0] as IntArray)[0]
        val stageTwoOut: Array<Any?>
        // The counter moves only when the stage-two check passes.
        if (secondActual == secondExpected) {
            val step = flowCounter + 125
            flowIndex = step % 128
            // step is flowCounter + 125. An even step takes the selector from stageTwo[2][1] and
            // an odd one from stageTwo[3][0]. For example, flowCounter 3 gives 128, which is even.
            val result: Any? = if (step % 2 == 0) {
                val selector = (stageTwo[2] as IntArray)[1]
                try {
                    val args = arrayOf<Any?>(stageTwo, selector, 0)
                    val method = ReflectionCache.methodCache[1914487382]
                        ?: (ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 2347,
                            (Color.rgb(0, 0, 0) + 16777216).toChar(),
                            18 - TextUtils.indexOf("", '0')
                        ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                            .also { ReflectionCache.methodCache[1914487382] = it }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            } else {
                val selector = (stageTwo[3] as IntArray)[0]
                try {
                    val args = arrayOf<Any?>(stageTwo, selector, 0)
                    val method = ReflectionCache.methodCache[1914487382] ?: run {
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        (ReflectionCache.loadClass(
                            (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 2347,
                            View.resolveSize(0, 0).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 19
                        ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                            .also { ReflectionCache.methodCache[1914487382] = it }
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            // Both parity branches invoke the same cached Method and differ only in where the
            // selector comes from.
            stageTwoOut = result as Array<Any?>
        } else {
            val trap = IntArray(secondActual)
            val last = secondActual - 1
            trap[last] = 1
            // By the same consecutive-product rule as in stage one, the index is -1 for every
            // secondActual. For example, 3 gives 3 * 2 % 2 - 1 = -1, so a mismatch always throws
            // here.
            Toast.makeText(null, trap[secondActual * last % 2 - 1], 1).show()
            val selector = (stageTwo[3] as IntArray)[0]
            stageTwoOut = try {
                val args = arrayOf<Any?>(stageTwo, selector, 0)
                val method = ReflectionCache.methodCache[1914487382]
                    ?: (ReflectionCache.loadClass(
                        (android.os.Process.myPid() shr 22) + 2347,
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        -16777197 - Color.rgb(0, 0, 0)
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[1914487382] = it }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }

        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val thirdStampClass = ReflectionCache.loadClass(
            1043 - packedPositionForChild.compareTo(0L),
            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
            19 - (android.os.Process.myTid() shr 22)
        ) as Class<*>
        val thirdKey = table[0]
        val thirdNegated = (-thirdKey).toByte()
        val thirdStampName = arrayOfNulls<Any>(1)
        buildDecodedText(thirdNegated, (thirdNegated + 1).toByte(), thirdKey.toInt(), thirdStampName)
        val thirdStamp = thirdStampClass.getField(thirdStampName[0] as String).getLong(null)
        // Stage three uses a window of 1960. Its stamp name shares stage one's key rule, but the
        // name is read from the class that this stage's loadClass call returns.
        val stageThree: Array<Any?> = if (thirdStamp != -1L &&
            thirdStamp + 1960L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
        ) {
            val currentPackedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val cacheClass = ReflectionCache.loadClass(
                1044 - KeyEvent.keyCodeFromString(""),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                18 - currentPackedPosition.compareTo(0L)
            ) as Class<*>
            val negated = (-table[0]).toByte()
            val next = (negated + 1).toByte()
            val cacheName = arrayOfNulls<Any>(1)
            // (next or 9) sets bits 0 and 3, so next 4 gives key 13. The store in the recompute
            // branch uses the same expression.
            buildDecodedText(negated, next, (next.toInt() or 9).toByte().toInt(), cacheName)
            val cached = cacheClass.getField(cacheName[0] as String).get(null)
            try {
                val args = arrayOf<Any?>(cached, -2093830398, 0)
                val method = ReflectionCache.methodCache[1914487382] ?: run {
                    val currentRealtime = SystemClock.elapsedRealtime()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    (ReflectionCache.loadClass(
                        2348 - currentRealtime.compareTo(0L),
                        (1 - zoomControlsTimeout.compareTo(0L)).toChar(),
                        View.MeasureSpec.getMode(0) + 19
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[1914487382] = it }
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        } else {
            val identity = Class.forName(hashClassName).getMethod(hashMethodName, Any::class.java).invoke(null, this) as Int
            val computed = try {
                // Unlike stages one and two, this compute method takes just two ints, the identity
                // value and the stage constant that the cached branch also passes.
                val args = arrayOf<Any?>(identity, -2093830398)
                val names = reflectionNameTable
                val ownerName = arrayOfNulls<Any>(1)
                // The owner name is decoded with a fixed length of 42 and a fixed start of 143,
                // and only the key comes from reflectionNameTable.
                decodeReflectionName(42.toShort(), 143, names[37].toInt(), ownerName)
                val ownerClass = Class.forName(ownerName[0] as String)
                val base = names[37]
                val previous = (base - 1).toByte()
                val methodName = arrayOfNulls<Any>(1)
                // The method name's length and key are both one below names[37]. Its start index
                // is that value with bits 0x29 set.
                decodeReflectionName(previous.toShort(), (previous.toInt() or 0x29).toShort().toInt(), (base - 1).toByte().toInt(), methodName)
                ownerClass.getMethod(methodName[0] as String, Integer.TYPE, Integer.TYPE).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            val maxVolume = AudioTrack.getMaxVolume()
            val storeClass = ReflectionCache.loadClass(
                1044 - TextUtils.getCapsMode("", 0, 0),
                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                18 - ExpandableListView.getPackedPositionChild(0L)
            ) as Class<*>
            val negated = (-table[0]).toByte()
            val next = (negated + 1).toByte()
            val storeName = arrayOfNulls<Any>(1)
            buildDecodedText(negated, next, (next.toInt() or 9).toByte().toInt(), storeName)
            // The cache is written before the clock read, as in stage one, so a clock failure
            // keeps the new result with the old stamp.
            storeClass.getField(storeName[0] as String).set(null, computed)
            val now: Long = try {
                Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val stampClass = ReflectionCache.loadClass(
                1044 - View.MeasureSpec.getSize(0),
                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                elapsedRealtimeNanos.compareTo(0L) + 18
            ) as Class<*>
            val key = table[0]
            val stampNegated = (-key).toByte()
            val stampName = arrayOfNulls<Any>(1)
            buildDecodedText(stampNegated, (stampNegated + 1).toByte(), key.toInt(), stampName)
            stampClass.getField(stampName[0] as String).set(null, now)
            // flowCounter becomes (flowIndex + 119) mod 128, and only on this recompute path of
            // stage three.
            val step = flowIndex + 119
            flowCounter = step % 128
            computed
        }

        val thirdExpected = (stageThree[1] as IntArray)[0]
        // A mismatch always ends the method. Either the cast of stageThree[2] to String throws
        // ClassCastException, or the NullPointerException after it is thrown.
        if ((stageThree[0] as IntArray)[0] != thirdExpected) {
            ArrayList<String>().add(stageThree[2] as String)
            throw NullPointerException()
        }
        // step is flowCounter + 7. An even step reads the selector from stageThree[2][1] and an
        // odd one from stageThree[3][0]. For example, flowCounter 1 gives 8 and takes the first
        // branch.
        val thirdStep = flowCounter + 7
        flowIndex = thirdStep % 128
        val thirdResult: Any? = if (thirdStep % 2 == 0) {
            val selector = (stageThree[2] as IntArray)[1]
            try {
                val args = arrayOf<Any?>(stageThree, selector, 0)
                val method = ReflectionCache.methodCache[1914487382] ?: run {
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    (ReflectionCache.loadClass(
                        2347 - TextUtils.getOffsetAfter("", 0),
                        (currentThreadTimeMillis.compareTo(-1L) - 1).toChar(),
                        (android.os.Process.myPid() shr 22) + 19
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[1914487382] = it }
                }
                (method as Method).invoke(null, *args)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        } else {
            val selector = (stageThree[3] as IntArray)[0]
            try {
                val args = arrayOf<Any?>(stageThree, selector, 0)
                val method = ReflectionCache.methodCache[1914487382] ?: run {
                    val length = PointF.length(0.0f, 0.0f)
                    (ReflectionCache.loadClass(
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 2347,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 19
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[1914487382] = it }
                }
                (method as Method).invoke(null, *args)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }
        // stageThreeOut[3][0] later seeds the first part of the key size.
        val stageThreeOut = thirdResult as Array<Any?>

        val fourthMaxVolume = AudioTrack.getMaxVolume()
        val fourthStampClass = ReflectionCache.loadClass(
            TextUtils.indexOf("", "", 0, 0) + 1044,
            ((if (fourthMaxVolume > 0.0f) 1 else if (fourthMaxVolume == 0.0f) 0 else -1) - 1).toChar(),
            ImageFormat.getBitsPerPixel(0) + 20
        ) as Class<*>
        val fourthNegated = (-table[0]).toByte()
        val fourthNext = (fourthNegated + 1).toByte()
        val fourthStampName = arrayOfNulls<Any>(1)
        buildDecodedText(fourthNegated, fourthNext, fourthNext.toInt(), fourthStampName)
        val fourthStamp = fourthStampClass.getField(fourthStampName[0] as String).getLong(null)
        // Stage four uses a window of 1974. Its stamp name uses key fourthNext, and the store in
        // the recompute branch must match that key.
        val stageFour: Array<Any?> = if (fourthStamp != -1L &&
            fourthStamp + 1974L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
        ) {
            val step = flowIndex + 39
            flowCounter = step % 128
            // An odd step calls the dispatcher with last argument 1 and an even step with 0. Both
            // read the same cache field, whose name uses key next + 2.
            val result: Any? = if (step % 2 != 0) {
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val cacheClass = ReflectionCache.loadClass(
                    currentThreadTimeMillis.compareTo(-1L) + 1043,
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    TextUtils.indexOf("", "", 0) + 19
                ) as Class<*>
                val negated = (-table[0]).toByte()
                val next = (negated + 1).toByte()
                val cacheName = arrayOfNulls<Any>(1)
                buildDecodedText(negated, next, (next + 2).toByte().toInt(), cacheName)
                val cached = cacheClass.getField(cacheName[0] as String).get(null)
                try {
                    // The stage constant -1603059068 is also passed by the recompute call below.
                    val args = arrayOf<Any?>(cached, -1603059068, 1)
                    val method = ReflectionCache.methodCache[1914487382]
                        ?: (ReflectionCache.loadClass(
                            2347 - TextUtils.getTrimmedLength(""),
                            TextUtils.indexOf("", "").toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 19
                        ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                            .also { ReflectionCache.methodCache[1914487382] = it }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            } else {
                val cacheClass = ReflectionCache.loadClass(
                    1044 - TextUtils.indexOf("", "", 0, 0),
                    (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 19
                ) as Class<*>
                val negated = (-table[0]).toByte()
                val next = (negated + 1).toByte()
                val cacheName = arrayOfNulls<Any>(1)
                buildDecodedText(negated, next, (next + 2).toByte().toInt(), cacheName)
                val cached = cacheClass.getField(cacheName[0] as String).get(null)
                try {
                    val args = arrayOf<Any?>(cached, -1603059068, 0)
                    val method = ReflectionCache.methodCache[1914487382] ?: run {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        (ReflectionCache.loadClass(
                            uptimeMillis.compareTo(0L) + 2346,
                            View.resolveSizeAndState(0, 0, 0).toChar(),
                            19 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                            .also { ReflectionCache.methodCache[1914487382] = it }
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            result as Array<Any?>
        } else {
            val maxVolume = AudioTrack.getMaxVolume()
            val holderName = arrayOfNulls<Any>(1)
            fillDecodedChars(
                (android.os.Process.myTid() shr 22).toChar(),
                26 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                107 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                holderName
            )
            val holderClass = Class.forName((holderName[0] as String).intern())
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val length = PointF.length(0.0f, 0.0f)
            val getterName = arrayOfNulls<Any>(1)
            decrypt(
                19 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                ((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 46).toByte(),
                "",
                getterName
            )
            var context = holderClass.getMethod((getterName[0] as String).intern()).invoke(null) as Context?
            if (context != null) {
                // flowCounter is first set to (flowIndex + 63) mod 128. For a ContextWrapper it is
                // then overwritten with (flowIndex + 15) mod 128.
                var state = flowIndex
                val step = state + 63
                flowCounter = step % 128
                if (context is ContextWrapper) {
                    state += 15
                    flowCounter = state % 128
                    // When flowIndex + 15 is odd, baseContext is read and a NullPointerException
                    // follows, so this stage fails. For example, flowIndex 2 gives 17 and throws,
                    // while flowIndex 1 gives 16 and continues.
                    if (state % 2 != 0) {
                        context.baseContext
                        throw NullPointerException()
                    }
                    context = if (context.baseContext == null) null else context.applicationContext
                } else {
                    context = context.applicationContext
                }
            }
            // The owner and method names come from fixed start values and entries 24, 27 and 37 of
            // reflectionNameTable. The parameter type is decoded as in stage two.
            val identity = Class.forName(hashClassName).getMethod(hashMethodName, Any::class.java).invoke(null, this) as Int
            val computed = try {
                val args = arrayOf<Any?>(context, identity, -1603059068)
                val names = reflectionNameTable
                val ownerName = arrayOfNulls<Any>(1)
                decodeReflectionName(39.toShort(), 185, names[37].toInt(), ownerName)
                val ownerClass = Class.forName(ownerName[0] as String)
                val methodName = arrayOfNulls<Any>(1)
                decodeReflectionName((names[37] - 1).toByte().toShort(), names[27].toShort().toInt(), names[24].toInt(), methodName)
                val parameterName = arrayOfNulls<Any>(1)
                decodeParameterType(null, 127 - (ViewConfiguration.getDoubleTapTimeout() shr 16), null, "", parameterName)
                val parameterTypes = arrayOf<Class<*>>(Class.forName(parameterName[0] as String), Integer.TYPE, Integer.TYPE)
                ownerClass.getMethod(methodName[0] as String, *parameterTypes).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            // As in stage two, both fields are stored only when a context exists, so a result
            // built without a context is recomputed on the next call.
            if (context != null) {
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val storeClass = ReflectionCache.loadClass(
                    TextUtils.getOffsetBefore("", 0) + 1044,
                    (android.os.Process.myPid() shr 22).toChar(),
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 19
                ) as Class<*>
                val negated = (-table[0]).toByte()
                val next = (negated + 1).toByte()
                val storeName = arrayOfNulls<Any>(1)
                buildDecodedText(negated, next, (next + 2).toByte().toInt(), storeName)
                storeClass.getField(storeName[0] as String).set(null, computed)
                val now: Long = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val stampClass = ReflectionCache.loadClass(
                    packedPositionForGroup.compareTo(0L) + 1044,
                    TextUtils.getOffsetBefore("", 0).toChar(),
                    TextUtils.indexOf("", '0', 0) + 20
                ) as Class<*>
                val stampNegated = (-table[0]).toByte()
                val stampNext = (stampNegated + 1).toByte()
                val stampName = arrayOfNulls<Any>(1)
                buildDecodedText(stampNegated, stampNext, stampNext.toInt(), stampName)
                stampClass.getField(stampName[0] as String).set(null, now)
            }
            computed
        }

        val fourthExpected = (stageFour[1] as IntArray)[0]
        val fourthActual = (stageFour[0] as IntArray)[0]
        // A mismatch here throws a RuntimeException whose message is the actual value, so 42 gives
        // the message "42".
        if (fourthActual != fourthExpected) {
            throw RuntimeException(fourthActual.toString())
        }
        // stageFourOut[3][0] later seeds the second part of the key size.
        val fourthSelector = (stageFour[3] as IntArray)[0]
        val stageFourOut = try {
            val args = arrayOf<Any?>(stageFour, fourthSelector, 0)
            val method = ReflectionCache.methodCache[1914487382]
                ?: (ReflectionCache.loadClass(
                    TextUtils.lastIndexOf("", '0') + 2348,
                    (android.os.Process.myPid() shr 22).toChar(),
                    19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                    .also { ReflectionCache.methodCache[1914487382] = it }
            (method as Method).invoke(null, *args) as Array<Any?>
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }

        // Stage five uses a window of 1958, dispatcher key -1352907734 and compute key -246550441.
        // Its stamp name uses key fifthNext, and its cache name uses next + 2.
        val fifthStampClass = ReflectionCache.loadClass(
            1082 - View.MeasureSpec.getSize(0),
            (4772 - Drawable.resolveOpacity(0, 0)).toChar(),
            18 - (ViewConfiguration.getPressedStateDuration() shr 16)
        ) as Class<*>
        val fifthNegated = (-table[0]).toByte()
        val fifthNext = (fifthNegated + 1).toByte()
        val fifthStampName = arrayOfNulls<Any>(1)
        buildDecodedText(fifthNegated, fifthNext, fifthNext.toInt(), fifthStampName)
        val fifthStamp = fifthStampClass.getField(fifthStampName[0] as String).getLong(null)
        val stageFive: Array<Any?> = if (fifthStamp != -1L &&
            fifthStamp + 1958L >= (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
        ) {
            val step = flowIndex + 1
            flowCounter = step % 128
            // Both parity branches read the same cache field and make the same dispatcher call.
            // The branch that runs only affects where flowCounter ends up.
            val result: Any? = if (step % 2 != 0) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val cacheClass = ReflectionCache.loadClass(
                    1082 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                    (4772 - TextUtils.indexOf("", "")).toChar(),
                    AndroidCharacter.getMirror('0').code - 30
                ) as Class<*>
                val negated = (-table[0]).toByte()
                val next = (negated + 1).toByte()
                val cacheName = arrayOfNulls<Any>(1)
                buildDecodedText(negated, next, (next + 2).toByte().toInt(), cacheName)
                val cached = cacheClass.getField(cacheName[0] as String).get(null)
                try {
                    // The stage constant -1530660011 is also the second argument of the compute
                    // call below.
                    val args = arrayOf<Any?>(cached, -1530660011, 0)
                    val method = ReflectionCache.methodCache[-1352907734]
                        ?: (ReflectionCache.loadClass(
                            2329 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (528 - Color.red(0)).toChar(),
                            66 - AndroidCharacter.getMirror('0').code
                        ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                            .also { ReflectionCache.methodCache[-1352907734] = it }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            } else {
                val cacheClass = ReflectionCache.loadClass(
                    1081 - ExpandableListView.getPackedPositionChild(0L),
                    (MotionEvent.axisFromString("") + 4773).toChar(),
                    18 - Color.blue(0)
                ) as Class<*>
                val negated = (-table[0]).toByte()
                val next = (negated + 1).toByte()
                val cacheName = arrayOfNulls<Any>(1)
                buildDecodedText(negated, next, (next + 2).toByte().toInt(), cacheName)
                val cached = cacheClass.getField(cacheName[0] as String).get(null)
                try {
                    val args = arrayOf<Any?>(cached, -1530660011, 0)
                    val method = ReflectionCache.methodCache[-1352907734] ?: run {
                        val edgeOffset = 2329 - (ViewConfiguration.getEdgeSlop() shr 16)
                        val currentRealtime = SystemClock.elapsedRealtime()
                        (ReflectionCache.loadClass(
                            edgeOffset,
                            (529 - currentRealtime.compareTo(0L)).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 18
                        ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                            .also { ReflectionCache.methodCache[-1352907734] = it }
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            result as Array<Any?>
        } else {
            val identity = Class.forName(hashClassName).getMethod(hashMethodName, Any::class.java).invoke(null, this) as Int
            val computed = try {
                // The compute method takes two ints, the identity value and the stage constant.
                val args = arrayOf<Any?>(identity, -1530660011)
                val method = ReflectionCache.methodCache[-246550441] ?: run {
                    val computeClass = ReflectionCache.loadClass(
                        View.MeasureSpec.getSize(0) + 1082,
                        (4772 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                        18 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                    ) as Class<*>
                    val negated = (-table[0]).toByte()
                    val next = (negated + 1).toByte()
                    val computeName = arrayOfNulls<Any>(1)
                    // The compute method's name uses key next + 3, which separates it from the
                    // cache name's next + 2 and the stamp name's next.
                    buildDecodedText(negated, next, (next + 3).toByte().toInt(), computeName)
                    computeClass.getMethod(computeName[0] as String, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[-246550441] = it }
                }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val storeClass = ReflectionCache.loadClass(
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1082,
                (4773 - currentThreadTimeMillis.compareTo(-1L)).toChar(),
                (ViewConfiguration.getTouchSlop() shr 8) + 18
            ) as Class<*>
            val negated = (-table[0]).toByte()
            val next = (negated + 1).toByte()
            val storeName = arrayOfNulls<Any>(1)
            buildDecodedText(negated, next, (next + 2).toByte().toInt(), storeName)
            storeClass.getField(storeName[0] as String).set(null, computed)
            val now: Long = try {
                Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val stampClass = ReflectionCache.loadClass(
                1082 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                ((ViewConfiguration.getTapTimeout() shr 16) + 4772).toChar(),
                18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            ) as Class<*>
            val stampNegated = (-table[0]).toByte()
            val stampNext = (stampNegated + 1).toByte()
            val stampName = arrayOfNulls<Any>(1)
            buildDecodedText(stampNegated, stampNext, stampNext.toInt(), stampName)
            stampClass.getField(stampName[0] as String).set(null, now)
            computed
        }

        // Both outcomes take the selector from stageFive[2][0]. A mismatch never reaches its
        // dispatcher call, because the array code before it always throws.
        val fifthExpected = (stageFive[1] as IntArray)[0]
        val fifthActual = (stageFive[0] as IntArray)[0]
        val stageFiveOut: Array<Any?>
        if (fifthActual == fifthExpected) {
            val selector = (stageFive[2] as IntArray)[0]
            stageFiveOut = try {
                val args = arrayOf<Any?>(stageFive, selector, 0)
                val method = ReflectionCache.methodCache[-1352907734]
                    ?: (ReflectionCache.loadClass(
                        Color.argb(0, 0, 0, 0) + 2329,
                        (528 - TextUtils.getOffsetAfter("", 0)).toChar(),
                        18 - Drawable.resolveOpacity(0, 0)
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[-1352907734] = it }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        } else {
            val trap = IntArray(fifthActual)
            val last = fifthActual - 1
            trap[last] = 1
            Toast.makeText(null, trap[fifthActual * last % 2 - 1], 1).show()
            val selector = (stageFive[2] as IntArray)[0]
            stageFiveOut = try {
                val args = arrayOf<Any?>(stageFive, selector, 0)
                val method = ReflectionCache.methodCache[-1352907734]
                    ?: (ReflectionCache.loadClass(
                        (android.os.Process.myPid() shr 22) + 2329,
                        (Gravity.getAbsoluteGravity(0, 0) + 528).toChar(),
                        18 - View.MeasureSpec.makeMeasureSpec(0, 0)
                    ) as Class<*>).getMethod("", Array<Any>::class.java, Integer.TYPE, Integer.TYPE)
                        .also { ReflectionCache.methodCache[-1352907734] = it }
                (method as Method).invoke(null, *args) as Array<Any?>
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }

        // The algorithm name is decrypted from a fixed length and shift.
        val algorithmName = arrayOfNulls<Any>(1)
        decrypt(TextUtils.indexOf("", '0', 0, 0) + 4, (Gravity.getAbsoluteGravity(0, 0) + 85).toByte(), "", algorithmName)
        // getInstance throws NoSuchAlgorithmException when no installed provider supports the
        // decoded name.
        val keyGenerator: KeyGenerator = KeyGenerator.getInstance((algorithmName[0] as String).intern())

        // The key size is folded together from the stage results.
        val thirdSeed = (stageThreeOut[3] as IntArray)[0]
        // The folds rely on three Int identities. (a and b) + (a or b), (a xor b) + ((a and b) shl
        // 1) and ((a or b) shl 1) - (a xor b) all equal a + b. For example, a 6 and b 3 give 2 +
        // 7, 5 + 4 and 14 - 5, each 9. So thirdPartial is square plus linear, with wrap-around.
        val thirdSquare = thirdSeed * thirdSeed
        val thirdLinear = -(34985350 * thirdSeed)
        val thirdPartial = (thirdSquare and thirdLinear) + (thirdSquare or thirdLinear)
        // -(seed * -1907026524) equals seed * 1907026524 modulo 2^32. thirdPolynomial is therefore
        // seed squared minus 34985350 times seed plus 1907026524 times seed, all wrapping.
        val thirdOffset = -(thirdSeed * -1907026524)
        val thirdPolynomial = (thirdPartial xor thirdOffset) + ((thirdOffset and thirdPartial) shl 1)
        // By the xor-plus-shifted-and identity, thirdMixed is thirdPolynomial + 0xb5b388b9.
        val thirdMixed = (thirdPolynomial xor 0xb5b388b9.toInt()) + ((0xb5b388b9.toInt() and thirdPolynomial) shl 1)
        // thirdMixed shr 24 lies in -128..127, so subtracting 511 gives -639..-384. Truncating
        // division by 256 gives -2 for negative thirdMixed and -1 otherwise, so thirdHighBits is a
        // sign mask of -1 or 0. thirdMidBits is -2 or -1 by the same reasoning; for example, -1
        // gives (-1 - 262143) / 131072 = -2.
        val thirdHighBits = ((thirdMixed shr 24) - 511) / 256 + 1
        val thirdMidBits = ((thirdMixed shr 15) - 262143) / 131072
        // With s the sign mask, the left operand is thirdMixed + s and the right operand is
        // thirdMidBits + 1 = s. (x + s) xor s is |x|, so thirdFolded is 7 - |thirdMixed|. For
        // example, a thirdMixed of -3 gives -4 xor -1 = 3, and a folded value of 4.
        val thirdFolded = -(((thirdMixed and thirdHighBits) + (thirdHighBits or thirdMixed)) xor ((thirdMidBits and 1) + (thirdMidBits or 1))) + 7
        val thirdTopBits = ((thirdFolded shr 20) - 8191) / 4096
        // thirdTopBits is -2 for a negative thirdFolded and -1 otherwise. The mask -(t + 2)
        // therefore keeps a non-negative thirdFolded and clears a negative one. The divisor is
        // nonzero only when thirdFolded is positive, that is when |thirdMixed| is at most 6.
        // Otherwise the division throws ArithmeticException.
        val thirdSizePart = 2349816 / ((thirdFolded and -(((thirdTopBits or 1) shl 1) - (thirdTopBits xor 1) + 1)) * 591)

        val fourthSeed = (stageFourOut[3] as IntArray)[0]
        val fourthSquare = fourthSeed * fourthSeed
        val fourthLinear = -(571976137 * fourthSeed)
        // The xor-plus-shifted-and identity makes fourthPartial the square plus the linear term.
        // The next two steps add the offset and then 0xcde82e4.
        val fourthPartial = (fourthSquare xor fourthLinear) + ((fourthSquare and fourthLinear) shl 1)
        val fourthOffset = -(fourthSeed * 714710155)
        val fourthPolynomial = (fourthPartial xor fourthOffset) + ((fourthOffset and fourthPartial) shl 1)
        val fourthMixed = ((fourthPolynomial or 0xcde82e4) shl 1) - (0xcde82e4 xor fourthPolynomial)
        val fourthHighBits = fourthMixed shr 19
        // fourthHighBits lies in -4096..4095, and 0x3ffe.inv() is 0xffffc001, so the quotient is
        // (h - 16383) / 8192 + 1. That is -1 for a negative fourthMixed and 0 otherwise.
        // Subtracting the quotient's inv() and then 1 adds this sign mask, so fourthAdjusted is
        // fourthMixed + s.
        val fourthAdjusted = fourthMixed - ((((fourthHighBits and 0x3ffe.inv()) + (fourthHighBits or 0xffffc001.toInt())) / 8192 + 1).inv()) - 1
        val fourthTopBits = fourthMixed shr 27
        // fourthTopCarry is (t - 63) / 32 with t in -16..15, which is -2 for a negative
        // fourthMixed and -1 otherwise. Adding 1 through the and/or identity gives the sign mask
        // again, so fourthFolded is 1 - |fourthMixed|.
        val fourthTopCarry = (((fourthTopBits or 0xffffffc1.toInt()) shl 1) - (fourthTopBits xor 0xffffffc1.toInt())) / 32
        val fourthFolded = -(fourthAdjusted xor ((fourthTopCarry and 1) + (fourthTopCarry or 1))) + 1
        val fourthFoldedTop = fourthFolded shr 27
        val fourthFoldedCarry = (((fourthFoldedTop or 0xffffffc1.toInt()) shl 1) - (fourthFoldedTop xor 0xffffffc1.toInt())) / 32
        // The same sign mask keeps a non-negative fourthFolded and zeroes a negative one. Only a
        // fourthFolded of 1, that is a fourthMixed of 0, gives a nonzero divisor. Any other value
        // makes this division throw ArithmeticException.
        val partialKeySize = thirdSizePart + 451374 / ((fourthFolded and -(((fourthFoldedCarry or 1) shl 1) - (fourthFoldedCarry xor 1) + 1)) * 462)

        // fifthSeed comes from stageFiveOut[2][0], unlike the other two seeds, which read index 3.
        val fifthSeed = (stageFiveOut[2] as IntArray)[0]
        val fifthSquare = fifthSeed * fifthSeed
        val fifthLinear = -(1432216387 * fifthSeed)
        val fifthPartial = (fifthSquare and fifthLinear) + (fifthSquare or fifthLinear)
        val fifthOffset = -(fifthSeed * 651350823)
        val fifthPolynomial = (fifthPartial and fifthOffset) + (fifthOffset or fifthPartial)
        // Through the identities, fifthMixed is fifthSeed squared minus 1432216387 times fifthSeed
        // plus 651350823 times fifthSeed plus 0xe66eb8f9, all wrapping.
        val fifthMixed = (fifthPolynomial xor 0xe66eb8f9.toInt()) + ((0xe66eb8f9.toInt() and fifthPolynomial) shl 1)
        val fifthHighBits = fifthMixed shr 18
        // 0x7ffe.inv() is 0xffff8001, so this is (h - 32767) / 16384 with h in -8192..8191. That
        // gives -2 for a negative fifthMixed and -1 otherwise, and fifthHighOdd, which is the
        // carry plus 1, is the sign mask s.
        val fifthHighCarry = ((fifthHighBits xor 0xffff8001.toInt()) + ((fifthHighBits and 0x7ffe.inv()) shl 1)) / 16384
        val fifthHighOdd = (fifthHighCarry and 1) + (fifthHighCarry or 1)
        val fifthTopBits = fifthMixed shr 23
        val fifthTopCarry = ((fifthTopBits and 0x3fe.inv()) + (fifthTopBits or 0xfffffc01.toInt())) / 512
        // fifthTopCarry is likewise -2 or -1, so its left term is s and its right term is
        // fifthMixed + s. fifthFolded is therefore -|fifthMixed|. For example, a fifthMixed of -1
        // gives (-2 xor -1) = 1, and a folded value of -1.
        val fifthFolded = -((((fifthTopCarry or 1) shl 1) - (fifthTopCarry xor 1)) xor (((fifthMixed or fifthHighOdd) shl 1) - (fifthHighOdd xor fifthMixed)))
        // ((f or 2) shl 1) - (f xor 2) is f + 2, so fifthShifted is 2 - |fifthMixed|.
        val fifthShifted = ((fifthFolded or 2) shl 1) - (fifthFolded xor 2)
        val fifthShiftedTop = fifthShifted shr 24
        val fifthShiftedCarry = ((fifthShiftedTop xor 0xfffffe01.toInt()) + ((fifthShiftedTop and 0x1fe.inv()) shl 1)) / 256
        val fifthShiftedOdd = ((fifthShiftedCarry or 1) shl 1) - (fifthShiftedCarry xor 1)
        // fifthShiftedOdd is the sign mask of fifthShifted, and -(o + 1) keeps a non-negative
        // fifthShifted and clears a negative one. Only |fifthMixed| of 0 or 1 gives a nonzero
        // divisor. init(int) throws InvalidParameterException for a size the generator does not
        // accept.
        keyGenerator.init(partialKeySize + -433104 / (((-((fifthShiftedOdd xor 1) + ((fifthShiftedOdd and 1) shl 1))) and fifthShifted) * 168))
        // The key's encoded bytes are returned directly.
        return keyGenerator.generateKey().encoded
    }

    companion object {
        /**
         * Must be assigned before deriveKey runs, because reading an unset lateinit throws
         * UninitializedPropertyAccessException. Its first byte sets the start and length of every
         * stage field name.
         */
        private lateinit var fieldNameTable: ByteArray
        /**
         * deriveKey reads entries 3, 24, 27, 37 and 221, so the table needs at least 222 bytes.
         * Those entries feed the lengths, starts and keys of decodeReflectionName.
         */
        private lateinit var reflectionNameTable: ByteArray
        private var cipherSeed: Long = 0L
        private var cipherChar: Char = '\u0000'
        /**
         * flowCounter and flowIndex are each written only as the other plus a constant, mod 128,
         * so both stay in 0..127. The parity of the new value picks between branches in stages two
         * to five.
         */
        private var flowCounter: Int = 0
        private var flowIndex: Int = 0

        // FileHelper.2.kt's part of the class, joined here
        private var encodedA: ByteArray? = null
        private var encodedB = 0
        /**
         * The delta table that getString reads.
         */
        private var encodedC: ByteArray? = null
        /**
         * The delta table that decodeReflectionName reads.
         */
        private var encodedD: ByteArray? = null
        private var encodedE = 0
        private var bitSeed = 0
        /**
         * fillDecodedChars multiplies this seed by each char index.
         */
        private var seed = 0L
        /**
         * decrypt's lookup grid, read row by row, with charKey entries per row.
         */
        private var alphabet: CharArray? = null
        private var bufferC: CharArray? = null
        /**
         * decodeParameterType passes this value to a cached method, and the result is subtracted
         * from every char that decoder produces.
         */
        private var countF = 0
        /**
         * When enabled is false and this flag is true, decodeParameterType reads charSource.
         */
        private var flagG = false
        private var bufferH: CharArray? = null
        /**
         * When true, decodeParameterType reads byteSource, ahead of any other source.
         */
        private var enabled = false
        /**
         * The grid width decrypt uses for rows, columns and wrap-around.
         */
        private var charKey = '\u0000'
        private lateinit var logger: Log4KeysLogger

        /**
         * Deletes every entry inside file, recursively, and keeps the directory itself. A null
         * file, a non-directory or an unreadable directory deletes nothing, because listFiles then
         * yields null. Each entry's Boolean result from deleteRecursively is dropped.
         */
        @JvmStatic
        fun logFile(file: File?) {
            // Passes the file as the only argument of the dispatcher
            clearDirectory(arrayOf(file), -1855290109, 1855290109, System.currentTimeMillis().toInt())
        }

        // Decodes a string from encodedC
        private fun getString(
            key: Byte,
            offset: Short,
            length: Int,
        ): String {
            // The first byte is 121 - key, and each later byte is the previous one minus the table
            // byte at position, read from 4 - 2 * offset upward. For example, key 1 with deltas 3
            // and -2 gives 120, 117, 119. The array has 1 - 2 * length bytes, so a length of 0
            // yields a single byte.
            var position = 4 - offset * 2
            val table = encodedC
            val doubled = length * 2
            var current = 121 - key
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var written: Int
            // Without a table, the start byte becomes last minus the usual start, and only a
            // result that stops at its first byte completes before table!! throws.
            if (table == null) {
                current = -current + last
                position++
                written = 0
            } else {
                written = 0
            }
            // Bytes are read as ISO-8859-1, so each byte maps to exactly one char.
            while (true) {
                result[written] = current.toByte()
                if (written == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                written++
                current = -table!![position] + current
                position++
            }
        }

        /**
         * Sets the state decodeParameterType reads. Because enabled becomes true, that decoder
         * reads byteSource from then on.
         */
        @JvmStatic
        internal fun init() {
            bufferH = charArrayOf()
            countF = -1127226203
            enabled = true
            flagG = true
        }

        /**
         * Sets the buffer and seed that fillDecodedChars reads and the grid and width that decrypt
         * reads. deriveKey decodes names with both before anything else.
         */
        @JvmStatic
        internal fun initTables() {
            bufferC = charArrayOf()
            seed = -4392480854864256343L
            alphabet = charArrayOf()
            charKey = '\u8402'
        }

        /**
         * Sets the table buildDecodedText reads, which every stamp, cache and compute name in
         * deriveKey comes from.
         */
        @JvmStatic
        internal fun initEncodedAB() {
            encodedA = byteArrayOf()
            encodedB = 137
        }

        /**
         * Sets the table decodeReflectionName reads, used for the owner and method names in stages
         * two to four.
         */
        @JvmStatic
        internal fun initEncodedDE() {
            encodedD = byteArrayOf()
            encodedE = 195
        }

        /**
         * Sets the table getString reads.
         */
        @JvmStatic
        internal fun initEncodedCF() {
            encodedC = byteArrayOf()
            bitSeed = 203
        }

        // Decodes a string from encodedA and stores it in out[0]
        private fun buildDecodedText(index: Byte, value: Byte, key: Int, out: Array<Any?>) {
            // The first byte is key + 97. Each later byte is the previous one minus the next table
            // byte. For example, key 3 with deltas 2 and -1 gives 100, 98, 99. Every byte is the
            // start minus a running sum, so changing key shifts all bytes by the same amount.
            val table = encodedA
            var current = key + 97
            // value must be at least 0, because -1 gives a length of -1 and a
            // NegativeArraySizeException.
            val length = value * 2 + 1
            var position = index + 4
            val result = ByteArray(length)
            var written: Int
            // Without a table, the start byte is reduced by position, and only a one-byte result
            // completes before table!! throws.
            if (table == null) {
                written = 0
                current = -position + current
            } else {
                written = 0
            }
            // position is incremented before each read, so the first delta comes from index + 5.
            while (true) {
                position++
                val next = written + 1
                result[written] = current.toByte()
                if (next == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![position]
                written = next
                current = -delta + current
            }
        }

        // Decodes a string from encodedD and stores it in out[0]
        private fun decodeReflectionName(length: Short, index: Int, key: Int, out: Array<Any?>) {
            // The first byte is 100 - key. Each later byte is the previous one minus the table
            // byte minus 3, read from index + 5 onward. For example, key 5 with bytes 2 and 0
            // gives 95, 90, 87.
            var position = index + 4
            var current = 100 - key
            val table = encodedD
            // The result has length + 1 bytes, so length must be at least 0, since -1 would leave
            // no room for the first write.
            val result = ByteArray(length + 1)
            var written = -1
            // Without a table, the start byte becomes position minus itself minus 3, and only a
            // zero-length result completes before table!! throws.
            if (table == null) {
                current = position + -current - 3
                written = -1
            }
            while (true) {
                written++
                result[written] = current.toByte()
                position++
                if (written == length.toInt()) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                current = current + -table!![position] - 3
            }
        }

        // Clears the directory args[0] (deletes what it holds); the numeric arguments only select the route
        @JvmStatic
        private fun clearDirectory(args: Array<Any?>, selector: Int, check: Int, noise: Int): Any? {
            (args[0] as File?)?.listFiles()?.forEach { it.deleteRecursively() }
            return null
        }

        // Decodes `length` chars of bufferC from `offset`, each keyed by its position times seed and by `key`, into out[0]
        private fun fillDecodedChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // offset + length must stay within bufferC. A null buffer throws NullPointerException
            // at the first char.
            val table = bufferC
            val result = CharArray(length)
            for (index in 0 until length) {
                // Because seed is a Long, index * seed is a Long product, and only its low 16 bits
                // survive toInt().toChar(). At index 0 the seed term vanishes, so the first char
                // is only the table char xor key; for example, 0x50 xor 0x06 gives 0x56.
                result[index] = (table!![offset + index].code.toLong() xor (index * seed) xor key.code.toLong()).toInt().toChar()
            }
            out[0] = String(result)
        }

        // Decodes `length` chars of `encoded` into out[0]: pairs of a grid cipher over alphabet, charKey wide (equal chars
        // and an odd last char are shifted back), then unmasked
        private fun decrypt(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            // A null encoded text throws NullPointerException. The text must hold at least length
            // chars.
            val chars = encoded!!.toCharArray()
            val table = alphabet
            val width = charKey.code
            val result = CharArray(length)
            // pairEnd rounds length down to even, so a length of 5 decodes chars 0 to 3 in pairs
            // and shifts char 4 alone.
            val pairEnd = length - length % 2
            if (pairEnd != length) {
                result[pairEnd] = (chars[pairEnd].code - shift).toChar()
            }
            var position = 0
            while (position < pairEnd) {
                val first = chars[position].code
                val second = chars[position + 1].code
                if (first == second) {
                    result[position] = (first - shift).toChar()
                    result[position + 1] = (second - shift).toChar()
                } else {
                    // Each char code is split into a grid row and column. With a width of 4, code
                    // 9 becomes row 2, column 1.
                    var firstRow = first / width
                    var firstColumn = first % width
                    var secondRow = second / width
                    var secondColumn = second % width
                    // Chars in the same column each move up one row, wrapping so that row 0
                    // becomes width - 1. Chars in the same row each move left one column.
                    // Otherwise the two columns swap.
                    if (firstColumn == secondColumn) {
                        firstRow = (firstRow + width - 1) % width
                        secondRow = (secondRow + width - 1) % width
                    } else if (firstRow == secondRow) {
                        firstColumn = (firstColumn + width - 1) % width
                        secondColumn = (secondColumn + width - 1) % width
                    } else {
                        // also runs after secondColumn is read and sets secondColumn to the old
                        // firstColumn, so this one line swaps the two columns.
                        firstColumn = secondColumn.also { secondColumn = firstColumn }
                    }
                    // Each lookup reads index row * width + column of alphabet, so the array must
                    // cover the largest such index.
                    result[position] = table!![firstRow * width + firstColumn]
                    result[position + 1] = table[secondRow * width + secondColumn]
                }
                position += 2
            }
            // The xor applies to every char, including chars shifted by shift and chars from the
            // grid.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        // Decodes the chars of `byteSource` (enabled), else of `charSource` (flagG), else `codes`, read backwards, through
        // bufferH at `offset`, less the char offset that countF holds masked, into out[0]
        private fun decodeParameterType(charSource: String?, offset: Int, codes: IntArray?, byteSource: String?,
                                        out: Array<Any?>) {
            val table = bufferH
            // The Method must already be cached under 1696793322. Otherwise the cast of null to
            // Method throws before anything is decoded.
            val charOffset = (ReflectionCache.methodCache[1696793322] as Method).invoke(null, countF) as Int
            val indices = when {
                // Bytes are signed, so the ISO-8859-1 char 0xE9 becomes -23, and with an offset of
                // 127 gives index 104.
                enabled -> byteSource!!.toByteArray(Charsets.ISO_8859_1).map { it + offset }
                flagG -> charSource!!.map { it.code - offset }
                else -> codes!!.map { it - offset }
            }
            // Indices are read in reverse. For example, indices 4 and 9 give the chars from
            // table[9] and then table[4], each minus charOffset.
            out[0] = String(CharArray(indices.size) { (table!![indices[indices.size - 1 - it]].code - charOffset).toChar() })
        }

        /**
         * Throws thrown itself. The cast to the erased T has no runtime check, so checked
         * exceptions pass through unwrapped. The RuntimeException return type lets a caller write
         * throw rethrow(e).
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
            throw thrown as T
        }
    }
}
