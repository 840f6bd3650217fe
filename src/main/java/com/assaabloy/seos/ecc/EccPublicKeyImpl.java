/*
 * Wraps a JCA elliptic-curve public key to expose its affine X and Y coordinates as unsigned byte
 * arrays, build an uncompressed point, and check ECDSA signatures with java.security.Signature.
 * parsePublicKey turns a 65-byte encoding into a key through EccDomain's key factory and curve
 * parameters, and the byte-array constructor relies on it. Algorithm names, prefixes and error
 * messages come from decodeString, which reads the static char keys. The static initializer must
 * set those keys before any call. Most methods also step four shared static counters, and a few
 * branch on their parity.
 */
package com.assaabloy.seos.ecc;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.crypto.EcdsaSignature;
import com.assaabloy.seos.access.crypto.InvalidSignatureException;
import com.assaabloy.seos.access.internal.securechannel.ByteVerifier;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.codec.ByteWriter;
import com.decoder.support.ByteCursor;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

public final class EccPublicKeyImpl
  implements EccPublicKey
{
  /**
   * Byte table read by decodeName; set only by initDecodeTables.
   */
  private static byte[] decodeTable;
  private static int tableSeed;
  /**
   * Fixed 16-bit keys, set by initCharKeys, that feed the mixing rounds in decodeString.
   */
  private static char charKeyA;
  private static char charKeyB;
  private static char charKeyD;
  private static char charKeyE;
  /**
   * Counters shared across calls: each step adds a constant to one counter and stores the sum mod
   * 128 in another, so values stay in 0..127 and some methods branch on the parity of the sum.
   */
  private static int stateA;
  private static int stateB;
  private static int stateC;
  private static int stateD;
  /**
   * The wrapped key; it is final and set once by either constructor.
   */
  private final ECPublicKey publicKey;

  /**
   * Runs once before any static or instance use, so decodeString always sees its char keys and
   * counters already set.
   */
  static
  {
    initDecodeTables();
    stateA = 0;
    stateB = 1;
    stateC = 0;
    stateD = 1;
    initCharKeys();
    Color.green(0);
    int i = stateD + 25;
    stateC = i % 128;
    int i1 = i % 2;
  }

  // Returns the unsigned bytes of the affine Y coordinate of objects[0].
  public static Object done(Object[] objects, int i, int i1, int i2)
  {
    EccPublicKeyImpl key = (EccPublicKeyImpl) objects[0];
    int i3 = stateC + 43;
    stateD = i3 % 128;
    int i4 = i3 % 2;
    byte[] bytes = ByteVerifier.toUnsignedBytes(key.publicKey.getW().getAffineY());
    int i5 = stateC + 3;
    stateD = i5 % 128;
    int i6 = i5 % 2;
    return bytes;
  }

  // constructors
  public EccPublicKeyImpl(final ECPublicKey publicKey)
  {
    this.publicKey = publicKey;
  }

  /**
   * Delegates all parsing and validation to parsePublicKey, so malformed input fails here at
   * construction.
   */
  public EccPublicKeyImpl(final byte[] bytes)
  {
    this.publicKey = parsePublicKey(bytes);
  }

  // public methods
  @Override
  public final void verify(final byte[] target, final EcdsaSignature signature) throws InvalidSignatureException
  {
    int i = stateD + 93;
    stateC = i % 128;
    int i1 = i % 2;
    try
    {
      // The branch taken depends on the parity of the shared counter sum, not on the arguments.
      if (i1 != 0)
      {
        int length = ViewConfiguration.getLongPressTimeout() + 49;
        Object[] out = new Object[1];
        decodeString("",
                length, out);
        Signature ver = Signature.getInstance(((String) out[0]).intern());
        ver.initVerify(publicKey);
        ver.update(target);
        ver.verify(signature.encodeAsn1());
      }
      else
      {
        // The shifted term is zero for any timeout below 65536 ms, so 15 characters of the 16-char
        // string are kept as the algorithm name.
        int length = 15 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] out = new Object[1];
        decodeString("\ue65c\u72e2\u17c8\u287c\u56ae\u7447\uc7a6\u29ef\ud36e\u039a\u7512\u9df0\ub712\u5ee3\u35e1\u20c5",
                length, out);
        Signature ver = Signature.getInstance(((String) out[0]).intern());
        ver.initVerify(publicKey);
        ver.update(target);
        // A signature that fails to verify becomes a SignatureException and is reported by the
        // handler below as InvalidSignatureException.
        if (!ver.verify(signature.encodeAsn1())) throw new SignatureException();
      }
    }
    catch (NoSuchAlgorithmException e)
    {
      int length = TextUtils.indexOf("", '0', 0) + 41;
      Object[] out = new Object[1];
      decodeString("",
              length, out);
      throw new UnsupportedOperationException(((String) out[0]).intern());
    }
    catch (InvalidKeyException e)
    {
      // Color.rgb(0, 0, 0) is 0xFF000000, or -16777216, so the length is -16777198 + 16777216 =
      // 18.
      int length = -16777198 - Color.rgb(0, 0, 0);
      Object[] out = new Object[1];
      decodeString("",
              length, out);
      throw new InvalidSignatureException(((String) out[0]).intern());
    }
    catch (SignatureException e)
    {
      // Linux process ids stay below 2^22, so the shift yields 0 and the message keeps 17 of its
      // 18 characters.
      int length = (android.os.Process.myPid() >> 22) + 17;
      Object[] out = new Object[1];
      decodeString("\u1efa\u9ecb\u30f8\u79ac\uf0b1\ud43d\u1417\uf5c9\uacb7\ub4f8\u3777\udeb3\u6f70\u8e59\u2e3a\uf126\u6fff\u2827",
              length, out);
      throw new InvalidSignatureException(((String) out[0]).intern());
    }
    i = stateC + 57;
    stateD = i % 128;
    if (i % 2 == 0)
    {
      throw null;
    }
  }

  @Override
  public final byte[] getX()
  {
    int i = stateD + 105;
    stateC = i % 128;
    int i1 = i % 2;
    // X comes from the key's point W, converted with ByteVerifier.toUnsignedBytes like Y in done.
    byte[] bytes = ByteVerifier.toUnsignedBytes(publicKey.getW().getAffineX());
    int i2 = stateD + 53;
    stateC = i2 % 128;
    int i3 = i2 % 2;
    return bytes;
  }

  @Override
  public final byte[] getQ()
  {
    // The shifted timeout is zero in practice, so a 26-character message is built and this method
    // always throws.
    int length = 26 - (ViewConfiguration.getJumpTapTimeout() >> 16);
    Object[] out = new Object[1];
    decodeString("",
            length, out);
    throw new UnsupportedOperationException(((String) out[0]).intern());
  }

  // private methods
  // Decodes an obfuscated string and stores the first 'key' characters in obs[0].
  private static void decodeString(String s, int key, Object[] obs)
  {
    try
    {
      int i = stateA + 69;
      stateB = i % 128;
      char[] cipherTxt;
      if (i % 2 == 0)
      {
        int trap = 87 / 0;
        cipherTxt = s == null ? null : s.toCharArray();
      }
      else
      {
        cipherTxt = s == null ? null : s.toCharArray();
      }
      ByteCursor cursor = new ByteCursor();
      // Characters are consumed two at a time, so the input length must be even or the pair read
      // below goes past the end.
      char[] result = new char[cipherTxt.length];
      cursor.index = 0;
      char[] ct = new char[2];

      while (cursor.index < cipherTxt.length)
      {
        ct[0] = cipherTxt[cursor.index];
        ct[1] = cipherTxt[cursor.index + 1];
        i = stateA + 89;
        stateB = i % 128;
        int parity = i % 2;
        // Per-pair round constant: it restarts at the same value for each pair and drops by a
        // fixed step after each of the 16 rounds.
        int k = 58224;
        try
        {
          for (int round = 0; round < 16; round++)
          {
            i = stateB + 47;
            stateA = i % 128;
            parity = i % 2;
            char right = ct[1];
            char left = ct[0];
            // Addition binds tighter than XOR here, and the char cast keeps only the low 16 bits
            // of the key XOR the long constant.
            int mixed = left + k ^ (left << 4) + (char) (int) (charKeyB ^ 0x831290defaa3ca47L);
            int shifted = left >>> 5;
            char keyE = charKeyE;
            Object[] args = new Object[4];
            args[3] = (int) keyE;
            args[2] = shifted;
            args[1] = mixed;
            args[0] = (int) right;
            // The reflective method is resolved once under a fixed cache key and reused for every
            // later round and pair.
            Object method = ReflectionCache.methodCache.get(920174573);
            if (method == null)
            {
              method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 533,
                      (char) (TextUtils.indexOf("", '0', 0, 0) + 50958),
                      ExpandableListView.getPackedPositionGroup(0L) + 55))
                      .getMethod("", int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(920174573, method);
            }
            char value = (Character) ((Method) method).invoke(null, args);
            ct[1] = value;

            char left2 = ct[0];
            // The second half-round mixes the freshly updated right char with charKeyA to produce
            // the new left char.
            int mixed2 = value + k ^ (value << 4) + (char) (int) (charKeyA ^ 0x831290defaa3ca47L);
            int shifted2 = value >>> 5;
            char keyD = charKeyD;
            Object[] args2 = new Object[4];
            args2[3] = (int) keyD;
            args2[2] = shifted2;
            args2[1] = mixed2;
            args2[0] = (int) left2;
            Object method2 = ReflectionCache.methodCache.get(920174573);
            if (method2 == null)
            {
              float complexToFloat = TypedValue.complexToFloat(0);
              method2 = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                      + 532, (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 50957),
                      View.resolveSizeAndState(0, 0, 0) + 55))
                      .getMethod("", int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(920174573, method2);
            }
            ct[0] = (Character) ((Method) method2).invoke(null, args2);
            k -= 40503;
          }
          // After 16 rounds the pair is written back at the same positions, so output length
          // equals input length.
          result[cursor.index] = ct[0];
          result[cursor.index + 1] = ct[1];

          // Advances the cursor to the next character pair.
          Object[] encryptionArguments = {cursor, cursor};
          // Cursor advancement is also resolved by reflection once and cached under its own key.
          Object encryptionMethod = ReflectionCache.methodCache.get(1041865314);
          if (encryptionMethod == null)
          {
            Class encryptionClass = (Class) ReflectionCache.loadClass(1838 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                    (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                    19 - TextUtils.lastIndexOf("", '0', 0, 0));
            byte koo = (byte) 0;
            byte uoo = (byte) (koo - 1);
            encryptionMethod = encryptionClass.getMethod(decodeName(koo, uoo, (byte) (uoo + 1)), Object.class, Object.class);
            ReflectionCache.methodCache.put(1041865314, encryptionMethod);
          }
          ((Method) encryptionMethod).invoke(null, encryptionArguments);
        }
        catch (Throwable fell)
        {
          // Method.invoke wraps exceptions from the target, so the cause is rethrown to surface
          // the original failure.
          Throwable cause = fell.getCause();
          if (cause != null)
          {
            throw cause;
          }
          throw fell;
        }
      }
      // Keeps the first key characters, e.g. 15 of the 16 in verify or both characters of the
      // 2-char prefix.
      obs[0] = new String(result, 0, key);
    }
    catch (Throwable __ex)
    {
      // Passes any Throwable, checked ones included, through without declaring it.
      throw rethrow(__ex);
    }
  }

  // Encoded prefix followed by the X and Y coordinates.
  @Override
  public final byte[] uncompressedPoint()
  {
    int i = stateC + 101;
    stateD = i % 128;
    int i1 = i % 2;
    Object[] holder = new Object[1];
    ByteWriter writer = ByteWriter.create();
    // getDefaultSize(0, 0) returns 0 for an unspecified spec, so both decoded characters are used
    // as the prefix hex.
    int length = 2 - View.getDefaultSize(0, 0);
    Object[] out = new Object[1];
    decodeString("\u3dc8\u7b65", length, out);
    // The writer chain of prefix bytes, then X, then Y is stored in holder[0], and
    // ByteWriter.dispatch returns the final array.
    byte[] ret = (byte[]) ByteWriter.dispatch(holder, 1694434352, -1694434352,
            System.identityHashCode(holder[0] = writer.writeBytes(HexUtils.toBytes(((String) out[0]).intern())).writeBytes(getX())
            .writeBytes((byte[]) done(new Object[]{this}, -1274243151, 1274243151, System.identityHashCode(this)))));
    i = stateC + 101;
    stateD = i % 128;
    if (i % 2 == 0)
    {
      throw null;
    }
    return ret;
  }

  // Expects one prefix byte, 32 bytes of X and 32 bytes of Y.
  public static ECPublicKey parsePublicKey(byte[] bytes)
  {
    // copyOfRange pads with zeros when the input is shorter than 65 bytes; the byte at index 0 is
    // never read.
    byte[] xBytes = Arrays.copyOfRange(bytes, 1, 33);
    byte[] yBytes = Arrays.copyOfRange(bytes, 33, 65);
    // Signum 1 makes each coordinate non-negative even when its top byte has the high bit set.
    BigInteger x = new BigInteger(1, xBytes);
    BigInteger y = new BigInteger(1, yBytes);
    ECPoint point = new ECPoint(x, y);
    ECPublicKey key;
    try
    {
      key = (ECPublicKey) EccDomain.keyFactory.generatePublic(new ECPublicKeySpec(point, EccDomain.curveSpec));
    }
    catch (InvalidKeySpecException e)
    {
      int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 22;
      Object[] out = new Object[1];
      decodeString("",
              length, out);
      // An invalid point for the domain curve is reported through SeosErrors with a 22-character
      // decoded message.
      throw SeosErrors.error(((String) out[0]).intern());
    }
    int i = stateD + 105;
    stateC = i % 128;
    if (i % 2 != 0)
    {
      int trap = 47 / 0;
    }
    return key;
  }

  @Override
  public final byte[] getY()
  {
    // Shares the Y extraction in done with uncompressedPoint.
    return (byte[]) done(new Object[]{this}, -1274243151, 1274243151, System.identityHashCode(this));
  }

  // Builds a method name from decodeTable.
  private static String decodeName(short count, int offset, byte seed)
  {
    // With count 0, as decodeString passes, the length is 1, so the loop writes the single byte
    // seed*2+65 and returns before reading the table.
    int index = offset + 4;
    int length = count * 2 + 1;
    int value = seed * 2 + 65;
    byte[] table = decodeTable;
    byte[] name = new byte[length];
    int pos;
    if (table == null)
    {
      value = length + index;
      pos = 0;
    }
    else
    {
      pos = 0;
    }
    while (true)
    {
      index++;
      int next = pos + 1;
      name[pos] = (byte) value;
      if (next == length)
      {
        // The hibyte constructor sets each char's high byte to 0 and its low byte to the stored
        // byte.
        return new String(name, 0);
      }
      value += table[index];
      pos = next;
    }
  }

  static void initCharKeys()
  {
    charKeyA = '\u1477';
    charKeyD = '\u8cf8';
    charKeyB = '\u61f3';
    charKeyE = '\uf4ac';
  }

  static void initDecodeTables()
  {
    decodeTable = new byte[]{};
    tableSeed = 230;
  }

  /**
   * The unchecked cast to T lets a checked Throwable escape undeclared, and the return type lets
   * callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T
  {
    throw (T) err;
  }
}
