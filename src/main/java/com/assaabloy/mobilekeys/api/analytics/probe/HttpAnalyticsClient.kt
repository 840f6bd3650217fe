/*
 * Sends analytics HTTP requests and logs each reply, and separately assembles four-slot status
 * arrays from reflective probes of a Context. send turns the URL string into a URL, buildCall adds
 * two decoded fixed headers, the caller's headers and an optional body, and the call runs
 * synchronously. handleResponse reads the code and body into a ReflectiveBridge and passes them to
 * logResponse, which logs at debug or warn depending on ReflectiveBridge.Resolver.isAcceptedCode.
 * The companion holds mutable state shared by every instance and thread: the decode keys, the two
 * name tables and the tick/tock counters that each helper reads and rewrites. Reflected methods
 * are looked up once and stored in ReflectionCache.cache under fixed int keys, so later calls skip
 * the lookup.
 */
package com.assaabloy.mobilekeys.api.analytics.probe

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.analytics.internal.error.AnalyticsException
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.runtime.ByteCursor
import com.decoder.runtime.CharDecoder
import java.io.IOException
import java.lang.reflect.Method
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends analytics requests over OkHttp and logs the responses.
 */
class HttpAnalyticsClient private constructor(marker : Byte) : EventCategory
{
    // The logger is obtained through a cached reflective lookup.
    private val logger : Log4KeysLogger = try
    {
        // The cache key is fixed, so the first construction performs the lookup and every later
        // instance reuses the stored Method.
        var method = ReflectionCache.cache[1405106203]
        if (method == null)
        {
            // The class id depends on platform values: any pressed-state duration below 65536
            // shifts to 0, giving id 703, and View.combineMeasuredStates(0, 0) ORs two zeros to 0.
            method = (ReflectionCache.loadClass(703 - (ViewConfiguration.getPressedStateDuration() shr 16),
                View.combineMeasuredStates(0, 0).toChar(), TextUtils.getCapsMode("", 0, 0) + 43) as Class<*>)
                .getMethod("", Class::class.java)
            // Storing the Method under the same key as the read above is what lets later instances
            // skip getMethod.
            ReflectionCache.cache[1405106203] = method
        }
        (method as Method).invoke(null, HttpAnalyticsClient::class.java) as Log4KeysLogger
    }
    catch (t : Throwable)
    {
        // Reflective invocation wraps the target's exception, so the cause is rethrown to expose
        // the real error. A Throwable without a cause is rethrown as it is.
        throw t.cause ?: t
    }

    // Each instance builds its own client, limited to the MODERN_TLS connection spec, with 10 s
    // connect and write timeouts and a 20 s read timeout. It follows HTTP and HTTPS redirects and
    // retries after connection failures.
    private val httpClient : OkHttpClient =
        OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()

    // Both secondary constructors discard their argument and chain down to the private byte
    // constructor, so every instance is initialised the same way.
    constructor(marker : Char) : this(0.toByte())

    constructor() : this('\u0000')

    // Returns the status code and body text as a ReflectiveBridge; any Exception raised while
    // parsing the URL, building or executing the call, or reading the reply is rethrown as an
    // AnalyticsException that keeps the message and the cause.
    override fun send(analyticsUrl : String, postData : String?, method : EventCategory.Method, headers : Map<String, String>) : ReflectiveBridge
    {
        val logger = this.logger
        // Color.argb(0, 0, 0, 0) packs four zero channels into 0, which serves as the decode key.
        val argb = Color.argb(0, 0, 0, 0)
        val message = arrayOfNulls<Any>(1)
        // The decoded text goes into message[0]; decodeString returns nothing itself.
        decodeString("\u9c35\u33c1\u6a9e\u1fed\u001e\udf79\ube81\u9e2f\u7d78\u5c96\u3c2c\u1b0f\ufa8e\uda39\ub907\u9881\u783c\u5751\u36f6\u1632\uf54e\ud4f8\ub47f\u934f\u72ee\u5248\u3140\u10e2", argb, message)
        // The decoded format receives the HTTP method's enum name and the raw URL string before
        // any parsing, so malformed URLs are logged too.
        logger.debug((message[0] as String).intern(), method.name, analyticsUrl)
        val result : ReflectiveBridge
        try
        {
            // An invalid URL string throws here, and the catch below turns that into an
            // AnalyticsException.
            val url = URL(analyticsUrl)
            // execute() blocks the calling thread until the reply arrives or a timeout set on
            // httpClient expires.
            result = handleResponse(buildCall(method, url, postData, headers).execute(), url)
        }
        catch (e : Exception)
        {
            // Any Exception is rewrapped, so callers only have to catch AnalyticsException.
            throw AnalyticsException(e.message, e)
        }
        // Updates the shared counter after a success. With flowTick at its initial 0 this sets
        // flowTock to 119.
        flowTock = (flowTick + 119) % 128
        return result
    }

