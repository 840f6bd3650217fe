/*
 * Builds encrypted SharedPreferences and wraps them in a DigestStore, reporting storage failures
 * to an optional statistics collector before rethrowing them as ApiException. Helper methods are
 * looked up by reflection once, cached in ReflectionCache under fixed integer keys, and invoked
 * statically with null receivers. The logger is fetched this way when the object initialises, so a
 * failure there stops the object from loading. The string literals given to logging and to
 * EncryptedPreferences.create pass through decode, which in turn uses methodName to name the
 * reflective helpers it calls.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.crypto.EncryptedPreferences
import com.assaabloy.mobilekeys.api.internal.statistics.ErrorEvent as ErrorReport
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink as StatisticsCollector
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.decoder.base.DecodeCursor
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException

/** Factory to create [SharedPreferences] instances with a secure storage. */
object SecurePreferences {
  // Seed data for resolving helper method names and decoding strings.
  private val nameBytes: ByteArray? = byteArrayOf()
  /**
   * Character table indexed by decode; every entry is first mapped through a reflective helper, so
   * these raw values are never indexed directly.
   */
  private val alphabet: CharArray? = charArrayOf('\u4b3f', '\u4b6e', '\u4b7e', '\u4b80', '\u4b81', '\u4b82', '\u4b83', '\u4b84', '\u4b86', '\u4b87', '\u4b88', '\u4b8a', '\u4b8b', '\u4b8c', '\u4b8d', '\u4b8e', '\u4b8f', '\u4b91', '\u4b92', '\u4b93', '\u4b94', '\u4b98')
  /**
   * Mapped through a reflective helper in decode; the result is subtracted from each looked-up
   * table character.
   */
  private val seed = -1127226215
  /**
   * These flags choose the decode branch: because useBytes is true, the byte branch runs and
   * returns, and the char and int-array branches are not reached.
   */
  private val useChars = true
  private val useBytes = true

  /**
   * Resolved during object initialisation; the cached Method is a static function taking a Class
   * and returning the logger.
   */
  private val logger: Log4KeysLogger = try {
    var method = ReflectionCache.methods[1405106203]
    if (method == null) {
      method = (ReflectionCache.loadClass(703, 0.toChar(), 43) as Class<*>).getMethod("", Class::class.java)
      ReflectionCache.methods[1405106203] = method
    }
    (method as Method).invoke(null, SecurePreferences::class.java) as Log4KeysLogger
  } catch (e: Throwable) {
    // Unwraps the reflective wrapper so the helper's own exception propagates; a throwable without
    // a cause is rethrown unchanged.
    throw e.cause ?: e
  }

  /** Creates a [DigestStore] backed by secure preferences for a [context] identified by a [name]. */
  fun createPreferences(context: Context, name: String, statisticsCollector: StatisticsCollector): DigestStore {
    // On failure this throws ApiException after recording it, so the debug log and DigestStore
    // creation happen only on success.
    val preferences = getSharedPreferences(context, name, statisticsCollector)
    logger.debug(decode(127, null, null, "\u0088\u0092\u0090\u0094\u0093\u0081\u0088\u0092\u0095\u0086\u0088\u0093\u0081\u0088\u008a\u0094\u0081\u0087\u0088\u008f\u0088\u0091\u0082").intern())
    return DigestStore(preferences, statisticsCollector)
  }

  /**
   * The annotation exposes the exception to Java callers; handleFailure turns both caught types
   * into ApiException.
   */
  @Throws(ApiException::class)
  internal fun getSharedPreferences(context: Context, name: String, statisticsCollector: StatisticsCollector?): SharedPreferences {
    try {
      // Passes a fixed string produced by decode along with the caller's name.
      return EncryptedPreferences.create(
          context,
          decode(127, null, null, "\u0096\u0088\u008c\u0083\u0088\u0089\u0084\u0092\u0090\u0094\u0093\u0083\u0093\u0096\u0088\u008c\u0088\u008d\u008b\u0085\u0090\u008e").intern(), name
      )
    } catch (e: GeneralSecurityException) {
      // handleFailure returns Nothing, so these branches still satisfy the non-null return type.
      handleFailure(e, statisticsCollector)
    } catch (e: IOException) {
      handleFailure(e, statisticsCollector)
    }
  }

  /**
   * Records the error under SECURE_STORAGE only when a collector is supplied, then always throws,
   * keeping the original exception as the cause.
   */
  private fun handleFailure(e: Exception, statisticsCollector: StatisticsCollector?): Nothing {
    statisticsCollector?.record(ErrorReport(e, ErrorReport.Category.SECURE_STORAGE, null))
    throw ApiException(InternalErrorCode.INTERNAL_ERROR, e)
  }