    // Builds but does not run the call. Fixed headers come first, caller headers follow, and a
    // body is attached only for methods other than GET.
    private fun buildCall(method : EventCategory.Method, url : URL, postData : String?, headers : Map<String, String>) : Call
    {
        val builder = Request.Builder().url(url)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // compareTo gives 1 for a positive timeout, so the key is 0 in that case; a zero timeout
        // would give -1.
        val firstNameKey = zoomControlsTimeout.compareTo(0L) - 1
        val firstName = arrayOfNulls<Any>(1)
        decodeString("\u9c35\u33c1\u6a9e\u1fed\u000e\udf73\ube81\u9e3f\u7d74\u5c96\u3c3f\u1b02\ufaa1\uda3d\ub957\u9896", firstNameKey, firstName)
        val firstHeader = (firstName[0] as String).intern()
        // Any maximum drawing cache size below 2^24 shifts to 0, giving key 0.
        val firstValueKey = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
        val firstValue = arrayOfNulls<Any>(1)
        decodeString("\u9c35\u33c1\u6a9e\u1fed\u002c\udf6c\ube9f\u9e27\u7d78\u5c9b\u3c2a\u1b5b\ufa9c\uda2b\ub949\u98dc\u7833\u5753\u36ec\u1639\uf506\ud4ac\ub43c\u9353\u72e0\u521a\u3148\u10fa\uf011\ucf09\uaee2\u8e17\u6daf\u4cbd\u2c4b", firstValueKey, firstValue)
        // addHeader appends rather than replaces, so a caller header with the same name is sent as
        // an additional value, not a substitute.
        val builder1 = builder.addHeader(firstHeader, (firstValue[0] as String).intern())
        val minVolume = AudioTrack.getMinVolume()
        // Comparing the minimum volume with 0.0f yields -1, 0 or 1, and that result is the decode
        // key.
        val secondNameKey = minVolume.compareTo(0.0f)
        val secondName = arrayOfNulls<Any>(1)
        decodeString("\u9c35\u33c1\u6a9e\u1fed\u000c\udf7f\ube8c\u9e2e\u7d61\u5c8c", secondNameKey, secondName)
        val secondHeader = (secondName[0] as String).intern()
        // resolveSizeAndState(0, 0, 0) gives the key for the second header value.
        val secondValueKey = View.resolveSizeAndState(0, 0, 0)
        val secondValue = arrayOfNulls<Any>(1)
        decodeString("\u9c35\u33c1\u6a9e\u1fed\u002c\udf6c\ube9f\u9e27\u7d78\u5c9b\u3c2a\u1b5b\ufa9c\uda2b\ub949\u98dc\u7833\u5753\u36ec\u1639", secondValueKey, secondValue)
        val requestBuilder = builder1.addHeader(secondHeader, (secondValue[0] as String).intern())

        // Caller headers are added in the map's iteration order after the two fixed headers. An
        // empty map adds nothing.
        for ((key, value) in headers)
        {
            // The counter update runs once per header, so the final flowTick depends on the value
            // flowTock has at this point.
            flowTick = (flowTock + 123) % 128
            requestBuilder.addHeader(key, value)
        }

        // OkHttp rejects a null body for methods that require one, so a null or empty postData
        // becomes an empty byte body instead of no body.
        var payload : RequestBody? = null
        if (method != EventCategory.Method.GET)
        {
            payload = if (null == postData || postData.isEmpty())
            {
                // A zero-length body still lets POST-style requests pass OkHttp's body check.
                ByteArray(0).toRequestBody()
            }
            else
            {
                flowTock = (flowTick + 109) % 128
                // The string is encoded as UTF-8 by OkHttp's toRequestBody extension.
                postData.toRequestBody()
            }
        }
        // The enum constant's name is used as the HTTP verb, so each EventCategory.Method name has
        // to be a verb OkHttp accepts.
        requestBuilder.method(method.name, payload)

        val request = requestBuilder.build()
        // Returns an unexecuted Call; send executes it.
        return httpClient.newCall(request)
    }

    // Reads the whole body into memory, logs the outcome and returns the code together with the
    // text, which is null when the response has no body.
    @Throws(IOException::class, AnalyticsException::class)
    private fun handleResponse(response : Response, url : URL) : ReflectiveBridge
    {
        // Counter update using the flowTick value left by the previous step.
        flowTock = (flowTick + 11) % 128
        val code = response.code
        val body = response.body
        val content : String?
        if (body != null)
        {
            flowTick = (flowTock + 97) % 128
            // string() consumes the body and closes it, so the body cannot be read a second time.
            content = body.string()
        }
        else
        {
            content = null
        }
        // The argument order (client, url, code, content) is the order that logResponseArgs
        // unpacks; the two int arguments are not read by logResponse.
        logResponse(arrayOf(this, url, code, content), 153464783, -153464783, code)
        // A non-accepted status is logged but not thrown, so callers must inspect the code in the
        // returned ReflectiveBridge.
        return ReflectiveBridge(code, content)
    }

    // Logs through the same path as handleResponse but builds no ReflectiveBridge.
    private fun reportResponse(url : URL, httpCode : Int, content : String?)
    {
        // Same argument layout as in handleResponse, so the same casts in logResponseArgs apply.
        logResponse(arrayOf(this, url, httpCode, content), 153464783, -153464783, httpCode)
    }

    companion object
    {
        // Byte table that buildName walks when it builds a name with more than one character.
        private var methodNameBytes : ByteArray? = null
        private var methodNameSeed = 0
        // Byte table that buildMemberName walks; initMemberNames fills it before anything else in
        // the companion runs.
        private var memberNameBytes : ByteArray? = null
        private var memberNameSeed = 0

        // Counters that steer the branch checks in the helpers below.
        private var decoderTick = 0
        private var decoderTock = 0
        private var flowTick = 0
        private var flowTock = 0

        // XORed with a constant before it is handed to CharDecoder.decode, and passed unchanged as
        // the seed in each per-character reflective call.
        private var charKey = 0L
        // The four char keys feed each round of the two-char block decoding in decodeBlockString.
        private var teaKey0 = '\u0000'
        private var teaKey1 = '\u0000'
        private var teaKey2 = '\u0000'
        private var teaKey3 = '\u0000'

        // Order matters: the tables are set before the counters, and the counters start at 0/1 so
        // the first parity checks pass. With decoderTock 1, decodeString's step is 1 + 37 = 38,
        // which is even and does not throw.
        init
        {
            initMemberNames()
            decoderTick = 0
            decoderTock = 1
            initMethodNames()
            flowTick = 0
            flowTock = 1
            // Fixed seed for decodeString; it is XORed with another constant before use.
            charKey = 4459261120256728919L
            teaKey0 = '\u35fd'
            teaKey1 = '\u8203'
            teaKey2 = '\ua104'
            teaKey3 = '\u3e60'
        }

        /**
         * Logs the response described by [args]: the client, the URL, the HTTP code and the content.
         */
        @JvmStatic
        fun logResponse(args : Array<Any?>, tag : Int, mask : Int, code : Int) : Any?
        {
            // tag, mask and code are ignored; only args is used.
            return logResponseArgs(args)
        }

        // Expects exactly [client, URL, Number code, String-or-null content]. Any other layout
        // fails with a ClassCastException in the casts below.
        private fun logResponseArgs(args : Array<Any?>) : Any?
        {
            val client = args[0] as HttpAnalyticsClient
            val url = args[1] as URL
            val httpCode = (args[2] as Number).toInt()
            val content = args[3] as String?
            val step = flowTock + 109
            flowTick = step % 128
            if (step % 2 != 0)
            {
                ReflectiveBridge.Resolver.isAcceptedCode(httpCode)
                throw NullPointerException()
            }
            // Accepted codes are logged at debug with the code, URL and content; all other codes
            // fall through to the warn branch.
            if (ReflectiveBridge.Resolver.isAcceptedCode(httpCode))
            {
                flowTock = (flowTick + 13) % 128
                // Any edge slop below 65536 shifts to 0, giving key 0 for the debug message.
                val edgeSlop = ViewConfiguration.getEdgeSlop() shr 16
                val message = arrayOfNulls<Any>(1)
                decodeString("\u9c35\u33c1\u6a9e\u1fed\u000c\udf72\ube8e\u9e27\u7d68\u5c8c\u3c22\u1b4c\ufa86\uda64\ub955\u9896\u782a\u5750\u36ec\u1639\uf54e\ud4e9\ub47f\u9340\u72fc\u5248\u315d\u10ed\uf00a\ucf59\uaeb7\u8e18\u6db4\u4caa\u2c53\u0bbc\uead0", edgeSlop, message)
                client.logger.debug((message[0] as String).intern(), httpCode, url.toString(), content)
                return null
            }
            val complexToFloat = TypedValue.complexToFloat(0)
            // complexToFloat(0) is 0.0f, so compareTo gives key 0 for the warning text.
            val messageKey = complexToFloat.compareTo(0.0f)
            val message = arrayOfNulls<Any>(1)
            decodeString("\u9c35\u33c1\u6a9e\u1fed\u000c\udf72\ube8e\u9e27\u7d68\u5c8c\u3c22\u1b4c\ufa86\uda64\ub955\u9896\u7828\u5755\u36e6\u1624\uf549\ud4ac\ub42b\u9354\u72a1\u5213\u3146\u10bf\uf003\ucf55\uaefe\u8e0f\u6dac\u4cf4\u2c53\u0bb0\ueac4\uca08\ua9a7\u888b\u680a\u47a5\u2691\u062f\ue5ae\uc4d9", messageKey, message)
            // The warning puts the URL before the code, while the debug message above puts the
            // code first.
            client.logger.warn((message[0] as String).intern(), url.toString(), httpCode, content)
            // Second parity check. An odd flowTock + 83 throws ArithmeticException after the
            // warning has already been logged.
            val next = flowTock + 83
            flowTick = next % 128
            if (next % 2 != 0)
            {
                throw ArithmeticException("/ by zero")
            }
            return null
        }

        /**
         * Returns four slots: the given flag, the possibly adjusted flag, an unused null slot
         * and a token computed through a reflective call.
         */
        @JvmStatic
        fun inspectContext(context : Context?, isDebug : Int, isApp : Int) : Array<Any?>
        {
            // With no Context nothing is inspected: both flag slots hold isDebug, and only the
            // token is computed and passed through the reflective int method.
            if (context == null)
            {
                val result = arrayOfNulls<Any>(4)
                val flags = IntArray(1)
                result[0] = flags
                val adjusted = IntArray(1)
                result[1] = adjusted
                val tokens = IntArray(1)
                result[3] = tokens
                flags[0] = isDebug
                adjusted[0] = isDebug
                result[2] = null
                // For isDebug 0, inverted is -1, so every (x or inverted).inv() term is 0. Int
                // arithmetic wraps on overflow in the token formula.
                val inverted = isDebug.inv()
                val masked = (0x46ced9 or isDebug).inv()
                val token = -589479856 + ((0xe6afc3fd.toInt() or inverted).inv() or masked) * 1150 +
                    ((0xffb93126.toInt() or inverted).inv() or masked) * -575 +
                    ((isDebug or 0xe6afc3fd.toInt()).inv() or (inverted or 0x19503c02).inv()) * 575
                val value = try
                {
                    // Key 783992738 is shared by every token branch in this method, so whichever
                    // branch runs first performs the lookup for all of them.
                    var method = ReflectionCache.cache[783992738]
                    if (method == null)
                    {
                        val type = ReflectionCache.loadClass(1936 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            19 - TextUtils.indexOf("", '0', 0)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildName(0, 2, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[783992738] = method
                    }
                    (method as Method).invoke(null, isApp, 0, token) as Int
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
                tokens[0] = value
                return result
            }
            // Only the second assignment survives, so flowTick ends up as (flowTock + 79) % 128.
            val tock = flowTock
            flowTick = (tock + 123) % 128
            flowTick = (tock + 79) % 128
            val info : Any? = try
            {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                // A positive global-action key timeout gives a class key of 0.
                val classKey = 1 - globalActionKeyTimeout.compareTo(0L)
                val className = arrayOfNulls<Any>(1)
                decodeString("", classKey, className)
                // Class.forName throws if the decoded name does not resolve, and the catch below
                // rethrows the underlying cause.
                val type = Class.forName((className[0] as String).intern())
                val elapsedCpuTime = Process.getElapsedCpuTime()
                // For any positive elapsed CPU time the length argument is 18, so
                // decodeBlockString keeps only its first 18 chars.
                val methodKey = 19 - elapsedCpuTime.compareTo(0L)
                val methodName = arrayOfNulls<Any>(1)
                decodeBlockString("", methodKey, methodName)
                // Calls a no-argument method on the Context. The returned object is read by the
                // field lookup below.
                type.getMethod((methodName[0] as String).intern()).invoke(context)
            }
            catch (t : Throwable)
            {
                throw t.cause ?: t
            }
            val packedPositionType = ExpandableListView.getPackedPositionType(0L)
            val infoClassName = arrayOfNulls<Any>(1)
            decodeString("", packedPositionType, infoClassName)
            val infoClass = Class.forName((infoClassName[0] as String).intern())
            val mode = View.MeasureSpec.getMode(0)
            val fieldName = arrayOfNulls<Any>(1)
            decodeString("", mode, fieldName)
            val flagged : Int
            // Reads an int field of the object obtained above and tests bit value 2. A set bit
            // makes flagged 1.
            if ((infoClass.getField((fieldName[0] as String).intern()).getInt(info) and 2) != 0)
            {
                flowTock = (flowTick + 49) % 128
                flagged = 1
            }
            else
            {
                flagged = 0
            }
            val result = arrayOfNulls<Any>(4)
            val flags = IntArray(1)
            result[0] = flags
            val adjusted = IntArray(1)
            result[1] = adjusted
            val tokens = IntArray(1)
            result[3] = tokens
            // Because flagged is 0 or 1, this branch runs only when flagged is 0, and it leaves
            // both flag slots equal.
            if ((flagged xor 1) != 0)
            {
                flags[0] = isDebug
                adjusted[0] = isDebug
                result[2] = null
                val inverted = isDebug.inv()
                val token = 1219047672 +
                    ((0xe94222b1.toInt() or isDebug).inv() or (0xfdb47025.toInt() or inverted).inv()) * -370 +
                    ((0xe94222b1.toInt() or inverted).inv() or (0xfdb47025.toInt() or isDebug).inv() or 0xe9002021.toInt()) * -370 -
                    1037144142
                val value = try
                {
                    var method = ReflectionCache.cache[783992738]
                    if (method == null)
                    {
                        val classId = 1937 - KeyEvent.getDeadChar(0, 0)
                        val minVolume = AudioTrack.getMinVolume()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val type = ReflectionCache.loadClass(classId, minVolume.compareTo(0.0f).toChar(),
                            20 - degrees.compareTo(0.0)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildName(0, 2, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[783992738] = method
                    }
                    (method as Method).invoke(null, isApp, 0, token) as Int
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
                tokens[0] = value
            }
            else
            {
                // When flagged is 1, the adjusted slot becomes isDebug xor 1 and the reflective
                // call receives 16 instead of 0 as its second argument.
                flowTick = (flowTock + 81) % 128
                flags[0] = isDebug
                adjusted[0] = isDebug xor 1
                result[2] = null
                val inverted = isDebug.inv()
                val token = 1114178674 + ((0xc235216a.toInt() or inverted).inv() or 0x24c1716c) * -933 +
                    ((inverted or 0x24c1716c).inv() or 0xc2340002.toInt()) * 933 + 69124104
                val value = try
                {
                    var method = ReflectionCache.cache[783992738]
                    if (method == null)
                    {
                        val type = ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 1937,
                            (-16777216 - Color.rgb(0, 0, 0)).toChar(), Color.green(0) + 20) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildName(0, 2, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[783992738] = method
                    }
                    (method as Method).invoke(null, isApp, 16, token) as Int
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
                tokens[0] = value
            }
            // isDebug xor 1 always differs from isDebug, so a flagged context returns here.
            // Otherwise the arrays built above are dropped and new ones are built below.
            if (adjusted[0] != isDebug)
            {
                flowTick = (flowTock + 7) % 128
                return result
            }
            @Suppress("UNCHECKED_CAST")
            val features = try
            {
                // Obtains a Set from a reflected no-argument static method. The unchecked cast
                // assumes the result is a Set.
                var method = ReflectionCache.cache[-2047097159]
                if (method == null)
                {
                    val type = ReflectionCache.loadClass(1453 - View.resolveSizeAndState(0, 0, 0),
                        (Process.getGidForName("") + 64575).toChar(),
                        18 - ExpandableListView.getPackedPositionType(0L)) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 2, 0, name)
                    method = type.getMethod(name[0] as String)
                    ReflectionCache.cache[-2047097159] = method
                }
                (method as Method).invoke(null) as Set<Any?>
            }
            catch (t : Throwable)
            {
                throw t.cause ?: t
            }
            val constantsId = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1453
            val constantsSalt = ((ViewConfiguration.getPressedStateDuration() shr 16) + 64574).toChar()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val constants = ReflectionCache.loadClass(constantsId, constantsSalt,
                18 - complexToFraction.compareTo(0.0f)) as Class<*>
            val firstConstant = arrayOfNulls<Any>(1)
            buildName(0, 1, 0, firstConstant)
            // Tests whether the value of one static field is in the set; a second constant is
            // tried only if the first is absent.
            var listed = features.contains(constants.getField(firstConstant[0] as String).get(null))
            if (!listed)
            {
                val others = ReflectionCache.loadClass(MotionEvent.axisFromString("") + 1454,
                    (TextUtils.getOffsetAfter("", 0) + 64574).toChar(),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 18) as Class<*>
                val secondConstant = arrayOfNulls<Any>(1)
                buildName(0, 0, 0, secondConstant)
                listed = features.contains(others.getField(secondConstant[0] as String).get(null))
            }
            // Returns a fresh equal-flag result only when a constant is listed and the device runs
            // SDK 30 exactly.
            if (listed && Build.VERSION.SDK_INT == 30)
            {
                val sdkResult = arrayOfNulls<Any>(4)
                val sdkFlags = IntArray(1)
                sdkResult[0] = sdkFlags
                val sdkAdjusted = IntArray(1)
                sdkResult[1] = sdkAdjusted
                val sdkTokens = IntArray(1)
                sdkResult[3] = sdkTokens
                sdkFlags[0] = isDebug
                sdkAdjusted[0] = isDebug
                sdkResult[2] = null
                val masked = (isDebug or 0x6f44d61).inv()
                // For isDebug 0, masked is the inverse of 0x6f44d61; the two weighted terms then
                // differ only by their OR constants.
                val token = (0x4e04020 or masked) * -196 + 1029726180 + (masked or 0x2140d41) * 196
                val value = try
                {
                    var method = ReflectionCache.cache[783992738]
                    if (method == null)
                    {
                        val type = ReflectionCache.loadClass(1937 - KeyEvent.normalizeMetaState(0),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                            19 - TextUtils.indexOf("", '0', 0, 0)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildName(0, 2, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[783992738] = method
                    }
                    (method as Method).invoke(null, isApp, 0, token) as Int
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
                sdkTokens[0] = value
                return sdkResult
            }
            // Any exception while reading the property falls back to the unchanged result.
            val altered = try
            {
                // Above SDK 33 a long value is read through a reflected method; at 33 and below a
                // string value is compared with a decoded constant.
                if (Build.VERSION.SDK_INT > 33)
                {
                    val propertyKey = TextUtils.lastIndexOf("", '0', 0) + 1
                    val propertyName = arrayOfNulls<Any>(1)
                    decodeString("", propertyKey, propertyName)
                    val property = (propertyName[0] as String).intern()
                    val stamp = try
                    {
                        var method = ReflectionCache.cache[-1034668494]
                        if (method == null)
                        {
                            val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1508
                            val salt = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val type = ReflectionCache.loadClass(classId, salt,
                                18 - complexToFloat.compareTo(0.0f)) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildName(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.cache[-1034668494] = method
                        }
                        (method as Method).invoke(null, property) as Long
                    }
                    catch (t : Throwable)
                    {
                        throw t.cause ?: t
                    }
                    val base = 43464652L
                    val allOnes = -1L
                    val invertedStamp = stamp xor allOnes
                    val flag = isDebug.toLong()
                    val weight = 318L
                    val invertedFlag = flag xor allOnes
                    // Combines stamp, base and the flag with weighted bitwise terms; every
                    // operation is Long, so overflow wraps.
                    val mixed = 319 * base + -317 * stamp +
                        -318 * (invertedStamp or (((base xor allOnes) or flag) xor allOnes)) +
                        (((invertedStamp or flag) xor allOnes) or ((invertedFlag or base or stamp) xor allOnes)) * weight +
                        weight * (((invertedStamp or invertedFlag or base) xor allOnes) or ((flag or (base or stamp)) xor allOnes)) +
                        -1825674914L
                    val highMask = 471521236 + (isDebug.inv() or 0xfdaf7fff.toInt()).inv() * 433 +
                        ((0x42508a85 or isDebug).inv() or 0x68051fcf) * -433 +
                        ((0x68051fcf or isDebug).inv() or 0x40000a85) * 433
                    val lowMask = 1154371803 + ((0x5b60d3fa or isDebug).inv() or 0x4940401) * -140 +
                        (0x5ff4d7fb or isDebug).inv() * 70 +
                        ((0x4ef4d65b or isDebug).inv() or 0x159405a1) * 70
                    // Folds the Long into an Int by masking its high and low 32-bit halves
                    // separately and OR-ing them. Only a result of exactly 1 goes on to the parity
                    // test.
                    if ((((mixed shr 32).toInt() and highMask) or (mixed.toInt() and lowMask)) == 1)
                    {
                        val step = flowTock + 69
                        flowTick = step % 128
                        // Even with a match, the result also depends on whether flowTock + 69 is
                        // even.
                        step % 2 == 0
                    }
                    else
                    {
                        false
                    }
                }
                else
                {
                    val propertyKey = ViewConfiguration.getPressedStateDuration() shr 16
                    val propertyName = arrayOfNulls<Any>(1)
                    decodeString("", propertyKey, propertyName)
                    val property = (propertyName[0] as String).intern()
                    val current = try
                    {
                        var method = ReflectionCache.cache[-419430506]
                        if (method == null)
                        {
                            val type = ReflectionCache.loadClass(2095 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                (51302 - TextUtils.lastIndexOf("", '0')).toChar(),
                                Drawable.resolveOpacity(0, 0) + 20) as Class<*>
                            val length = methodNameBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(0, length.toShort(), (length - 4).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.cache[-419430506] = method
                        }
                        (method as Method).invoke(null, property)
                    }
                    catch (t : Throwable)
                    {
                        throw t.cause ?: t
                    }
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val expectedKey = zoomControlsTimeout.compareTo(0L) - 1
                    val expected = arrayOfNulls<Any>(1)
                    decodeString("", expectedKey, expected)
                    // A null property value makes the !! throw NullPointerException, which the
                    // catch below turns into false, as it does any other Exception.
                    current!! == (expected[0] as String).intern()
                }
            }
            catch (e : Exception)
            {
                false
            }
            if (altered)
            {
                // XOR with 0xa always changes isDebug, so the two flag slots differ in this
                // result.
                val alteredFlag = isDebug xor 0xa
                val alteredResult = arrayOfNulls<Any>(4)
                val alteredFlags = IntArray(1)
                alteredResult[0] = alteredFlags
                val alteredAdjusted = IntArray(1)
                alteredResult[1] = alteredAdjusted
                val alteredTokens = IntArray(1)
                alteredResult[3] = alteredTokens
                alteredFlags[0] = isDebug
                alteredAdjusted[0] = alteredFlag
                alteredResult[2] = null
                val inverted = isDebug.inv()
                val token = -752551412 + ((inverted or 0xecbef32).inv() or 0xa3d7df6) * -1042 +
                    (0xecbef32 or isDebug) * 521 +
                    ((isDebug or 0xf5c28209.toInt()).inv() or 0xa096d32 or (inverted or 0xefffff6).inv()) * 521
                val value = try
                {
                    var method = ReflectionCache.cache[783992738]
                    if (method == null)
                    {
                        val distance = PointF.length(0.0f, 0.0f)
                        val type = ReflectionCache.loadClass(distance.compareTo(0.0f) + 1937,
                            View.resolveSize(0, 0).toChar(), 20 - TextUtils.indexOf("", "", 0)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildName(0, 2, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[783992738] = method
                    }
                    (method as Method).invoke(null, isApp, 16, token) as Int
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
                alteredTokens[0] = value
                return alteredResult
            }
            // Fallback when no earlier check returned: equal flag slots and the second reflective
            // argument 0.
            val defaultResult = arrayOfNulls<Any>(4)
            val defaultFlags = IntArray(1)
            defaultResult[0] = defaultFlags
            val defaultAdjusted = IntArray(1)
            defaultResult[1] = defaultAdjusted
            val defaultTokens = IntArray(1)
            defaultResult[3] = defaultTokens
            defaultFlags[0] = isDebug
            defaultAdjusted[0] = isDebug
            defaultResult[2] = null
            val token = 368312168 +
                ((0xdeebcffd.toInt() or isDebug.inv()).inv() or (0xf7f53d26.toInt() or isDebug).inv()) * -272 +
                ((0xda8bcbf9.toInt() or isDebug).inv() or 0x4600404) * -272 +
                ((isDebug or 0x25743406).inv() or 0xf3953922.toInt()) * 272
            val value = try
            {
                var method = ReflectionCache.cache[783992738]
                if (method == null)
                {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val type = ReflectionCache.loadClass(degrees.compareTo(0.0) + 1937,
                        TextUtils.indexOf("", "", 0).toChar(), TextUtils.getTrimmedLength("") + 20) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 2, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[783992738] = method
                }
                (method as Method).invoke(null, isApp, 0, token) as Int
            }
            catch (t : Throwable)
            {
                throw t.cause ?: t
            }
            defaultTokens[0] = value
            return defaultResult
        }

        /**
         * Decodes an obfuscated string with the char key and writes it to out[0].
         */
        private fun decodeString(encoded : String?, key : Int, out : Array<Any?>)
        {
            // Parity guard. An odd decoderTock + 37 throws ArithmeticException before any
            // decoding.
            val step = decoderTock + 37
            decoderTick = step % 128
            if (step % 2 != 0)
            {
                throw ArithmeticException("/ by zero")
            }
            val chars : CharArray?
            if (encoded == null)
            {
                chars = null
            }
            else
            {
                chars = encoded.toCharArray()
                decoderTick = (decoderTock + 19) % 128
            }
            val decoder = CharDecoder()
            // decode returns the working buffer; its first four chars act as a prefix that every
            // later char is XORed with through position % 4.
            val buffer = CharDecoder.decode(charKey xor 0x22411083ea16432fL, chars, key)
            decoder.position = 4
            // The loop body never changes decoder.position itself, so the reflected call below
            // must advance it for the loop to end.
            while (decoder.position < buffer.size)
            {
                decoder.offset = decoder.position - 4
                val index = decoder.position
                // Example: at position 6 the char is XORed with buffer[2], and the offset is 2.
                val mixed = (buffer[decoder.position].code xor buffer[decoder.position % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val seed = charKey
                buffer[index] = try
                {
                    var method = ReflectionCache.cache[354739427]
                    if (method == null)
                    {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.loadClass(1638 - packedPosition.compareTo(0L),
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 313).toChar(),
                            15 - KeyEvent.getModifierMetaStateMask().toByte()) as Class<*>
                        method = type.getMethod(buildMemberName(7, 0, 0), Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.cache[354739427] = method
                    }
                    (method as Method).invoke(null, mixed, offset, seed) as Char
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
                try
                {
                    var method = ReflectionCache.cache[-1998916279]
                    if (method == null)
                    {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(2216 - elapsedRealtime.compareTo(0L),
                            (scrollFriction.compareTo(0.0f) - 1).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 18) as Class<*>
                        val length = memberNameBytes!!.size.toByte()
                        val shifted = (length - 4).toByte()
                        method = type.getMethod(buildMemberName(length, shifted.toShort(), shifted),
                            Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1998916279] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
            }
            // Drops the four-char prefix, so a buffer of n chars yields a string of n - 4 chars.
            out[0] = String(buffer, 4, buffer.size - 4)
        }

        /**
         * Decodes an obfuscated string in two-char blocks with the tea keys and writes
         * its first [length] chars to out[0].
         */
        private fun decodeBlockString(encoded : String?, length : Int, out : Array<Any?>)
        {
            // Parity guard. An even decoderTick + 111 throws NullPointerException, which is the
            // opposite rule to decodeString.
            val step = decoderTick + 111
            var tock = step % 128
            decoderTock = tock
            if (step % 2 == 0)
            {
                throw NullPointerException()
            }
            val chars : CharArray?
            if (encoded != null)
            {
                tock += 101
                decoderTick = tock % 128
                chars = encoded.toCharArray()
            }
            else
            {
                chars = null
            }
            val cursor = ByteCursor()
            // A null input throws here. The loop also reads source[position + 1], so the input
            // needs an even length.
            val source = chars!!
            val decoded = CharArray(source.size)
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < source.size)
            {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                // Each block runs 16 rounds. sum starts at 58224 and drops by 40503 per round, so
                // it goes negative after the second round.
                var sum = 58224
                var round = 0
                while (round < 16)
                {
                    val right = block[1]
                    val left = block[0]
                    // The left char's value plus sum is XORed with the left value shifted left by
                    // 4 plus a key char taken from the low 16 bits of teaKey2 XORed with a
                    // constant.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (teaKey2.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val key3 = teaKey3
                    val newRight = try
                    {
                        var method = ReflectionCache.cache[920174573]
                        if (method == null)
                        {
                            val classId = View.combineMeasuredStates(0, 0) + 532
                            val salt = (50957 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                            val distance = PointF.length(0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(classId, salt, distance.compareTo(0.0f) + 55) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[920174573] = method
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, key3.code) as Char
                    }
                    catch (t : Throwable)
                    {
                        throw t.cause ?: t
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    // The second half of the round works the same way but uses the freshly updated
                    // right char and teaKey0/teaKey1, which makes the order of the two updates
                    // significant.
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (teaKey0.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val key1 = teaKey1
                    val newLeft = try
                    {
                        var method = ReflectionCache.cache[920174573]
                        if (method == null)
                        {
                            val classId = (ViewConfiguration.getJumpTapTimeout() shr 16) + 532
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(classId,
                                (50956 - packedPosition.compareTo(0L)).toChar(),
                                Color.green(0) + 55) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[920174573] = method
                        }
                        (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, key1.code) as Char
                    }
                    catch (t : Throwable)
                    {
                        throw t.cause ?: t
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // After 16 rounds the pair is stored at the same positions it was read from.
                decoded[cursor.position] = block[0]
                decoded[cursor.position + 1] = block[1]
                try
                {
                    var method = ReflectionCache.cache[1041865314]
                    if (method == null)
                    {
                        val classId = (KeyEvent.getMaxKeyCode() shr 16) + 1838
                        val salt = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.loadClass(classId, salt,
                            21 - elapsedRealtime.compareTo(0L)) as Class<*>
                        method = type.getMethod(buildMemberName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache[1041865314] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                }
                catch (t : Throwable)
                {
                    throw t.cause ?: t
                }
                decoderTick = (decoderTock + 29) % 128
            }
            // Keeps only the first length chars; a length above the decoded size makes the String
            // constructor throw.
            out[0] = String(decoded, 0, length)
        }

        /**
         * Builds a reflective member name from the member name table.
         */
        private fun buildMemberName(seed : Byte, count : Short, start : Byte) : String
        {
            // The first byte is seed + 65. Example: seed 7, count 0 gives a one-byte array, value
            // 72 is written, and position equals last, so the loop returns without reading the
            // table.
            var value = seed + 65
            val table = memberNameBytes
            val scaled = count * 3
            // Start index into the table; it is pre-incremented before each read.
            var index = 3 - start * 4
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = 0
            if (table == null)
            {
                // Used only when the table is missing, in which case the first byte is derived
                // from last and index instead of seed.
                value = last + -index
            }
            while (true)
            {
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last)
                {
                    // Bytes are read as ISO-8859-1, so each byte maps to one char.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val delta = table!![index]
                position = next
                // Each later byte is the previous value minus the next table entry.
                value += -delta
            }
        }

        private fun initMethodNames()
        {
            // An empty table is enough for every one-character name, since those return before any
            // table read.
            methodNameBytes = byteArrayOf()
            methodNameSeed = 120
        }

        private fun initMemberNames()
        {
            // Same rule as the method table: names with count 0 never index this array.
            memberNameBytes = byteArrayOf()
            memberNameSeed = 114
        }

        /**
         * Builds a reflective method name from the method name table and writes it to out[0].
         */
        private fun buildName(start : Int, seed : Short, count : Short, out : Array<Any?>)
        {
            // The first byte is 101 - seed. Example: seed 2, count 0 gives length 1, so value 99
            // is written and returned at once.
            var index = 4 - start * 4
            var value = 101 - seed
            val table = methodNameBytes
            val length = 1 - count * 4
            val bytes = ByteArray(length)
            var position = 0
            if (table == null)
            {
                // Without a table the start index shifts by one and the first value grows by
                // length.
                index++
                value += length
            }
            while (true)
            {
                val next = position + 1
                bytes[position] = value.toByte()
                // Stops as soon as length bytes are written; for count 0 that is after the first
                // byte.
                if (next == length)
                {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                index++
                value += delta
                position = next
            }
        }
    }
}