  /** Decodes an obfuscated string from [encoded], [chars] or [codes] using the shifted [alphabet]. */
  private fun decode(offset: Int, chars: String?, codes: IntArray?, encoded: String?): String {
    // Bytes are signed, so chars from 128 to 255 come out negative; for example, char 129 gives
    // byte -127, and adding offset 127 yields index 0.
    val bytes = encoded?.toByteArray(charset("ISO-8859-1"))
    val text = chars?.toCharArray()
    val cursor = DecodeCursor()
    // The table is rebuilt on every call, one reflective Int-to-Char call per entry; a null
    // alphabet leaves table null.
    var table = alphabet
    if (table != null) {
      val source: CharArray = table
      val length = source.size
      val decodedTable = CharArray(length)
      var index = 0
      while (index < length) {
        decodedTable[index] = try {
          var method = ReflectionCache.methods[-896751401]
          if (method == null) {
            method = (ReflectionCache.loadClass(1353, 17334.toChar(), 26) as Class<*>)
                .getMethod(methodName(8, 0, 0), Int::class.javaPrimitiveType)
            ReflectionCache.methods[-896751401] = method
          }
          (method as Method).invoke(null, source[index].code) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        index++
      }
      table = decodedTable
    }
    val key = try {
      var method = ReflectionCache.methods[1696793322]
      if (method == null) {
        method = (ReflectionCache.loadClass(1471, 0.toChar(), 19) as Class<*>)
            .getMethod(methodName(9, 0, 0), Int::class.javaPrimitiveType)
        ReflectionCache.methods[1696793322] = method
      }
      (method as Method).invoke(null, seed) as Int
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    // This branch needs encoded to be non-null, otherwise the !! throws NullPointerException.
    if (useBytes) {
      cursor.length = bytes!!.size
      val result = CharArray(cursor.length)
      cursor.index = 0
      while (cursor.index < cursor.length) {
        // The input is read from its end, so result[0] comes from the last byte; the table index
        // is that byte plus offset.
        result[cursor.index] = (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
        // cursor.index is never incremented in this loop; it changes only through this helper,
        // which receives the cursor twice.
        try {
          var method = ReflectionCache.methods[-784771689]
          if (method == null) {
            method = (ReflectionCache.loadClass(1673, 1259.toChar(), 20) as Class<*>)
                .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
            ReflectionCache.methods[-784771689] = method
          }
          (method as Method).invoke(null, cursor, cursor)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      return String(result)
    }
    if (useChars) {
      cursor.length = text!!.size
      val result = CharArray(cursor.length)
      cursor.index = 0
      while (cursor.index < cursor.length) {
        // Subtracts offset from each char code instead of adding it, and also reads the input
        // backwards.
        result[cursor.index] = (table!![text[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
        try {
          var method = ReflectionCache.methods[-784771689]
          if (method == null) {
            method = (ReflectionCache.loadClass(1673, 1259.toChar(), 20) as Class<*>)
                .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
            ReflectionCache.methods[-784771689] = method
          }
          (method as Method).invoke(null, cursor, cursor)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      return String(result)
    }
    cursor.length = codes!!.size
    val result = CharArray(cursor.length)
    cursor.index = 0
    // Unlike the other branches, this loop advances the cursor directly.
    while (cursor.index < cursor.length) {
      result[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
      cursor.index++
    }
    return String(result)
  }

  /** Builds the name of a helper method from [nameBytes]. */
  private fun methodName(shift: Byte, start: Byte, count: Int): String {
    // Starts from 116 minus shift and derives each later byte by subtracting the next source byte
    // from the running value; for example, methodName(8, 0, 0) gives last 0 and a single byte with
    // value 116 - 8 = 108, returned before source is read.
    val source = nameBytes
    var position = 4 - start * 2
    val last = count * 3
    var value = 116 - shift
    val result = ByteArray(last + 1)
    // When source is null, position moves one further and value becomes last minus value.
    if (source == null) {
      position++
      value = -value + last
    }
    var index = 0
    while (true) {
      result[index] = value.toByte()
      val next = index + 1
      if (index == last) {
        // The hibyte of 0 makes each char equal to its byte's unsigned value, so negative bytes
        // map to chars 128 to 255.
        return java.lang.String(result, 0).toString()
      }
      // toByte later keeps only the low 8 bits of the running total, so any overflow wraps around.
      val step = source!![position]
      position++
      value = -step + value
      index = next
    }
  }
}
